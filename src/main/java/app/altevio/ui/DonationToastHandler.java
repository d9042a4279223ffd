/*
 * Reacts to the server reply for a sent alert by showing the donor message and amount captured at
 * construction as toasts at the top of the screen. Toasts appear only for entries in the
 * "ANDROID_DONATION_APP" array whose "success" is "1"; other entries are skipped silently. A parse
 * error only prints a stack trace and an HTTP failure does nothing, so the user sees no error from
 * this handler.
 */
package app.altevio.ui;

import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.braverel.altevio.MainActivity;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * On a successful reply, shows the donor message and amount as toasts and cancels notification 144,
 * the test and status-check notification.
 */
public class DonationToastHandler extends AsyncHttpResponseHandler{
    public final MainActivity activity;
    /**
     * Plus signs in this text stand for spaces and are turned back before display.
     */
    public final String message;
    public final String amount;

    public DonationToastHandler(MainActivity activity, String msg, String amt) {
        super();
        this.activity = activity;
        this.message = msg;
        this.amount = amt;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        Log.d("Response", new String(responseBody));
        String successResponse = new String(responseBody);
        try {
            JSONObject json1 = new JSONObject(successResponse);
            JSONArray jsonArray = json1.getJSONArray("ANDROID_DONATION_APP");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject c = jsonArray.getJSONObject(i);
                // The whole toast sequence runs once for each matching entry, so two successful
                // entries show it twice.
                if(c.getString("success").equals("1")){
                    // The character class matches a literal plus rather than the regex quantifier,
                    // so "Great+stream+today" becomes "Great stream today".
                    String body= message.replaceAll("[+]", " ");
                    // With amount "500" the toast reads "Great stream today Donated Rs 500"; the
                    // amount is shown exactly as given.
                    final Toast toast = Toast.makeText(activity.getApplicationContext(), body+ " Donated Rs "+amount, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.TOP,0,0);
                    // Text toasts have no view on a system that shows them itself (target SDK 30
                    // and up), so the text size is set only where the view is there.
                    if (toast.getView() != null) {
                        TextView toastmessage = ((TextView)toast.getView().findViewById(android.R.id.message));
                        toastmessage.setTextSize(15);
                    }
                    toast.show();

                    final Toast t = Toast.makeText(activity.getApplicationContext(),body+ " Donated Rs "+amount, Toast.LENGTH_LONG);
                    t.setGravity(Gravity.TOP,0,0);
                    if (t.getView() != null) {
                        TextView toastMsg = ((TextView)t.getView().findViewById(android.R.id.message));
                        toastMsg.setTextSize(15);
                    }
                    t.show();
                    MainActivity.getNotificationManager(activity).cancel(144);
                    Toast.makeText(activity.getBaseContext(),"Sending alert...!", Toast.LENGTH_LONG).show();
                    // The no-argument Handler binds to the looper of the thread running this
                    // callback.
                    final Handler handler = new Handler();
                    final Runnable r = new Runnable() {
                        @Override
                        public void run() {

                        }
                    };
                    handler.postDelayed(r, 10000);
                }

            }
        } catch (JSONException e) {
            // A missing key or malformed body stops the loop here; toasts from entries already
            // handled stay shown.
            e.printStackTrace();

        }
    }

    /**
     * HTTP failures are ignored: no toast or dialog appears.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }
}
