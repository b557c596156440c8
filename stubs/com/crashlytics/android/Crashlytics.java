// Stand-in for the Crashlytics SDK's Crashlytics: logException() and log() write the exception or message to android.util.Log.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {
    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "Ignoring request to log a null exception");
            return;
        }
        Log.e(TAG, "Logged exception", throwable);
    }

    public static void log(String message) {
        Log.w(TAG, String.valueOf(message));
    }
}
