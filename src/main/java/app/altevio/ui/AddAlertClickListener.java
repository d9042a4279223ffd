/*
 * Validates the add-alert dialog's donor name and amount, then hands name, amount and message to
 * the activity to send as an alert. The checks run in order and stop at the first failure, which
 * focuses that field and shows its error text. On success a toast confirms and the dialog closes.
 */
package app.altevio.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.braverel.altevio.MainActivity;
import com.braverel.altevio.R;

public class AddAlertClickListener implements View.OnClickListener {
    /**
     * The activity owning addDialog; that dialog's fields are looked up on each click, so it must
     * be showing them.
     */
    public final MainActivity activity;

    public AddAlertClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EditText editText_donar_name = (EditText ) activity.addDialog.findViewById(R.id.editText_donar_name);
        EditText editText_msg = (EditText ) activity.addDialog.findViewById(R.id.editText_msg);
        EditText editText_amount = (EditText ) activity.addDialog.findViewById(R.id.editText_amount);
        String donar_name = editText_donar_name.getText().toString();
        String msg = editText_msg.getText().toString();
        String amount = editText_amount.getText().toString();

        // Reset errors.
        editText_donar_name.setError(null);
        // Only name and amount can carry an error, so only those two are cleared before the checks
        // run again.
        editText_amount.setError(null);
        try {
            if( donar_name.isEmpty() ) {
                editText_donar_name.requestFocus();
                editText_donar_name.setError("Please enter donor name");
            } else if( amount.isEmpty() ) {
                editText_amount.requestFocus();
                editText_amount.setError("Please Enter amount");
            } else if (!amount.matches("\\d+(?:\\.\\d+)?")) {
                editText_amount.requestFocus();
                editText_amount.setError("Please Enter valid amount");
            } else {
                if( msg.isEmpty() ) {
                    // An empty message gets a default text instead of failing validation.
                    msg = "Received on donation alert app";
                }
                activity. sendAlertStream( donar_name, amount, msg );
                Toast.makeText(activity.getBaseContext(), "Alert added successfully.", Toast.LENGTH_LONG).show();
                activity.addDialog.dismiss();
            }
        } catch(Exception ex) {
            // Any exception while sending, toasting or dismissing shows a generic toast and leaves
            // the dialog open.
            Toast.makeText(activity.getBaseContext(), "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
        }
    }
}
