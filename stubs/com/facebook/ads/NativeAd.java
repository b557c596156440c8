// Stand-in for the Facebook Audience Network SDK's NativeAd: an ad made by NativeAdsManager, with generated
// texts, an icon and a clickable registered view that reports one impression.
package com.facebook.ads;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {
    public enum MediaCacheFlag { ICON, IMAGE }

    /** An ad image; with no network it is described by a plain colour. */
    public static class Image {
        final int color;

        Image(int color) {
            this.color = color;
        }
    }

    private final String title;
    private final String socialContext;
    private final String callToAction;
    private final Image icon;
    private final boolean loaded;
    private AdListener listener;
    private boolean impressionLogged;
    private final List<View> clickableViews = new ArrayList<>();
    private final List<Boolean> wasClickable = new ArrayList<>();

    NativeAd(String title, String socialContext, String callToAction, Image icon, boolean loaded) {
        this.title = title;
        this.socialContext = socialContext;
        this.callToAction = callToAction;
        this.icon = icon;
        this.loaded = loaded;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public String getAdTitle() {
        return title;
    }

    /** The sponsored label. */
    public String getAdSocialContext() {
        return socialContext;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public Image getAdIcon() {
        return icon;
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        if (image == null || imageView == null) {
            return;
        }
        imageView.setImageDrawable(new ColorDrawable(image.color));
    }

    /** Records the views, makes the listed ones report clicks, and reports the impression once. */
    public void registerViewForInteraction(View view, List<View> clickables) {
        unregisterView();
        if (clickables != null) {
            for (View v : clickables) {
                if (v == null) {
                    continue;
                }
                clickableViews.add(v);
                wasClickable.add(v.isClickable());
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        AdListener l = listener;
                        if (l != null) {
                            l.onAdClicked(NativeAd.this);
                        }
                    }
                });
            }
        }
        if (!impressionLogged) {
            impressionLogged = true;
            AdListener l = listener;
            if (l != null) {
                l.onLoggingImpression(this);
            }
        }
    }

    /** Clears the click handlers set by registerViewForInteraction. */
    public void unregisterView() {
        for (int k = 0; k < clickableViews.size(); k++) {
            View v = clickableViews.get(k);
            v.setOnClickListener(null);
            v.setClickable(wasClickable.get(k));
        }
        clickableViews.clear();
        wasClickable.clear();
    }
}
