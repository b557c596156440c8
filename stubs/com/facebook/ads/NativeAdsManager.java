// Stand-in for the Facebook Audience Network SDK's NativeAdsManager: loads `count` generated NativeAds when the
// placement id is non-empty (error 1001 "No fill" otherwise) and hands them out in turn.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class NativeAdsManager {
    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    private static int serial;

    private final String placementId;
    private final int count;
    private Listener listener;
    private final List<NativeAd> ads = new ArrayList<>();
    private int next;

    public NativeAdsManager(Context context, String placementId, int count) {
        this.placementId = placementId;
        this.count = Math.max(0, count);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds(EnumSet<NativeAd.MediaCacheFlag> flags) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    if (listener != null) {
                        listener.onAdError(AdError.noFill());
                    }
                    return;
                }
                ads.clear();
                next = 0;
                for (int k = 0; k < count; k++) {
                    int n = ++serial;
                    int color = 0xFF000000 | ((n * 0x3A5F27) & 0xFFFFFF);
                    ads.add(new NativeAd("Native ad " + n, "Sponsored", "Learn more",
                            new NativeAd.Image(color), true));
                }
                if (listener != null) {
                    listener.onAdsLoaded();
                }
            }
        });
    }

    /** The loaded ads in turn, starting over after the last; null when none are loaded. */
    public NativeAd nextNativeAd() {
        if (ads.isEmpty()) {
            return null;
        }
        NativeAd ad = ads.get(next % ads.size());
        next = (next + 1) % ads.size();
        return ad;
    }
}
