package b.i.b;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for androidx's NotificationManagerCompat, under the short name the app calls it by.
 * It hands on to the platform NotificationManager.
 */
public class q {
    public final NotificationManager g;

    public q(Context context) {
        g = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Posts the notification under id. */
    public void d(int id, Notification notification) {
        g.notify(id, notification);
    }

    /** Cancels the notification posted under id. */
    public void b(int id) {
        g.cancel(id);
    }

    /** The packages that the user lets read notifications. */
    public static Set<String> c(Context context) {
        Set<String> packages = new HashSet<>();
        String listeners = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        if (listeners != null) {
            for (String name : listeners.split(":")) {
                ComponentName component = ComponentName.unflattenFromString(name);
                if (component != null) {
                    packages.add(component.getPackageName());
                }
            }
        }
        return packages;
    }
}
