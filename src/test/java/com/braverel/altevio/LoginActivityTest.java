package com.braverel.altevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Process;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

public class LoginActivityTest extends HostTest {

    /** The dialog that the server's reply opens, once it has come. */
    static AlertDialog reply() throws InterruptedException {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void loginScreenChecksEmailAndPassword() {
        LoginActivity login = typeAndLogin("", "secret");
        EditText email = login.findViewById(R.id.editText_email_login_activity);
        assertEquals("Please enter a valid email", String.valueOf(email.getError()));

        login = typeAndLogin("not-an-email", "secret");
        email = login.findViewById(R.id.editText_email_login_activity);
        assertEquals("Please enter a valid email", String.valueOf(email.getError()));

        login = typeAndLogin(EMAIL, "");
        EditText password = login.findViewById(R.id.editText_password_login_activity);
        assertNull(((EditText) login.findViewById(R.id.editText_email_login_activity)).getError());
        assertEquals("Please enter password", String.valueOf(password.getError()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void paidLoginSavesSessionAndOpensDashboard() throws InterruptedException {
        LocalDate until = LocalDate.now().plusDays(30);
        server.markPaid(EMAIL, until);
        LoginActivity login = typeAndLogin(EMAIL, PASSWORD);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences prefs = app.getSharedPreferences("Login", 0);
        assertEquals("true", prefs.getString("isLogin", null));
        assertEquals("Demo Streamer", prefs.getString("username", null));
        assertEquals("101", prefs.getString("userid", null));
        assertEquals(server.accounts.get(0).token, prefs.getString("token", null));
        assertEquals(until.toString(), prefs.getString("valid", null));
        assertEquals("1", prefs.getString("checkstatustime", null));
    }

    @Test
    public void eachAccountStateOpensItsDialog() throws InterruptedException {
        String[][] cases = {
                {EMAIL, "Recharge your account!", "Recharge Now"},
                {"newstreamer@example.com", "Setup streamlab account!", "Setup Now"},
                {"unauthorized@example.com", "Authorize streamlab acccount!", "Authorize Now"},
                {"unverified@example.com", "Verify your acccount!", "Verify Now"},
        };
        for (String[] expected : cases) {
            ShadowAlertDialog.reset();
            typeAndLogin(expected[0], PASSWORD);
            AlertDialog dialog = reply();
            assertEquals(expected[1], shadowOf(dialog).getTitle().toString());
            assertEquals(expected[2], dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            assertEquals("Close", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        }
        String recharge = "https://portal.example/recharge.php";
        server.markPaid(EMAIL, LocalDate.now().minusDays(1));
        ShadowAlertDialog.reset();
        LoginActivity login = typeAndLogin(EMAIL, PASSWORD);
        AlertDialog expired = reply();
        assertEquals("Recharge your account!", shadowOf(expired).getTitle().toString());
        click(expired, AlertDialog.BUTTON_POSITIVE);
        assertEquals(recharge, shadowOf(login).getNextStartedActivity().getDataString());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws InterruptedException {
        typeAndLogin(EMAIL, "wrong");
        assertEquals("Wrong email or password", shadowOf(reply()).getMessage().toString());
    }

    @Test
    public void olderAppVersionOffersUpdate() throws InterruptedException {
        server.appVersion = "3.1.0";
        server.markPaid(EMAIL, LocalDate.now().plusDays(1));
        LoginActivity login = typeAndLogin(EMAIL, PASSWORD);
        AlertDialog dialog = reply();
        assertEquals("App Update Available!", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Latest version : 3.1.0"));
        click(dialog, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreachableServerAsksToTryAgain() throws InterruptedException {
        server.stop();
        typeAndLogin(EMAIL, PASSWORD);
        assertEquals("Connecting Failed, Please try again", shadowOf(reply()).getMessage().toString());
    }

    @Test
    public void afterLogoutTheAppLogsInAgainByItself() throws InterruptedException {
        server.markPaid(EMAIL, LocalDate.now().plusDays(1));
        app.getSharedPreferences("Login", 0).edit().putString("isrLogin", "true")
                .putString("email", EMAIL).putString("pass", PASSWORD).commit();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void staleSessionIsLoggedOutAndTheAppCloses() {
        app.getSharedPreferences("Login", 0).edit().putString("isLogin", "true")
                .putString("email", EMAIL).putString("pass", PASSWORD).commit();
        Robolectric.setupActivity(LoginActivity.class);
        SharedPreferences prefs = app.getSharedPreferences("Login", 0);
        assertEquals("false", prefs.getString("isLogin", null));
        assertEquals("true", prefs.getString("isrLogin", null));
        assertEquals(PASSWORD, prefs.getString("pass", null));
        assertEquals("Successfully logged out. Reopen app now", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void linksOpenTheirPages() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        int[] views = {R.id.button_signup_activity, R.id.txtForgot, R.id.txtSupport, R.id.txtDiscord};
        String[] pages = {"https://portal.example/register.php", "https://portal.example/forgot.php",
                "https://m.youtube.com/channel/UCexamplechannel", "https://discord.support.example"};
        for (int i = 0; i < views.length; i++) {
            login.findViewById(views[i]).performClick();
            assertEquals(pages[i], shadowOf(login).getNextStartedActivity().getDataString());
        }

        // Without WhatsApp on the phone, its web page opens instead.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=910000000000"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(app).checkActivities(true);
        login.findViewById(R.id.txtWhatsapp).performClick();
        assertEquals(web.getDataString(), shadowOf(login).getNextStartedActivity().getDataString());
    }
}
