// Stand-in for the Facebook Audience Network SDK's AdListener: the stand-ins call onAdLoaded/onError/
// onAdClicked/onLoggingImpression; all but onError do nothing by default.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    default void onAdLoaded(Ad ad) {
    }

    default void onAdClicked(Ad ad) {
    }

    default void onLoggingImpression(Ad ad) {
    }
}
