// Stand-in for the Google Play services internal helper gw: a(Runnable) posts the Runnable to the main thread.
package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;

public final class gw {
    private gw() {
    }

    public static boolean a(Runnable runnable) {
        return new Handler(Looper.getMainLooper()).post(runnable);
    }
}
