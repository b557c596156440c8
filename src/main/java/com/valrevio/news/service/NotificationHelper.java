/*
 * Wraps a Context to register a high-importance notification channel and to expose a
 * NotificationManager that is fetched on first use. The constructor registers the channel at once,
 * so the channel exists before any notification is posted through this helper on Android 8.0 (API
 * 26) and later. On older versions, channels do not exist and nothing is registered.
 */
package com.valrevio.news.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;

public class NotificationHelper extends ContextWrapper {

    private NotificationManager notificationManager;

    public NotificationHelper(Context base) {
        super(base);
        createChannel();
    }

    private void createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("com.androidlive.news.hindi",
                    "Breaking News Alert",
                    NotificationManager.IMPORTANCE_HIGH);

            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setLightColor(Color.GREEN);
            // With VISIBILITY_PUBLIC, the full notification content is shown on the lock screen.
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getNotificationManager().createNotificationChannel(channel);
        }
    }

    /**
     * Looks up the system service on first use and caches it. createChannel already calls this
     * from the constructor, so on API 26 and later the field is set during construction.
     */
    public NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

}
