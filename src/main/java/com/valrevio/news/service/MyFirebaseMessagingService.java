/*
 * Turns incoming Firebase messages into notifications that open a URL. onMessageReceived handles
 * only messages that carry a notification part and also have both a body and a url data entry.
 * showNotification builds a pending intent for WebViewActivity with that url, then posts the
 * notification through NotificationHelper's manager. Any exception on the way is logged to
 * Crashlytics instead of being thrown.
 */
package com.valrevio.news.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.androidlive.news.hindi.R;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valrevio.news.helpers.LogUtils;
import com.valrevio.news.view.WebViewActivity;

import java.util.Map;

public final class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static String TAG = "MyFirebaseMessagingService";

    private final String channelId = "com.crashlytics.android";

    private void showNotification(String title, String body, String action) {
        Intent webViewIntent = new Intent(this, WebViewActivity.class);
        webViewIntent.putExtra("url", action);
        webViewIntent.putExtra("from", "notification");
        // Every notification uses request code 101 with FLAG_UPDATE_CURRENT, so a new intent's
        // extras overwrite the stored ones. Tapping any notification built by this method
        // therefore opens the most recent url.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 101, webViewIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.androidlive.news.hindi")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentTitle(TextUtils.isEmpty(title) ? getResources().getString(R.string.app_name) : title)
                .setContentText(body)
                .setContentIntent(contentIntent);

        NotificationHelper notificationHelper = new NotificationHelper(this);
        NotificationManager notificationManager = notificationHelper.getNotificationManager();
        // The fixed id 0 makes each new notification replace the one shown before instead of
        // stacking.
        notificationManager.notify(0, builder.build());
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // Messages with no notification part, such as data-only payloads, are ignored.
            if (remoteMessage.getNotification() != null) {
                LogUtils.INSTANCE.logDebug(TAG, remoteMessage.getNotification().toString());
                LogUtils.INSTANCE.logDebug(TAG, remoteMessage.getData().toString());
                Map<String, String> data = remoteMessage.getData();
                String title = remoteMessage.getNotification().getTitle();
                String body = remoteMessage.getNotification().getBody();
                // The target URL comes from the data map under the key "url", not from the
                // notification part.
                String action = data.get("url");

                // Both body and url must be non-empty for a notification to be shown; the title
                // may be missing.
                if (!TextUtils.isEmpty(body) && !TextUtils.isEmpty(action)) {
                    showNotification(title, body, action);
                }
            }
        } catch (Exception e) {
            // Any runtime error in parsing or posting is sent to Crashlytics and does not stop the
            // service.
            Crashlytics.logException(e);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns the shared static TAG that is used for debug logging above.
         */
        private final String getTag() {
            return MyFirebaseMessagingService.TAG;
        }
    }

    public static final MyFirebaseMessagingService.Companion Companion = new MyFirebaseMessagingService.Companion();
}
