// Stand-in for Firebase Analytics: logEvent() writes the event name and its Bundle to android.util.Log
// under the tag "FirebaseAnalytics".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        if (params != null) {
            params.size(); // unparcels, so toString shows the contents
        }
        Log.i(TAG, "Logging event: " + name + " " + params);
    }
}
