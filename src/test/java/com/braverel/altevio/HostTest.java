package com.braverel.altevio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import apistub.ApiServer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Plays the phone's part: the API server stand-in, the network wait and notification delivery. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    static final String EMAIL = "streamer@example.com";
    static final String PASSWORD = "stream123";

    protected ApiServer server;
    protected Application app;

    @Before
    public void startHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new ApiServer(ApiHelper.baseUrlFromJNI());
        server.start();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        broadcasts.mReceivers.clear();
        broadcasts.mActions.clear();
    }

    @After
    public void stopHost() {
        server.stop();
    }

    /** Runs the main looper until done holds, while replies come back from the server. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Presses a dialog's button; the dialog runs its listener from the main looper. */
    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user lets the app read notifications. */
    void allowNotificationAccess() {
        android.provider.Settings.Secure.putString(app.getContentResolver(),
                "enabled_notification_listeners",
                app.getPackageName() + "/" + NotificationService.class.getName());
    }

    LoginActivity typeAndLogin(String email, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.editText_email_login_activity)).setText(email);
        ((EditText) login.findViewById(R.id.editText_password_login_activity)).setText(password);
        ((Button) login.findViewById(R.id.button_login_activity)).performClick();
        return login;
    }

    /** Logs the paid demo account in and opens the dashboard that the login starts. */
    MainActivity dashboard() throws InterruptedException {
        server.markPaid(EMAIL, LocalDate.now().plusDays(30));
        LoginActivity login = typeAndLogin(EMAIL, PASSWORD);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent started = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, started).setup().get();
    }

    /** The history table's rows, newest first. */
    static List<String> rows(MainActivity main) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < main.tab.getChildCount(); i++) {
            TableRow row = (TableRow) main.tab.getChildAt(i);
            rows.add(((TextView) row.getChildAt(0)).getText().toString());
        }
        return rows;
    }

    /** The phone hands a posted notification to the app's listener. */
    static NotificationService deliver(String pack, String title, String text) {
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "channel1")
                .setContentTitle(title).setContentText(text).build();
        return deliver(pack, notification);
    }

    static NotificationService deliver(String pack, Notification notification) {
        NotificationService service = Robolectric.setupService(NotificationService.class);
        StatusBarNotification posted = new StatusBarNotification(pack, pack, 1, null, 0, 0,
                notification, Process.myUserHandle(), null, System.currentTimeMillis());
        shadowOf(service).addActiveNotification(posted);
        service.onNotificationPosted(posted);
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }
}
