/*
 * Dismisses whichever dialog delivered the button click; the activity passed to the constructor is
 * ignored.
 */
package app.altevio.ui;

import android.content.DialogInterface;

import com.braverel.altevio.MainActivity;

public class DismissClickListener implements DialogInterface.OnClickListener{

    public DismissClickListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
