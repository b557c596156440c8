// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: subscribeToTopic(topic) subscribes to a topic (recorded and logged).
package com.google.firebase.messaging;

import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Only logs locally; the real SDK registers the subscription with FCM servers.
 */
public final class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public synchronized void subscribeToTopic(String topic) {
        if (topics.add(topic)) {
            Log.i("FirebaseMessaging", "Subscribed to topic: " + topic);
        }
    }
}
