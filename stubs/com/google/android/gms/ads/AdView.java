// Stand-in for the Google Mobile Ads SDK's AdView: a FrameLayout that loads when its ad unit id is non-empty
// (listener onAdLoaded()) and otherwise fails with code 3 (no fill).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdListener listener;
    private boolean paused;
    private boolean destroyed;
    private Runnable pendingResult;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        if (adSize != null) {
            setMinimumHeight(Math.round(adSize.heightDp * getResources().getDisplayMetrics().density));
        }
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Result is delivered on the main looper; while paused it waits for resume(). */
    public void loadAd(AdRequest request) {
        final boolean fill = !TextUtils.isEmpty(adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (paused) {
                    pendingResult = this;
                    return;
                }
                AdListener l = listener;
                if (l == null) {
                    return;
                }
                if (fill) {
                    l.onAdLoaded();
                } else {
                    l.onAdFailedToLoad(3);
                }
            }
        });
    }

    /** Delivers a load result that arrived while paused. */
    public void resume() {
        paused = false;
        Runnable r = pendingResult;
        pendingResult = null;
        if (r != null) {
            r.run();
        }
    }

    public void pause() {
        paused = true;
    }

    /** Drops the listener and any pending result. */
    public void destroy() {
        destroyed = true;
        listener = null;
        pendingResult = null;
        removeAllViews();
    }
}
