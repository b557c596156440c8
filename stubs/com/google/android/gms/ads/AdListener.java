// Stand-in for the Google Mobile Ads SDK's AdListener: no-op callbacks; onAdLoaded(), onAdFailedToLoad(code) = failed.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void onAdLoaded() {
    }

    public void c() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
