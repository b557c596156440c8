// Stand-in for the Crashlytics SDK's obfuscated logging helper a: a(message) writes a log line.
package com.crashlytics.android;

import android.util.Log;

public final class a {
    private a() {
    }

    public static void a(String message) {
        Log.w(Crashlytics.TAG, String.valueOf(message));
    }
}
