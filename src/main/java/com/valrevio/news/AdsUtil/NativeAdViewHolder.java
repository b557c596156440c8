package com.valrevio.news.AdsUtil;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidlive.news.hindi.R;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom view holder that takes in a native ad and displays it inside of a RecyclerView.
 */
public class NativeAdViewHolder extends RecyclerView.ViewHolder {


    private final CardView adContainer;

    private Context context;

    /**
     * The view must contain a CardView with id facebookAds. It is looked up once and reused on
     * every bind.
     */
    public NativeAdViewHolder(View view) {
        super(view);
        this.context = view.getContext();
        this.adContainer = (CardView) view.findViewById(R.id.facebookAds);
    }

    /**
     * Binds a native ad to the view holder if the ad has loaded; otherwise does nothing.
     */
    public void bindNativeAd(NativeAd nativeAd) {


        // Returns before touching the container, so a skipped ad leaves any earlier content in
        // place.
        if (nativeAd == null || !nativeAd.isAdLoaded()) {
            return;
        }


        // Any exception is printed and swallowed, which can leave the container partly filled.
        try {

            // Create native UI using the ad metadata.

            adContainer.removeAllViews();

            if (nativeAd != null) {
                nativeAd.unregisterView();
            }

            // Inflated without attaching, then added explicitly. The container was cleared first,
            // so a reused holder never stacks units.
            LinearLayout adUnit = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.native_ad_layout, adContainer, false);
            adContainer.addView(adUnit);
            ImageView nativeAdIcon = (ImageView) adUnit.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = (TextView) adUnit.findViewById(R.id.native_ad_title);
            TextView sponsoredLabel = (TextView) adUnit.findViewById(R.id.sponsored_label);
            MediaView nativeAdMedia = (MediaView) adUnit.findViewById(R.id.native_ad_media);
            TextView nativeAdCallToAction = (TextView) adUnit.findViewById(R.id.native_ad_call_to_action);

            // Set the Text.
            nativeAdTitle.setText(nativeAd.getAdTitle());
            sponsoredLabel.setText(nativeAd.getAdSocialContext());
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

            // Download and display the ad icon.
            NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

            // Download and display the cover image.
            nativeAdMedia.setNativeAd(nativeAd);

            // Add the Ad Choices icon
            LinearLayout adChoicesContainer = (LinearLayout) adUnit.findViewById(R.id.ad_choices_container);
            AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
            adChoicesContainer.addView(adChoicesView);

            // Only the title, call to action, sponsored label and icon are listed. The media view
            // and the AdChoices view are left out.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            clickableViews.add(sponsoredLabel);
            clickableViews.add(nativeAdIcon);


            // Registered on the whole container, not on the inflated unit alone.
            nativeAd.registerViewForInteraction(adContainer, clickableViews);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
