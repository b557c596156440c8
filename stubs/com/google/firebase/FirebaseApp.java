// Stand-in for Firebase's FirebaseApp: initializeApp() creates the one default app for the process.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public final class FirebaseApp {
    private static FirebaseApp defaultApp;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp();
            Log.i("FirebaseApp", "Default FirebaseApp initialized");
        }
        return defaultApp;
    }
}
