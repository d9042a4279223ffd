package c.c;

import android.content.Context;

/**
 * Stand-in for the push-notification service's SDK (OneSignal): its init (t) and init builder
 * (f), under the short names the app calls them by. Its SDK needs Google's registry, which is
 * not served here, so this only keeps what it was given and reaches no network.
 */
public class g2 {
    public static final String a = "OneSignal";
    public static f H;

    public static Context context;
    public static String googleProjectNumber;
    public static String appId;
    public static Object notificationOpenedHandler;
    public static Object notificationReceivedHandler;

    public static void t(Context context, String googleProjectNumber, String appId,
                         Object notificationOpenedHandler, Object notificationReceivedHandler) {
        g2.context = context;
        g2.googleProjectNumber = googleProjectNumber;
        g2.appId = appId;
        g2.notificationOpenedHandler = notificationOpenedHandler;
        g2.notificationReceivedHandler = notificationReceivedHandler;
    }

    public static class f {
        public Context a;
        public Object b;
        public Object c;
        public boolean d;
        public int e;

        public f(Context context, Object settings) {
            a = context;
        }
    }
}
