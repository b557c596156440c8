// Stand-in for the Facebook Audience Network SDK's banner AdView: a FrameLayout that "loads" (loadAd()) when its
// placement id is non-empty and otherwise reports error 1001 "No fill"; destroy() destroys it.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        if (adSize != null) {
            setMinimumHeight(Math.round(adSize.heightDp * context.getResources().getDisplayMetrics().density));
        }
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** The outcome is delivered to the listener on the main looper. */
    public void loadAd() {
        final boolean fill = !TextUtils.isEmpty(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener l = listener;
                if (destroyed || l == null) {
                    return;
                }
                if (fill) {
                    l.onAdLoaded(AdView.this);
                } else {
                    l.onError(AdView.this, AdError.noFill());
                }
            }
        });
    }

    /** Drops the listener and any pending load result. */
    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
