/*
 * Opens the system screen listing battery optimization exemptions when a dialog button is pressed,
 * starting it from the activity so no new-task flag is needed.
 */
package app.altevio.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.braverel.altevio.MainActivity;

public class BatterySettingsClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public BatterySettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        activity.startActivity(intent);
    }
}
