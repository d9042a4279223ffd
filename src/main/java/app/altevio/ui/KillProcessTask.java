/*
 * Ends the app's own process by its process id when run, and also tells the activity to dismiss
 * its progress dialog.
 */
package app.altevio.ui;

import com.braverel.altevio.MainActivity;

public class KillProcessTask implements Runnable {
    public final MainActivity activity;

    public KillProcessTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        android.os.Process.killProcess(android.os.Process.myPid());
        activity.progressDialog.dismiss();
    }
}
