package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the push-notification service's SDK (OneSignal): its init and init Builder. Its
 * SDK needs Google's registry, which is not served here, so this only keeps what it was given
 * and reaches no network.
 */
public class OneSignal {
    public static Builder mInitBuilder;

    public static Context context;
    public static String googleProjectNumber;
    public static String appId;
    public static Object notificationOpenedHandler;
    public static Object notificationReceivedHandler;

    public static void init(Context context, String googleProjectNumber, String appId,
                            Object notificationOpenedHandler, Object notificationReceivedHandler) {
        OneSignal.context = context;
        OneSignal.googleProjectNumber = googleProjectNumber;
        OneSignal.appId = appId;
        OneSignal.notificationOpenedHandler = notificationOpenedHandler;
        OneSignal.notificationReceivedHandler = notificationReceivedHandler;
    }

    public static class Builder {
        public Context mContext;
        public Object mNotificationOpenedHandler;
        public Object mNotificationReceivedHandler;
        public boolean mUnsubscribeWhenNotificationsAreDisabled;
        public int mDisplayOption;

        public Builder(Context context, Object settings) {
            mContext = context;
        }
    }
}
