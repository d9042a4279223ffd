package com.braverel.altevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.os.Process;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import com.onesignal.OneSignal;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

public class DashboardTest extends HostTest {

    NotificationManager notifications() {
        return app.getSystemService(NotificationManager.class);
    }

    @Test
    public void dashboardShowsStatusRunningNotificationAndStoredMessage() throws InterruptedException {
        allowNotificationAccess();
        MainActivity main = dashboard();

        TextView status = main.findViewById(R.id.txtStatus);
        assertEquals("Demo Streamer, " + LocalDate.now().plusDays(30), status.getText().toString());
        Notification running = shadowOf(notifications()).getNotification(145);
        assertEquals("Donation app is running in background",
                running.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue((running.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("Keep this app open while you stream.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("00000000-0000-0000-0000-000000000000", OneSignal.appId);
        assertEquals("000000000000", OneSignal.googleProjectNumber);
    }

    @Test
    public void withoutNotificationAccessTheDashboardAsksForIt() throws InterruptedException {
        MainActivity main = dashboard();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Important Permission", shadowOf(dialog).getTitle().toString());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
                shadowOf(app).getNextStartedActivity().getAction());

        ((Button) main.findViewById(R.id.btnTest)).performClick();
        assertEquals("Important Permission",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(shadowOf(notifications()).getNotification(144));
    }

    @Test
    public void testAlertPostsDemoDonationAndWaitsTenSeconds() throws InterruptedException {
        allowNotificationAccess();
        MainActivity main = dashboard();
        Button test = main.findViewById(R.id.btnTest);
        test.performClick();

        Notification demo = shadowOf(notifications()).getNotification(144);
        String text = demo.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertEquals("Donation Received", demo.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(text.matches("Demo Donor donated you Rs \\d+"));
        assertFalse(test.isEnabled());
        assertEquals("Wait(10 Second)", test.getText().toString());

        deliver(app.getPackageName(), demo);
        String amount = text.replaceAll("\\D", "");
        waitFor(() -> server.accounts.get(0).alerts.size() == 1);
        assertEquals("Demo Donor", server.accounts.get(0).alerts.get(0)[0]);
        assertEquals(amount, server.accounts.get(0).alerts.get(0)[1]);
        assertTrue(rows(main).get(0).startsWith("Demo Donor - Received Rs " + amount + " on Donation App"));

        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(test.isEnabled());
        assertEquals("TEST", test.getText().toString());
    }

    @Test
    public void logoutKeepsOnlyTheCredentialsAndCloses() throws InterruptedException {
        MainActivity main = dashboard();
        ((Button) main.findViewById(R.id.btnOut)).performClick();

        SharedPreferences prefs = app.getSharedPreferences("Login", 0);
        assertEquals("false", prefs.getString("isLogin", null));
        assertEquals("false", prefs.getString("isrLogin", null));
        assertEquals(EMAIL, prefs.getString("email", null));
        assertNull(prefs.getString("token", null));
        assertNull(shadowOf(notifications()).getNotification(145));
        assertEquals("Successfully logged out", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void resetAndBatteryButtonsOpenTheirDialogs() throws InterruptedException {
        MainActivity main = dashboard();
        ((Button) main.findViewById(R.id.btnCancelAlert)).performClick();
        AlertDialog reset = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Reset Application", shadowOf(reset).getTitle().toString());
        assertEquals("Reset Now", reset.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        ((Button) main.findViewById(R.id.btnopt)).performClick();
        AlertDialog battery = ShadowAlertDialog.getLatestAlertDialog();
        click(battery, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS,
                shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void backTwiceOffersRatingThenMoreApps() throws InterruptedException {
        MainActivity main = dashboard();
        main.onBackPressed();
        assertEquals("Press once again to exit!", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want exit!", shadowOf(exit).getTitle().toString());
        assertEquals("Later", exit.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Exit", exit.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        click(exit, AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(app.getSharedPreferences("video", 0).getBoolean("IsAlreadyRate", true));
        assertEquals("false", app.getSharedPreferences("Login", 0).getString("isLogin", null));

        main.onBackPressed();
        AlertDialog moreApps = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("More Apps", moreApps.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        click(moreApps, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(moreApps.isShowing());
        assertNotNull(app.getSharedPreferences("Login", 0).getString("email", null));
    }
}
