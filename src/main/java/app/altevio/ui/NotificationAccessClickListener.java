/*
 * Opens the system notification-listener access settings when a dialog button is pressed.
 */
package app.altevio.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.braverel.altevio.MainActivity;

public class NotificationAccessClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public NotificationAccessClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The screen is started from the application context, which is not an activity, so the
        // new-task flag is required or startActivity throws.
        activity.getApplicationContext().startActivity(
                new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        );
    }
}
