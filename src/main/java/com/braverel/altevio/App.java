package com.braverel.altevio;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            createNotificationChannels();
            Intent intent = new Intent(this, MyService.class);
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void createNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel1 = new NotificationChannel(
                    "channel1", "Test_Alert",
                    NotificationManager.IMPORTANCE_LOW
            );
            channel1.setDescription("This is test alert");

            NotificationChannel channel2 = new NotificationChannel(
                    "channel2", "App_Running_Status",
                    NotificationManager.IMPORTANCE_LOW
            );
            channel2.setDescription("App is running and posting your alert");


            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel1);
            manager.createNotificationChannel(channel2);
        }
    }

}
