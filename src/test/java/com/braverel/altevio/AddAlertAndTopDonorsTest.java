package com.braverel.altevio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class AddAlertAndTopDonorsTest extends HostTest {

    static Dialog fill(MainActivity main, String name, String amount, String message) {
        ((Button) main.findViewById(R.id.btnAdd)).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.editText_donar_name)).setText(name);
        ((EditText) add.findViewById(R.id.editText_amount)).setText(amount);
        ((EditText) add.findViewById(R.id.editText_msg)).setText(message);
        add.findViewById(R.id.btnTop).performClick();
        return add;
    }

    static CharSequence error(Dialog add, int field) {
        return ((EditText) add.findViewById(field)).getError();
    }

    @Test
    public void addAlertChecksItsFieldsAndSends() throws InterruptedException {
        MainActivity main = dashboard();
        Dialog add = fill(main, "", "50", "");
        assertEquals("Please enter donor name", error(add, R.id.editText_donar_name).toString());
        add = fill(main, "Priya", "", "");
        assertNull(error(add, R.id.editText_donar_name));
        assertEquals("Please Enter amount", error(add, R.id.editText_amount).toString());
        add = fill(main, "Priya", "5O", "");
        assertEquals("Please Enter valid amount", error(add, R.id.editText_amount).toString());
        assertTrue(add.isShowing());
        add.findViewById(R.id.btnCancelAlert).performClick();
        assertFalse(add.isShowing());

        add = fill(main, "Priya", "50.5", "");
        assertFalse(add.isShowing());
        assertEquals("Alert added successfully.", ShadowToast.getTextOfLatestToast());
        waitFor(() -> server.accounts.get(0).alerts.size() == 1);
        assertArrayEquals(new String[]{"Priya", "50.5", "Received on donation alert app"},
                server.accounts.get(0).alerts.get(0));
    }

    /** Clicks Top and collects the messages of the dialogs that the reply opens. */
    List<String> topDonors(MainActivity main) throws InterruptedException {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        int before = shown.size();
        ((Button) main.findViewById(R.id.btnTop)).performClick();
        waitFor(() -> !main.progressDialog.isShowing());
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : shown.subList(before, shown.size())) {
            if (dialog instanceof AlertDialog && dialog != main.progressDialog) {
                messages.add(shadowOf((AlertDialog) dialog).getMessage().toString());
            }
        }
        return messages;
    }

    @Test
    public void topDonorsAreRankedBySum() throws InterruptedException {
        MainActivity main = dashboard();
        assertEquals(List.of("No donations yet"), topDonors(main));

        fill(main, "Priya", "50", "Hi");
        fill(main, "Rohan", "80", "Hello");
        fill(main, "Priya", "40", "Again");
        waitFor(() -> server.accounts.get(0).alerts.size() == 3);
        assertEquals(List.of("1. Priya - Rs 90", "2. Rohan - Rs 80"), topDonors(main));
    }
}
