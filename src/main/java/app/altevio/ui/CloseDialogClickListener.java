/*
 * Closes the activity's add-alert dialog when the attached view is clicked, without reading or
 * checking its fields.
 */
package app.altevio.ui;

import android.view.View;

import com.braverel.altevio.MainActivity;

public class CloseDialogClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public CloseDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.addDialog.dismiss();
    }
}
