// Stand-in for the Facebook Audience Network SDK's AdListener: the stand-ins call onAdLoaded/onError/
// onAdClicked/onLoggingImpression, which by default forward to the short names a (loaded), b (clicked), c (impression).
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    default void onAdLoaded(Ad ad) {
        a(ad);
    }

    default void a(Ad ad) {
    }

    default void onAdClicked(Ad ad) {
        b(ad);
    }

    default void b(Ad ad) {
    }

    default void onLoggingImpression(Ad ad) {
        c(ad);
    }

    default void c(Ad ad) {
    }
}
