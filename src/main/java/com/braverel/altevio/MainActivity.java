/*
 * Hosts the one screen that turns incoming "Msg" broadcasts into a donation history list and
 * server posts, while it also keeps itself running and tests itself on a timer. onCreate loads the
 * session fields from the "Login" preferences, registers alertReceiver, posts an ongoing
 * notification, wires the buttons and starts a repeating countdown. alertReceiver checks each
 * broadcast's package, title and text against patterns for each source, extracts a payer name and
 * a whole-number amount, puts a new row at the top of the table and passes URL-encoded values to
 * sendAlertStream. Each countdown cycle posts a status-check notification under id 144. If a
 * broadcast confirming that check has not reset the test button to TEST before the next cycle, the
 * countdown stops. Every server call builds a JSON tree from HashSalt, adds a method name and
 * fields, and posts it as a single "data" parameter.
 */
package com.braverel.altevio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.onesignal.OneSignal;
import app.altevio.ui.HashSalt;
import app.altevio.ui.TestButtonTask;
import app.altevio.ui.BatterySettingsClickListener;
import app.altevio.ui.DismissClickListener;
import app.altevio.ui.ClearAppDataClickListener;
import app.altevio.ui.DonationResponseHandler;
import app.altevio.ui.NotificationAccessClickListener;
import app.altevio.ui.ResetButtonTask;
import app.altevio.ui.KillProcessTask;
import app.altevio.ui.DonationToastHandler;
import app.altevio.ui.ResponseCheckHandler;
import app.altevio.ui.CloseDialogClickListener;
import app.altevio.ui.AddAlertClickListener;
import app.altevio.ui.PrefsStore;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * Session values loaded in onCreate are kept in fields and read later by alertReceiver,
 * sendAlertStream and the timer. logout blanks only the identity fields (username, valid, email,
 * password, userId, token); the other fields keep their loaded values.
 */
public class MainActivity extends Activity {
    // Declare variables
    public SharedPreferences loginPrefs;
    public SharedPreferences.Editor loginPrefsEditor;
    public ProgressDialog progressDialog;
    /**
     * Static, so every instance shares it. Its starting value of 0 means the first back press
     * always takes the toast branch of onBackPressed.
     */
    public static long lastBackPressTime = 0;
    public String username = "";
    public String valid = "";
    public String password = "";
    public String email = "";
    public String userId = "";
    public String isPhonepe = "";
    public String token = "";
    public String checkStatus = "";
    public String checkStatusV = "";
    /**
     * Length of one status-check cycle in minutes. onCreate sets it to 1 when the saved value does
     * not parse, and startStatusTimer also turns 0 into 1.
     */
    public int checkStatusMinutes = 0;
    public String voice = "";
    public String isBusiness = "";
    public String isWhatsapp = "";
    public String msg = "";
    public String msgOn = "";
    public String audio_lang = "";
    /**
     * sendAlertStream posts only when this is exactly "true". onCreate reads it with a default of
     * "false", so a missing key means nothing is sent.
     */
    public String isLogin = "false";
    /**
     * Text colour used for every donation row in the history table. Status-check rows use their
     * own literal colour instead.
     */
    public String accent_color = "#0B0719";
    public String testButtonText = "";
    public TextView statusText, txtAppStatus;
    public Dialog addDialog;
    public TableLayout tab;
    public NotificationManagerCompat notificationManager;
    public PrefsStore rateHelper;
    /**
     * Acquired in onCreate and released in onDestroy. A second release without a matching acquire
     * would throw, so these two calls must stay paired.
     */
    public PowerManager.WakeLock wakeLock;
    /**
     * Reassigned each time startStatusTimer restarts itself, so onDestroy cancels whichever
     * countdown is current.
     */
    public CountDownTimer statusTimer;

    // When the activity starts
    @SuppressLint({"SetTextI18n", "WakelockTimeout"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        PowerManager mgr = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running but not the screen. The screen is held on
        // separately by the window flag above.
        wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DonationApp: Check Alert working status");
        // The wake lock is acquired without a timeout, hence the WakelockTimeout suppression. This
        // keeps the CPU running for the status timer and the receiver while the screen is off,
        // until onDestroy releases it.
        wakeLock.acquire();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Initialise the push notification service from the manifest meta data
        OneSignal.Builder initBuilder = new OneSignal.Builder(this, null);
        initBuilder.mDisplayOption = 3;
        initBuilder.mUnsubscribeWhenNotificationsAreDisabled = true;
        OneSignal.mInitBuilder = initBuilder;
        // The context is read from the builder's mContext field before that field is set to null.
        // Swapping these two lines would pass null into the meta-data lookup.
        Context initContext = initBuilder.mContext;
        initBuilder.mContext = null;
        try {
            // If the app has no meta-data bundle, metaData is null and the next line throws.
            // Catching Throwable keeps a failed push setup from stopping the rest of onCreate.
            Bundle metaData = initContext.getPackageManager().getApplicationInfo(initContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String projectNumber = metaData.getString("onesignal_google_project_number");
            // Values longer than four characters lose their first four, so a ten-character value
            // becomes six. Null and short values pass through unchanged.
            String senderId = projectNumber != null && projectNumber.length() > 4 ? projectNumber.substring(4) : projectNumber;
            String appId = metaData.getString("onesignal_app_id");
            OneSignal.Builder currentBuilder = OneSignal.mInitBuilder;
            // The handlers are read back from the builder that was just stored in
            // OneSignal.mInitBuilder. They are whatever the two-argument Builder constructor left
            // in those fields.
            OneSignal.init(initContext, senderId, appId, currentBuilder.mNotificationOpenedHandler, currentBuilder.mNotificationReceivedHandler);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        notificationManager = new NotificationManagerCompat(this);
        // Read the saved login details
        loginPrefs = getSharedPreferences("Login", MODE_PRIVATE);
        // A single editor is kept in a field. alertReceiver's duplicate check later writes the
        // "amt", "name" and "time" keys through it.
        loginPrefsEditor = loginPrefs.edit();

        username = loginPrefs.getString("username", null);
        valid = loginPrefs.getString("valid", null);
        email = loginPrefs.getString("email", null);
        password = loginPrefs.getString("pass", null);
        userId = loginPrefs.getString("userid", null);
        isPhonepe = loginPrefs.getString("isPhonepe", null);
        checkStatus = loginPrefs.getString("checkstatus", null);
        checkStatusV = loginPrefs.getString("checkstatusv", null);
        voice = loginPrefs.getString("voice", null);
        token = loginPrefs.getString("token", null);
        // Only isLogin has a non-null default. Every other string read above is null when its key
        // is absent.
        isLogin = loginPrefs.getString("isLogin", "false");

        try{
            // Integer.parseInt(null) also throws NumberFormatException, so a missing key falls
            // back to 1 the same way bad text does. A saved "5" gives 5-minute cycles.
            checkStatusMinutes = Integer.parseInt(loginPrefs.getString("checkstatustime", null));
        }catch(NumberFormatException e){
            checkStatusMinutes = 1;
        }

        isBusiness = loginPrefs.getString("isBusiness", null);
        isWhatsapp = loginPrefs.getString("isWhatsapp", null);
        msg = loginPrefs.getString("msg", null);
        msgOn = loginPrefs.getString("msgon", null);

        // History table. Each recognised alert inserts a row at index 0, so the newest row is
        // always at the top.
        tab = (TableLayout) findViewById(R.id.tab);

        // Register the alert receiver for "Msg" broadcasts
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        // The anonymous receiver is held in a field so that onDestroy can unregister the same
        // instance.
        BroadcastReceiver receiver = alertReceiver;
        IntentFilter filter = new IntentFilter("Msg");
        // Under the lock on mReceivers, the same record object is added to the receiver's list in
        // mReceivers and to one list per filter action in mActions. With the single "Msg" action,
        // the loop runs once.
        synchronized (broadcastManager.mReceivers) {
            LocalBroadcastManager.ReceiverRecord record = new LocalBroadcastManager.ReceiverRecord(filter, receiver);
            ArrayList<LocalBroadcastManager.ReceiverRecord> records = broadcastManager.mReceivers.get(receiver);
            if (records == null) {
                records = new ArrayList<>(1);
                broadcastManager.mReceivers.put(receiver, records);
            }
            records.add(record);
            for (int index = 0; index < filter.countActions(); index++) {
                String action = filter.getAction(index);
                ArrayList<LocalBroadcastManager.ReceiverRecord> actionRecords = broadcastManager.mActions.get(action);
                if (actionRecords == null) {
                    actionRecords = new ArrayList<>(1);
                    broadcastManager.mActions.put(action, actionRecords);
                }
                actionRecords.add(record);
            }
        }

        // This one ProgressDialog is shared by the btnTop handler and logout.
        progressDialog = new ProgressDialog(MainActivity.this);

        // Find the TextView control to display welcome message
        statusText = (TextView) findViewById(R.id.txtStatus);
        TextView instText = (TextView) findViewById(R.id.textView3);
        txtAppStatus = (TextView) findViewById(R.id.txtAppStatus);

        // Java string concatenation prints a missing username or valid as the text "null".
        statusText.setText(username + ", " + valid);

        try {
            // The ongoing notification uses "channel2" and id 145. The test and status
            // notifications use id 144, so the cancel(144) calls in alertReceiver leave this one
            // in place.
            NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(this, "channel2");
            nBuilder.mNotification.icon = R.drawable.ic_notification;
            nBuilder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
            nBuilder.setContentTitle("Donation app is running in background");
            nBuilder.mPriority = NotificationCompat.PRIORITY_HIGH;
            nBuilder.mCategory = Notification.CATEGORY_PROGRESS;
            Notification notification = nBuilder.build();
            // Any failure while building or posting the notification is printed and ignored, and
            // onCreate continues.
            notificationManager.notify(145, notification);
        }catch(Exception e){
            e.printStackTrace();
        }

        // Check for notification permission
        if (!NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext()).contains(getApplicationContext().getPackageName())) {
            try{
                final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("Important Permission");
                builder.setCancelable(false);
                builder.setMessage("Dear streamer, Please allow Notification Access Permission from mobile setting. Without this permission app not work or not send any alert on your live stream.");
                builder.setPositiveButton("Allow Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The settings screen is started from the application context, which is
                        // not an Activity, so FLAG_ACTIVITY_NEW_TASK is required.
                        getApplicationContext().startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });
                builder.show();

            }catch (Exception e){
                showMessageDialog("Something wrong in allowing permission");
            }
        }else{
            // The saved "msg" text is shown only when "msgon" is "0" after trimming.
            if(msgOn.trim().equals("0")){
                showMessageDialog(msg);
            }
        }

        Button btnTest = (Button) findViewById(R.id.btnTest);
        Button btnOut = (Button) findViewById(R.id.btnOut);
        Button btnTop = (Button) findViewById(R.id.btnTop);
        Button btnCancelAlert = (Button) findViewById(R.id.btnCancelAlert);
        Button btnAdd = (Button) findViewById(R.id.btnAdd);
        Button btnopt = (Button) findViewById(R.id.btnopt);

        btnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity activity = MainActivity.this;
                activity.progressDialog.show();
                // The progress dialog is shown before the request starts. This handler never hides
                // it; DonationResponseHandler receives the activity.
                activity.progressDialog.setMessage(activity.getResources().getString(R.string.loading));
                activity.progressDialog.setCancelable(false);
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                // HashSalt's serialized fields form the base of the payload. method_name and uid
                // are added to them, and the whole JSON string goes through HashSalt.encodeBase64
                // into the "data" parameter.
                JsonObject jsonResultObject = (JsonObject) new Gson().toJsonTree(new HashSalt());
                jsonResultObject.addProperty("method_name", "user_top");
                jsonResultObject.addProperty("uid", activity.userId);
                params.put("data", HashSalt.encodeBase64(jsonResultObject.toString()));
                client.post(ApiHelper.baseUrlFromJNI(), params, new DonationResponseHandler(activity));
            }
        });
        btnCancelAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity activity = MainActivity.this;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Reset Application");
                builder.setMessage("Attention, click on Reset Now to reset and clear application cache data. This process close application automatically. After app closed re-open app and login again or allow required permission.");
                // Only the "Reset Now" button is set, so the dialog has no negative button, and
                // ClearAppDataClickListener runs only on that button.
                builder.setPositiveButton("Reset Now", new ClearAppDataClickListener(activity));
                builder.show();
            }
        });

        btnTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity activity = MainActivity.this;
                // Repeats the permission check from onCreate at click time, because access can
                // change while the activity is open.
                if (!NotificationManagerCompat.getEnabledListenerPackages(activity.getApplicationContext()).contains(activity.getApplicationContext().getPackageName())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Important Permission");
                    builder.setCancelable(false);
                    builder.setMessage("Dear streamer, Please allow Notification Access Permission from mobile setting. Without this permission app not work or not send any alert on your live stream.");
                    builder.setPositiveButton("Allow Now", new NotificationAccessClickListener(activity));
                    builder.show();
                } else {
                    // Post a test donation notification
                    String am = "Demo Donor donated you Rs " + (new Random().nextInt(31) + 50);
                    NotificationCompat.Builder testBuilder = new NotificationCompat.Builder(activity, "channel1");
                    testBuilder.mNotification.icon = R.drawable.ic_notification;
                    testBuilder.setContentTitle("Donation Received");
                    testBuilder.setContentText(am);
                    NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                    style.bigText("Test Alert Donation");
                    testBuilder.setStyle(style);
                    testBuilder.mPriority = NotificationCompat.PRIORITY_HIGH;
                    testBuilder.mCategory = Notification.CATEGORY_MESSAGE;
                    Notification notification = testBuilder.build();
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    // Uses id 144, the same id as the status-check notification, so each one
                    // replaces the other.
                    activity.notificationManager.notify(144, notification);
                    Button button = (Button) activity.findViewById(R.id.btnTest);
                    // The button is disabled and relabelled right away, and ResetButtonTask runs
                    // 10000 ms later on a Handler bound to the main thread's looper.
                    button.setEnabled(false);
                    button.setText("Wait(10 Second)");
                    new Handler().postDelayed(new ResetButtonTask(activity, button), 10000L);
                }
            }
        });



        btnOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout(MainActivity.this);
            }
        });

        btnopt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity activity = MainActivity.this;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Disable Battery Optimization");
                builder.setMessage("Please disable battery optimization for Donation Alert App, GooglePay and PayTM to work properly.");
                builder.setPositiveButton("Disable Now", new BatterySettingsClickListener(activity));
                builder.setNegativeButton("Already disabled", new DismissClickListener(activity));
                builder.show();
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity activity = MainActivity.this;
                // Each tap builds a new Dialog and stores it in addDialog, replacing any earlier
                // reference.
                activity.addDialog = new Dialog(activity);
                activity.addDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                activity.addDialog.setContentView(R.layout.layout_add);
                Button button = (Button) activity.addDialog.findViewById(R.id.btnTop);
                ((Button) activity.addDialog.findViewById(R.id.btnCancelAlert)).setOnClickListener(new CloseDialogClickListener(activity));
                button.setOnClickListener(new AddAlertClickListener(activity));
                // The background is made transparent before show(), and the window is widened to
                // full width after show().
                activity.addDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                activity.addDialog.show();
                activity.addDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        });

        // Starts the first cycle. Each later cycle is started from onFinish.
        startStatusTimer();
    }

    // Undoes what onCreate started: the alert receiver's records, the wake lock and the status timer
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver looks the receiver up in mReceivers, which onCreate filled directly,
        // so the manual registration above is undone here.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(alertReceiver);
        wakeLock.release();
        statusTimer.cancel();
    }

    /**
     * The source checks below are separate ifs, not else-ifs, so every check runs for each
     * broadcast. Several matched branches set text to the extracted amount, which changes what any
     * later check in the same broadcast can match.
     */
    public BroadcastReceiver alertReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Any missing extra is null. The first equals or contains call on it then throws,
                // and the outer catch reports it with a toast.
                String pack = intent.getStringExtra("package");
                String title = intent.getStringExtra("title");
                String text = intent.getStringExtra("text");

                Button btnTestR = (Button) findViewById(R.id.btnTest);

                btnTestR.setText("TEST");

                // Add alert in history
                TableRow tbrow0 = new TableRow(getApplicationContext());
                tbrow0.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                TextView t1v = new TextView(getApplicationContext());
                t1v.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1));
                t1v.setTextSize(20);

                // Google Pay alert
                if (pack.equals("com.google.android.apps.nbu.paisa.user") && title.contains("paid you")) {
                    // Add alert in history
                    t1v.setTextColor(Color.parseColor(accent_color));

                    // Example: title "NAME paid you 150.50" gives " you 150.50" after the split.
                    // Removing everything except digits and dots leaves "150.50", and the int cast
                    // gives "150".
                    String arr = title.split("paid")[1];
                    arr = arr.replaceAll("[^\\d.]", "");
                    String amount_send = String.valueOf((int) Double.parseDouble(arr));
                    // With no ":" in the title, indexOf returns -1 and the substring starts at 0.
                    // The text before "paid", trimmed, then gives "NAME".
                    String name = title.substring(title.indexOf(":") + 1).split("paid")[0].trim();
                    String remark1 = text.trim();
                    String remark;
                    // Empty text and the placeholder texts listed here produce no remark in the
                    // row and use a fixed label as the message sent to the server. Any other text
                    // becomes both the remark and the message.
                    if (!remark1.equals("") && !remark1.equals("Tap to view.") && !remark1.equals("Tap to view") && !remark1.equals("NO REMARKS")) {
                        remark = " : " + remark1;
                    } else {
                        remark1 = "Received on Google Pay";
                        remark = "";
                    }
                    if (remark1.equals("")) {
                        remark1 = "Received on Google Pay";
                    }

                    // Display Add history
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa");
                    String currentDateandTime = sdf.format(new Date());

                    // The name and remark are placed into the markup as they are, so any HTML in
                    // them is rendered by Html.fromHtml.
                    t1v.setText(Html.fromHtml("<b>" + name + "</b> - Received Rs " + amount_send + " on Google Pay " + remark + "<i>(" + currentDateandTime.toString() + ")</i>"));
                    tbrow0.addView(t1v);
                    tab.addView(tbrow0, 0);

                    // Send alert to server
                    try {
                        // Name and message are URL-encoded here, before sendAlertStream adds them
                        // to the JSON. The amount is sent unencoded.
                        String name_send = URLEncoder.encode(name, "utf-8");
                        String namee_send = URLEncoder.encode(remark1, "utf-8");
                        sendAlertStream(name_send, amount_send, namee_send);
                        btnTestR.setText("TEST");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // After a match, text holds only the amount, so any later check that looks for
                    // words in text cannot match this broadcast.
                    text = amount_send;
                }

                // Phonepe alert
                if (isPhonepe.equals("0")) {
                    if (pack.equals("com.phonepe.app") && title.contains("Message")) {
                        // Add alert in history
                        t1v.setTextColor(Color.parseColor(accent_color));
                        // Keeps only digits and dots from the text. If none remain, no amount is
                        // parsed and text becomes the empty string.
                        String arr = text.replaceAll("[^\\d.]", "");
                        String name = title.substring(title.indexOf(":") + 1).trim();
                        if (!arr.trim().equals("")) {
                            String amount_send = String.valueOf((int) Double.parseDouble(arr));
                            String namee = "Received on PhonePe";

                            // Only texts that contain both the "sent to you" phrase and the
                            // currency sign are added and posted. Other texts from this package
                            // only have text replaced with the digits.
                            if(text.contains("has been sent to you")&&text.contains("\u20B9")) {
                                // Skip the same name and amount again within 10 seconds
                                String amount_prev = loginPrefs.getString("amt", "test");
                                String name_prev = loginPrefs.getString("name", "test1");
                                Long tsLong = Long.parseLong(loginPrefs.getString("time", "123"));
                                Long timeDiff = System.currentTimeMillis() / 1000L;
                                // timeDiff is the current epoch second minus 10, so a stored time
                                // below it is more than 10 seconds old.
                                timeDiff = timeDiff - 10;

                                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa");
                                String dateTime = sdf.format(new Date());


                                // The row is added before the duplicate check, so a repeated alert
                                // still appears in the history even when it is not posted.
                                t1v.setText(Html.fromHtml("<b>" + name + "</b> - Received Rs " + amount_send + " on PhonePe<i>(" + dateTime.toString() + ")</i>"));
                                tbrow0.addView(t1v);
                                tab.addView(tbrow0, 0);

                                // Three cases: a different name posts; the same name with a
                                // different amount posts; the same name and amount posts only when
                                // the last post is more than 10 seconds old. Each post saves the
                                // new amount, name and time first.
                                if (!name_prev.equals(name)) {
                                    Long ts = System.currentTimeMillis() / 1000L;
                                    String ts_send = ts.toString();

                                    // Save last alert details
                                    loginPrefsEditor.putString("amt", amount_send);
                                    loginPrefsEditor.putString("name", name);
                                    loginPrefsEditor.putString("time", ts_send);
                                    // commit() writes synchronously, so the duplicate check for
                                    // the next broadcast sees these values.
                                    loginPrefsEditor.commit();

                                    try {
                                        String name_send = URLEncoder.encode(name, "utf-8");
                                        String namee_send = URLEncoder.encode(namee, "utf-8");
                                        sendAlertStream(name_send, amount_send, namee_send);
                                        btnTestR.setText("TEST");

                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                } else if (amount_prev.equals(amount_send)) {
                                    // Example: saved time 1000. At now=1008, timeDiff is 998 and
                                    // 1000<998 is false, so the alert is skipped. At now=1011,
                                    // timeDiff is 1001 and it is posted.
                                    if (tsLong < timeDiff) {
                                        Long ts = System.currentTimeMillis() / 1000L;
                                        String ts_send = ts.toString();

                                        // Save last alert details
                                        loginPrefsEditor.putString("amt", amount_send);
                                        loginPrefsEditor.putString("name", name);
                                        loginPrefsEditor.putString("time", ts_send);
                                        loginPrefsEditor.commit();

                                        try {
                                            String name_send = URLEncoder.encode(name, "utf-8");
                                            String namee_send = URLEncoder.encode(namee, "utf-8");
                                            sendAlertStream(name_send, amount_send, namee_send);
                                            btnTestR.setText("TEST");

                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                } else {
                                    Long ts = System.currentTimeMillis() / 1000L;
                                    String ts_send = ts.toString();

                                    // Save last alert details
                                    loginPrefsEditor.putString("amt", amount_send);
                                    loginPrefsEditor.putString("name", name);
                                    loginPrefsEditor.putString("time", ts_send);
                                    loginPrefsEditor.commit();

                                    try {
                                        String name_send = URLEncoder.encode(name, "utf-8");
                                        String namee_send = URLEncoder.encode(namee, "utf-8");
                                        sendAlertStream(name_send, amount_send, namee_send);
                                        btnTestR.setText("TEST");

                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            text = amount_send;
                        } else {
                            text = arr;
                        }
                    }
                }

                // BHIM UPI alert
                if (pack.equals("in.org.npci.upiapp") && text.contains("Received")) {
                    // Add alert in history
                    t1v.setTextColor(Color.parseColor(accent_color));
                    // Example: "Received INR 200.00 in your account from NAME (ref)". The text
                    // after "INR" is cut at the first "in", which leaves "200.00", so the amount
                    // is 200.
                    String arr = text.substring(text.indexOf("INR") + 3).trim();
                    String amount_send = String.valueOf((int) Double.parseDouble(arr.split("in")[0].replaceAll("[^\\d.]", "")));
                    // The name is the text after "from" up to the first "(", trimmed, which gives
                    // "NAME" in the example above.
                    String name = text.substring(text.indexOf("from") + 4).split("\\(")[0].trim();
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa");
                    String currentDateandTime = sdf.format(new Date());

                    t1v.setText(Html.fromHtml("<b>" + name + "</b> - Received Rs " + amount_send + " on BHIM UPI<i>(" + currentDateandTime.toString() + ")</i>"));
                    tbrow0.addView(t1v);
                    tab.addView(tbrow0, 0);

                    // Send alert to server
                    try {
                        String name_send = URLEncoder.encode(name, "utf-8");
                        String namee_send = URLEncoder.encode("Received on BHIM UPI", "utf-8");
                        sendAlertStream(name_send, amount_send, namee_send);
                        btnTestR.setText("TEST");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    text = amount_send;
                }

                // Paytm alert
                if (pack.equals("net.one97.paytm")) {
                    if (text.contains("Received")) {
                        // Add alert in history
                        t1v.setTextColor(Color.parseColor(accent_color));
                        try {
                            // Example: "Received Rs.75 from NAME". The text after "Rs." is cut at
                            // "in" and at "(", then reduced to digits and dots, which gives "75".
                            String arr = text.substring(text.indexOf("Rs.") + 3);
                            arr = arr.trim();
                            arr = arr.split("in")[0];
                            arr = arr.split("\\(")[0];
                            arr = arr.replaceAll("[^\\d.]", "");
                            String amountStr = String.valueOf((int) Double.parseDouble(arr));
                            // The name is the text after "from", cut at the first "in", "(" or
                            // "Send", then trimmed.
                            String name = text.substring(text.indexOf("from") + 4).split("in")[0].split("\\(")[0].split("Send")[0].trim();
                            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa");
                            String currentDateandTime = sdf.format(new Date());
                            t1v.setText(Html.fromHtml("<b>" + name + "</b> - Received Rs " + amountStr + " on PayTM Wallet<i>(" + currentDateandTime.toString() + ")</i>"));
                            tbrow0.addView(t1v);
                            tab.addView(tbrow0, 0);

                            // Send alert to server
                            String name_send = URLEncoder.encode(name, "utf-8");
                            String namee_send = URLEncoder.encode("Received on PayTM Wallet", "utf-8");
                            sendAlertStream(name_send, amountStr, namee_send);
                            btnTestR.setText("TEST");
                            text = amountStr;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }else if((text.contains("Received")||text.contains("You have received"))&&!text.contains("Congratulations! You have received your")) {
                        // Add alert in history
                        t1v.setTextColor(Color.parseColor(accent_color));
                        String arr = text.substring(text.indexOf("Rs.") + 3);
                        arr = arr.trim();
                        arr = arr.split("in")[0];
                        arr = arr.split("\\(")[0];
                        arr = arr.replaceAll("[^\\d.]", "");
                        String amountStr = String.valueOf((int) Double.parseDouble(arr));
                        String name = text.substring(text.indexOf("from") + 4).split("in")[0].split("\\(")[0].split("Send")[0].trim();
                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa");
                        String currentDateandTime = sdf.format(new Date());
                        t1v.setText(Html.fromHtml("<b>" + name + "</b> - Received Rs " + amountStr + " on PayTM UPI<i>(" + currentDateandTime.toString() + ")</i>"));
                        tbrow0.addView(t1v);
                        tab.addView(tbrow0, 0);

                        // Send alert to server
                        try {
                            String name_send = URLEncoder.encode(name, "utf-8");
                            String namee_send = URLEncoder.encode("Received on PayTM UPI", "utf-8");
                            sendAlertStream(name_send, amountStr, namee_send);
                            btnTestR.setText("TEST");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        text = amountStr;
                    }
                }

                // Paytm Bussiness alert
                if (isBusiness.equals("0") && pack.equals("com.paytm.business") && title.contains("Payment Received of")) {
                    // Add alert in history
                    t1v.setTextColor(Color.parseColor(accent_color));
                    // Every digit and dot in the whole title is joined into one number. "Payment
                    // Received of 250" gives 250.
                    String amount_send = String.valueOf((int) Double.parseDouble(title.replaceAll("[^\\d.]", "")));

                    // The name is the text between the first "by" and the next "at". Unless that
                    // text contains "xxxx", it is replaced with a fixed label.
                    String name = text.split("by")[1].split("at")[0];
                    if (!name.contains("xxxx")) {
                        name = "PayTM User";
                    }

                    // Add alert in history
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa");
                    String currentDateandTime = sdf.format(new Date());

                    t1v.setText(Html.fromHtml("<b>" + name + "</b> - Received Rs " + amount_send + " on PayTM Bussiness<i>(" + currentDateandTime.toString() + ")</i>"));
                    tbrow0.addView(t1v);
                    tab.addView(tbrow0, 0);

                    // Send alert to server
                    try {
                        String name_send = URLEncoder.encode(name, "utf-8");
                        String namee_send = URLEncoder.encode("Received on PayTM Bussiness", "utf-8");
                        sendAlertStream(name_send, amount_send, namee_send);
                        btnTestR.setText("TEST");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    text = amount_send;
                }

                // Mobikwik new alert
                if (pack.equals("com.mobikwik_new")) {
                    if (text.contains("has sent you Rs.")) {
                        // Add alert in history
                        t1v.setTextColor(Color.parseColor(accent_color));

                        // The amount is the digits and dots after the first "Rs." match. The name
                        // is the text before the first "has", trimmed.
                        String arr = text.split("Rs.")[1];
                        arr = arr.replaceAll("[^\\d.]", "");
                        String amount_send = String.valueOf((int) Double.parseDouble(arr));
                        String name = text.split("has")[0].trim();

                        // Display Add history
                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa");
                        String currentDateandTime = sdf.format(new Date());

                        t1v.setText(Html.fromHtml("<b>" + name + "</b> - Received Rs " + amount_send + " on Mobikwik Wallet<i>(" + currentDateandTime.toString() + ")</i>"));
                        tbrow0.addView(t1v);
                        tab.addView(tbrow0, 0);

                        try {
                            String name_send = URLEncoder.encode(name, "utf-8");
                            String namee_send = URLEncoder.encode("Received on Mobikwik Wallet", "utf-8");
                            sendAlertStream(name_send, amount_send, namee_send);
                            // This branch clears notification 144 instead of setting the test
                            // button's text back to TEST, which is what the earlier branches do.
                            getNotificationManager(MainActivity.this).cancel(144);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Because text now holds only the amount, the second form below cannot
                        // also match the same broadcast.
                        text = amount_send;
                    }

                    if (text.contains("You have received")) {

                        t1v.setTextColor(Color.parseColor(accent_color));
                        // Example: "You have received Rs 90 from NAME@bank". The digits before
                        // "from" give 90, and the name is the part after "from" up to "@".
                        String arr = text.split("from")[0];
                        arr = arr.replaceAll("[^\\d.]", "");
                        String amount_send = String.valueOf((int) Double.parseDouble(arr));
                        String name = text.split("from")[1].split("@")[0].trim();

                        // Display Add history
                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa");
                        String currentDateandTime = sdf.format(new Date());
                        t1v.setText(Html.fromHtml("<b>" + name + "</b> - Received Rs " + amount_send + " on Mobikwik UPI<i>(" + currentDateandTime.toString() + ")</i>"));
                        tbrow0.addView(t1v);
                        tab.addView(tbrow0, 0);

                        try {
                            String name_send = URLEncoder.encode(name, "utf-8");
                            String namee_send = URLEncoder.encode("Received on Mobikwik UPI", "utf-8");
                            sendAlertStream(name_send, amount_send, namee_send);
                            getNotificationManager(MainActivity.this).cancel(144);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        text = amount_send;
                    }
                }

                // Bharatpe new alert
                if (pack.equals("com.bharatpe.app") && text.contains("Received") && text.contains("Rupees From")) {
                    // Add alert in history
                    t1v.setTextColor(Color.parseColor(accent_color));

                    // Example: "Received 120 Rupees From NAME." gives 120. The name comes from
                    // after "From" with every dot removed.
                    String arr = text.split("From")[0];
                    arr = arr.replaceAll("[^\\d.]", "");
                    String amount_send = String.valueOf((int) Double.parseDouble(arr));
                    String name = text.split("From")[1].replace(".", "").trim();

                    // Display Add history
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa");
                    String currentDateandTime = sdf.format(new Date());
                    t1v.setText(Html.fromHtml("<b>" + name + "</b> - Received Rs " + amount_send + " on BharatPe<i>(" + currentDateandTime.toString() + ")</i>"));
                    tbrow0.addView(t1v);
                    tab.addView(tbrow0, 0);

                    try {
                        String name_send = URLEncoder.encode(name, "utf-8");
                        String namee_send = URLEncoder.encode("Received on BharatPe", "utf-8");
                        sendAlertStream(name_send, amount_send, namee_send);
                        getNotificationManager(MainActivity.this).cancel(144);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    text = amount_send;
                }

                // WhatsApp alert
                if (isWhatsapp.equals("0") && pack.equals("com.whatsapp")) {

                    // This form does not extract a payer name. It always uses the fixed "UPI User"
                    // label for the row and the post.
                    if (title.contains("Payment") && text.contains(" sent \u20B9")) {
                        // Add alert in history
                        t1v.setTextColor(Color.parseColor(accent_color));
                        // Overwriting text with the amount means the second form below, which
                        // looks for words in text, cannot match after this one.
                        text = String.valueOf((int) Double.parseDouble(text.split("sent")[1].replaceAll("[^\\d.]", "")));
                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa");
                        String currentDateandTime = sdf.format(new Date());

                        t1v.setText(Html.fromHtml("<b>UPI User</b> - Received Rs " + text + " on WhatsApp UPI<i>(" + currentDateandTime.toString() + ")</i>"));
                        tbrow0.addView(t1v);
                        tab.addView(tbrow0, 0);

                        // Send alert to server
                        try {
                            String name_send = URLEncoder.encode("UPI User", "utf-8");
                            String namee_send = URLEncoder.encode("Received on WhatsApp UPI", "utf-8");
                            sendAlertStream(name_send, text, namee_send);
                            getNotificationManager(MainActivity.this).cancel(144);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    }

                    if (text.contains(".00 to") && text.contains(" sent \u20B9")) {
                        // Add alert in history
                        t1v.setTextColor(Color.parseColor(accent_color));

                        String arr = text.split("sent")[1].replaceAll("[^\\d.]", "");
                        String amount_send = String.valueOf((int) Double.parseDouble(arr));
                        // The name is everything before "sent", with "~" removed and trimmed.
                        String name = text.split("sent")[0].replace("~", "").trim();

                        // Display Add history
                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa");
                        String currentDateandTime = sdf.format(new Date());
                        t1v.setText(Html.fromHtml("<b>" + name + "</b> - Received Rs " + amount_send + " on WhatsApp<i>(" + currentDateandTime.toString() + ")</i>"));
                        tbrow0.addView(t1v);
                        tab.addView(tbrow0, 0);

                        try {
                            String name_send = URLEncoder.encode(name, "utf-8");
                            String namee_send = URLEncoder.encode("Received on WhatsApp", "utf-8");
                            sendAlertStream(name_send, amount_send, namee_send);
                            getNotificationManager(MainActivity.this).cancel(144);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        text = amount_send;
                    }

                }

                // Alerts posted by this app for testing and status checks
                if (pack.equals("com.example.altevio")) {

                    // Test donation alert
                    if (title.contains("Donation Received") && text.contains("Demo Donor donated you Rs")) {
                        t1v.setTextColor(Color.parseColor(accent_color));
                        // The text contains only the random amount as digits, so keeping digits
                        // and dots recovers that amount, for example 64.
                        String amount_send = String.valueOf((int) Double.parseDouble(text.replaceAll("[^\\d.]", "")));
                        String name = text.split("donated")[0].trim();

                        // Display Add history
                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa");
                        String currentDateandTime = sdf.format(new Date());
                        t1v.setText(Html.fromHtml("<b>" + name + "</b> - Received Rs " + amount_send + " on Donation App<i>(" + currentDateandTime.toString() + ")</i>"));
                        tbrow0.addView(t1v);
                        tab.addView(tbrow0, 0);

                        try {
                            String name_send = URLEncoder.encode(name, "utf-8");
                            String namee_send = URLEncoder.encode("Test Donation Received", "utf-8");
                            sendAlertStream(name_send, amount_send, namee_send);
                            getNotificationManager(MainActivity.this).cancel(144);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    // App status check alert
                    if (title.contains("Checking App Status")) {

                        // Setting the button back to TEST is what the next onFinish checks.
                        // Without it, the next cycle sees "Checking" and stops the timer.
                        btnTestR.setText("TEST");
                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa");
                        String currentDateandTime = sdf.format(new Date());

                        getNotificationManager(MainActivity.this).cancel(144);

                        t1v.setTextColor(Color.parseColor("#29a329"));
                        t1v.setText(Html.fromHtml("<b>App status</b> - working <i>(" + currentDateandTime + ")</i>"));
                        tbrow0.addView(t1v);
                        tab.addView(tbrow0, 0);

                        try {

                            // A working-status entry is sent to the server only when the saved
                            // "checkstatus" flag is "0".
                            if (checkStatus.equals("0")) {
                                testAlertLog(MainActivity.this, username, "App status - working (" + currentDateandTime + ")");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getBaseContext(), "Something went wrong in reading alert", Toast.LENGTH_SHORT).show();
            }
        }
    };

    // Clears the saved login details and cancels all notifications
    public static void logout(MainActivity ma) {
        ma.progressDialog.show();
        ma.progressDialog.setMessage("Logging out...!");
        ma.progressDialog.setCancelable(false);
        Toast.makeText(ma.getBaseContext(), "Successfully logged out", Toast.LENGTH_SHORT).show();
        SharedPreferences loginPrefs = ma.getSharedPreferences("Login", MODE_PRIVATE);
        SharedPreferences.Editor loginPrefsEditor = loginPrefs.edit();
        // clear() is applied first. The same editor then writes isLogin, isrLogin, email and pass
        // back, so the saved email and password survive the logout.
        loginPrefsEditor.clear().apply();
        loginPrefsEditor.putString("isLogin", "false");
        loginPrefsEditor.putString("isrLogin", "false");
        loginPrefsEditor.putString("email", ma.email);
        loginPrefsEditor.putString("pass", ma.password);
        loginPrefsEditor.commit();
        // The fields are blanked only after their email and password values were written above.
        // Reversing the two steps would save empty strings.
        ma.username = "";
        ma.valid = "";
        ma.email = "";
        ma.password = "";
        ma.userId = "";
        ma.token = "";
        // cancelAll also removes the ongoing notification 145.
        ma.notificationManager.mNotificationManager.cancelAll();
        new Handler().postDelayed(new KillProcessTask(ma), 1000);
    }

    /**
     * Runs one countdown of checkStatusMinutes. If the previous check has been confirmed, onFinish
     * posts a new status-check notification and calls this method again. Otherwise the cycle ends.
     */
    public final void startStatusTimer(){
        // Timer function
        if(checkStatusMinutes==0){
            checkStatusMinutes = 1;
        }
        // Despite its name, this value is in milliseconds. 5 minutes gives 300000, with one tick
        // every 1000 ms.
        int timerSeconds = checkStatusMinutes*60000;

        statusTimer = new CountDownTimer(timerSeconds, 1000) {

            // Each timer instance has its own seconds counter. It starts at minutes*60, for
            // example 300, and only drives the status label.
            public int AppStatusTimeSeconds = checkStatusMinutes*60;

            @Override
            public void onTick(long millisUntilFinished) {
                AppStatusTimeSeconds--;
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa");
                String currentDateandTime = sdf.format(new Date());
                txtAppStatus.setText("App status running (" + currentDateandTime + ") [" + AppStatusTimeSeconds + "]");
            }

            @Override
            public void onFinish() {
                AppStatusTimeSeconds = checkStatusMinutes*60;
                Button bt = (Button) findViewById(R.id.btnTest);
                // "Checking" means no confirming broadcast arrived since the last cycle. The timer
                // is cancelled and not restarted, so checks stop until onCreate runs again.
                if (bt.getText().toString().equals("Checking")) {
                    cancel();
                } else {
                    bt.setText("Checking");
                    // Post a status check notification
                    String name = "Demo Donor donated you Rs ";

                    Random random = new Random();
                    int min = 50;
                    int max = 100;
                    // nextInt(51)+50 gives an amount between 50 and 100.
                    int z = random.nextInt(max - min + 1) + min;
                    String am = name + z;
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(MainActivity.this, "channel1");
                    mBuilder.mNotification.icon = R.drawable.ic_notification;
                    mBuilder.setContentTitle("Checking App Status");
                    mBuilder.setContentText(am);
                    NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                    style.bigText("Test Alert for app status");
                    mBuilder.setStyle(style);
                    mBuilder.mPriority = NotificationCompat.PRIORITY_HIGH;
                    mBuilder.mCategory = Notification.CATEGORY_PROGRESS;
                    Notification notification = mBuilder.build();
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    notification.defaults = 0;
                    // Uses id 144, the id that alertReceiver cancels when the check comes back.
                    notificationManager.notify(144, notification);

                    new Handler().postDelayed(new TestButtonTask(MainActivity.this), 5000);
                    // Start timer again
                    startStatusTimer();
                }
            }
        }.start();
    }

    // Sends a log entry to the server
    public static void testAlertLog(MainActivity activity, String username, String msg){
        // Make server request
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        JsonObject jsonResultObject = (JsonObject) new Gson().toJsonTree(new HashSalt());
        jsonResultObject.addProperty("method_name", "alert_log");
        jsonResultObject.addProperty("msg", msg);
        jsonResultObject.addProperty("user", username);

        String encryptedDataValue = HashSalt.encodeBase64(jsonResultObject.toString());
        params.put("data", encryptedDataValue);
        client.post(ApiHelper.baseUrlFromJNI(), params, new ResponseCheckHandler(activity));
    }

    // Sends a received donation to the server while logged in
    public void sendAlertStream(String name, String amount, String msg){
        // Make server request
        if(isLogin.equals("true")){
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();

            JsonObject jsonResultObject = (JsonObject) new Gson().toJsonTree(new HashSalt());
            jsonResultObject.addProperty("method_name", "alert_stream");
            jsonResultObject.addProperty("name", name);
            jsonResultObject.addProperty("amt", amount);
            jsonResultObject.addProperty("msg", msg);
            jsonResultObject.addProperty("user", username);
            // Besides the alert, the payload carries the session's username, saved password, user
            // id and token, all loaded in onCreate.
            jsonResultObject.addProperty("otp", "NO");
            jsonResultObject.addProperty("key", password);
            jsonResultObject.addProperty("id", userId);
            jsonResultObject.addProperty("token", token);

            String encryptedDataValue = HashSalt.encodeBase64(jsonResultObject.toString());
            params.put("data", encryptedDataValue);
            // DonationToastHandler receives the encoded name and the amount.
            client.post(ApiHelper.baseUrlFromJNI(), params, new DonationToastHandler(this, name, amount));
        }else{
            Log.i("Msg", "Logged out");
        }
    }

    /**
     * Static access to the activity's notification manager, used by alertReceiver to cancel
     * notification 144.
     */
    public static NotificationManagerCompat getNotificationManager(MainActivity activity) {
        return activity.notificationManager;
    }

    // Shows a message with an OK button
    public void showMessageDialog(String msgst) {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this);

        // The message is written straight into the builder's AlertParams field instead of going
        // through setMessage.
        builder.P.mMessage = msgst;
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // User clicked OK button
            }
        });

        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();
    }
    @Override
    public void onBackPressed() {
        // Example: a first press at time t stores t. A second press at t+1500 passes 1500<2000 and
        // opens the exit dialog. At t+2500 the toast branch runs again.
        if (MainActivity.lastBackPressTime + 2000 > System.currentTimeMillis()) {

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this);
            AlertController.AlertParams dialogParams = builder.P;
            DialogInterface.OnClickListener exitListener;

            // A new PrefsStore is made on every exit dialog. The rate flag read from it decides
            // which dialog is shown.
            rateHelper = new PrefsStore(MainActivity.this);
            // The flag defaults to true, so the rating dialog is shown until a "Rate Now" tap
            // stores false. After that the other dialog is shown.
            if(rateHelper.preferences.getBoolean("IsAlreadyRate", true)) {
                // rate us dialog
                dialogParams.mTitle = "Do you want exit!";
                dialogParams.mMessage = "Thank you for using app.\nIf you love and like this app then give 5 star rating on Play Store!";
                dialogParams.mPositiveButtonText = "Rate Now";
                dialogParams.mPositiveButtonListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked Yes button
                        rateHelper.editor.putBoolean("IsAlreadyRate", false);
                        rateHelper.editor.commit();
                        // Tries the market: URI first. If no activity can handle it, the web store
                        // page is opened instead.
                        Uri uri = Uri.parse("market://details?id=" + getApplication().getPackageName());
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(myAppLinkToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplication().getPackageName())));
                        }
                        // Every button in the rating dialog ends in logout after cancelling
                        // notifications.
                        notificationManager.mNotificationManager.cancelAll();
                        logout(MainActivity.this);
                    }
                };
                dialogParams.mNegativeButtonText = "Later";
                dialogParams.mNegativeButtonListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        notificationManager.mNotificationManager.cancelAll();
                        logout(MainActivity.this);
                    }
                };
                exitListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        notificationManager.mNotificationManager.cancelAll();
                        logout(MainActivity.this);
                    }
                };
            }else{
                // more apps dialog
                dialogParams.mTitle = "Do you want exit!";
                dialogParams.mMessage = "Thank you for using app. Get more apps now!";
                dialogParams.mPositiveButtonText = "More Apps";
                dialogParams.mPositiveButtonListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked Yes button
                        Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789");
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(myAppLinkToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789")));
                        }
                        notificationManager.mNotificationManager.cancelAll();
                        logout(MainActivity.this);
                    }
                };
                dialogParams.mNegativeButtonText = "No";
                // "No" is the only exit-dialog button that closes the dialog without logging out.
                dialogParams.mNegativeButtonListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                        dialog.dismiss();
                    }
                };
                exitListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        notificationManager.mNotificationManager.cancelAll();
                        logout(MainActivity.this);
                    }
                };
            }
            // Each branch supplies its own exitListener for the shared neutral "Exit" button. Both
            // listeners cancel notifications and log out.
            dialogParams.mNeutralButtonText = "Exit";
            dialogParams.mNeutralButtonListener = exitListener;

            builder.show();
        }
        else {
            Toast.makeText(getBaseContext(), "Press once again to exit!", Toast.LENGTH_SHORT).show();
            // Stores the time of this press, which opens the 2000 ms window for the second press.
            MainActivity.lastBackPressTime = System.currentTimeMillis();
        }
    }

}
