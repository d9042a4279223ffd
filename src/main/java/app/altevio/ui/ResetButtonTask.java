/*
 * Re-enables the given button and restores its "TEST" label when run; the activity argument is not
 * stored.
 */
package app.altevio.ui;

import android.widget.Button;

import com.braverel.altevio.MainActivity;

public class ResetButtonTask implements Runnable {
    public final Button button;

    public ResetButtonTask(MainActivity activity, Button button) {
        this.button = button;
    }

    @Override
    public void run() {
        // Views may only be changed on the UI thread, so this task must run there.
        button.setEnabled(true);
        button.setText("TEST");
    }
}
