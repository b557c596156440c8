// Stand-in for the Facebook Audience Network SDK's MediaView: a View that shows the ad's image as a plain colour.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MediaView extends ImageView {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNativeAd(NativeAd ad) {
        if (ad == null) {
            setImageDrawable(null);
        } else {
            NativeAd.downloadAndDisplayImage(ad.getAdIcon(), this);
        }
    }
}
