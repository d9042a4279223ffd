package com.braverel.altevio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.os.Build;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class PaymentAlertTest extends HostTest {

    List<String[]> alerts() {
        return server.accounts.get(0).alerts;
    }

    @Test
    public void googlePayPaymentBecomesAnAlert() throws InterruptedException {
        allowNotificationAccess();
        MainActivity main = dashboard();
        NotificationService listener = deliver("com.google.android.apps.nbu.paisa.user",
                "Rahul Kumar paid you \u20B91,250.75", "Great stream");

        assertTrue(rows(main).get(0), rows(main).get(0).startsWith("Rahul Kumar - Received Rs 1250 on Google Pay : Great stream("));
        assertEquals(0, listener.getActiveNotifications().length);
        waitFor(() -> ShadowToast.showedToast("Sending alert...!"));
        assertArrayEquals(new String[]{"Rahul Kumar", "1250", "Great stream"}, alerts().get(0));
        List<Toast> toasts = shadowOf(app).getShownToasts();
        Toast donated = toasts.get(toasts.size() - 2);
        TextView donatedText = donated.getView().findViewById(android.R.id.message);
        assertEquals("Rahul Kumar Donated Rs 1250", donatedText.getText().toString());
        assertEquals(Gravity.TOP, donated.getGravity());
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(144));

        // Where the system shows text toasts itself (target SDK 30 and up), they have no view.
        app.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.R;
        deliver("com.google.android.apps.nbu.paisa.user", "Asha paid you \u20B9150", "");
        waitFor(() -> alerts().size() == 2 && ShadowToast.showedToast("Asha Donated Rs 150"));
    }

    @Test
    public void recreatedDashboardTakesEachPaymentOnce() throws InterruptedException {
        allowNotificationAccess();
        MainActivity old = dashboard();
        old.recreate(); // the relaunch runs on the main looper, ahead of the broadcast
        deliver("com.google.android.apps.nbu.paisa.user", "Rahul Kumar paid you \u20B9500", "");
        assertEquals(0, rows(old).size());
        waitFor(() -> alerts().size() == 1);
    }

    @Test
    public void eachAppsWordingGivesNameAndAmount() throws InterruptedException {
        allowNotificationAccess();
        MainActivity main = dashboard();
        String[][] payments = {
                {"com.google.android.apps.nbu.paisa.user", "Payment: Asha paid you \u20B9150", "Tap to view",
                        "Asha - Received Rs 150 on Google Pay (", "Asha", "Received on Google Pay"},
                {"com.phonepe.app", "Message: Amit Shah", "\u20B9100 has been sent to you",
                        "Amit Shah - Received Rs 100 on PhonePe(", "Amit Shah", "Received on PhonePe"},
                {"in.org.npci.upiapp", "BHIM", "Received INR 200.00 in your account from Neha (neha@upi)",
                        "Neha - Received Rs 200 on BHIM UPI(", "Neha", "Received on BHIM UPI"},
                {"net.one97.paytm", "Paytm", "Received Rs.300 from Vikram (UPI)",
                        "Vikram - Received Rs 300 on PayTM Wallet(", "Vikram", "Received on PayTM Wallet"},
                {"net.one97.paytm", "Paytm", "You have received Rs.250 from Sunil",
                        "Sunil - Received Rs 250 on PayTM UPI(", "Sunil", "Received on PayTM UPI"},
                {"com.paytm.business", "Payment Received of \u20B9500", "Paid by 98xxxx1234 at 10:30",
                        "98xxxx1234 - Received Rs 500 on PayTM Bussiness(", "98xxxx1234", "Received on PayTM Bussiness"},
                {"com.paytm.business", "Payment Received of \u20B9400", "Paid by Meera at 10:31",
                        "PayTM User - Received Rs 400 on PayTM Bussiness(", "PayTM User", "Received on PayTM Bussiness"},
                {"com.mobikwik_new", "MobiKwik", "Ravi has sent you Rs.120",
                        "Ravi - Received Rs 120 on Mobikwik Wallet(", "Ravi", "Received on Mobikwik Wallet"},
                {"com.mobikwik_new", "MobiKwik", "You have received \u20B980 from ravi@ikwik",
                        "ravi - Received Rs 80 on Mobikwik UPI(", "ravi", "Received on Mobikwik UPI"},
                {"com.bharatpe.app", "BharatPe", "Received 90 Rupees From Anita.",
                        "Anita - Received Rs 90 on BharatPe(", "Anita", "Received on BharatPe"},
                {"com.whatsapp", "Payment", "Karan sent \u20B970",
                        "UPI User - Received Rs 70 on WhatsApp UPI(", "UPI User", "Received on WhatsApp UPI"},
                {"com.whatsapp", "Karan", "~Karan sent \u20B960.00 to you",
                        "Karan - Received Rs 60 on WhatsApp(", "Karan", "Received on WhatsApp"},
        };
        for (int i = 0; i < payments.length; i++) {
            String[] payment = payments[i];
            deliver(payment[0], payment[1], payment[2]);
            assertEquals(i + 1, rows(main).size());
            assertTrue(rows(main).get(0), rows(main).get(0).startsWith(payment[3]));
        }
        waitFor(() -> alerts().size() == payments.length);
        for (int i = 0; i < payments.length; i++) {
            String[] alert = alerts().get(i);
            assertEquals(payments[i][4], alert[0].trim());
            assertEquals(payments[i][3].replaceAll(".*Rs (\\d+).*", "$1"), alert[1]);
            assertEquals(payments[i][5], alert[2]);
        }

        // Other apps' notifications and other wordings add nothing.
        deliver("com.example.chat", "Hi", "Received 5 Rupees From Spam.");
        deliver("com.phonepe.app", "Message: Amit Shah", "Your bill is due");
        assertEquals(payments.length, rows(main).size());
    }

    @Test
    public void phonePeRepeatWithinTenSecondsIsNotSent() throws InterruptedException {
        allowNotificationAccess();
        MainActivity main = dashboard();
        String title = "Message: Amit Shah";
        deliver("com.phonepe.app", title, "\u20B9100 has been sent to you");
        deliver("com.phonepe.app", title, "\u20B9100 has been sent to you");
        deliver("com.phonepe.app", title, "\u20B9120 has been sent to you");
        waitFor(() -> alerts().size() == 2);
        assertEquals(3, rows(main).size());
        assertEquals("120", alerts().get(1)[1]);

        // Eleven seconds after the last one, the same payment is sent again.
        long elevenSecondsAgo = System.currentTimeMillis() / 1000L - 11;
        main.loginPrefsEditor.putString("time", String.valueOf(elevenSecondsAgo)).commit();
        deliver("com.phonepe.app", title, "\u20B9120 has been sent to you");
        waitFor(() -> alerts().size() == 3);
    }
}
