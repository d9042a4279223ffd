package com.braverel.altevio;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class NotificationService extends NotificationListenerService {

    public Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String pack = sbn.getPackageName();
        Bundle extras = sbn.getNotification().extras;
        try {
            String msgText = extras.getCharSequence(
                    Notification.EXTRA_TEXT).toString();
            String msgTitle;
            if(extras.getCharSequence(Notification.EXTRA_TITLE) != null) {
                msgTitle = extras.getCharSequence(
                        Notification.EXTRA_TITLE).toString();
            } else {
                msgTitle = "";
            }
            String msgTitleText = msgTitle;
            if(!(pack.equals("com.google.android.apps.nbu.paisa.user") ||
                    pack.equals("com.bharatpe.app"))) {
                msgTitleText = extras.getString(Notification.EXTRA_TITLE);
            }
            if(msgTitleText == null) {
                msgTitleText = msgTitle;
            }
            Intent msgrcv = new Intent("Msg");
            msgrcv.putExtra("package", pack);
            msgrcv.putExtra("title", msgTitleText);
            msgrcv.putExtra("text", msgText);
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(msgrcv);
            if ((pack.equals("net.one97.paytm") ||
                    pack.equals("in.org.npci.upiapp") ||
                    pack.equals("com.paytm.business") ||
                    pack.equals("com.google.android.apps.nbu.paisa.user") ||
                    pack.equals("com.mobikwik_new") ||
                    pack.equals("com.bharatpe.app") ||
                    pack.equals("com.whatsapp1"))) {
                SharedPreferences sharedPreferences = getSharedPreferences("Login",
                        Context.MODE_PRIVATE);
                String isLoginState = sharedPreferences.getString("isLogin", "false");
                if (isLoginState.equals("true")) {
                    NotificationService.this.cancelAllNotifications();
                }
            }
        } catch (Exception e) {
            Log.i("Exception",e.getMessage());
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Log.i("Msg","Notification Removed");
    }
}
