package androidx.core.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for androidx's NotificationManagerCompat. It hands on to the platform
 * NotificationManager.
 */
public class NotificationManagerCompat {
    public final NotificationManager mNotificationManager;

    public NotificationManagerCompat(Context context) {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Posts the notification under id. */
    public void notify(int id, Notification notification) {
        mNotificationManager.notify(id, notification);
    }

    /** Cancels the notification posted under id. */
    public void cancel(int id) {
        mNotificationManager.cancel(id);
    }

    /** The packages that the user lets read notifications. */
    public static Set<String> getEnabledListenerPackages(Context context) {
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
