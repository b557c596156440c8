// Stand-in for the Facebook Audience Network SDK's NativeAdView: render() builds a template view (title, social
// context, call-to-action button) coloured by NativeAdViewAttributes and registers it with the ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NativeAdView extends LinearLayout {
    public enum Type {
        HEIGHT_300(300);

        final int heightDp;

        Type(int heightDp) {
            this.heightDp = heightDp;
        }
    }

    private NativeAdView(Context context) {
        super(context);
    }

    /**
     * The template here holds only the title, social-context text and call-to-action button, and
     * only the title and button are clickable; the SDK's template also shows the ad's media.
     */
    public static NativeAdView render(Context context, NativeAd ad, Type type, NativeAdViewAttributes attributes) {
        NativeAdViewAttributes attrs = attributes != null ? attributes : new NativeAdViewAttributes();
        NativeAdView view = new NativeAdView(context);
        view.setOrientation(VERTICAL);
        view.setBackgroundColor(attrs.backgroundColor);
        int height = Math.round(type.heightDp * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        TextView title = new TextView(context);
        title.setText(ad.getAdTitle());
        title.setTextColor(attrs.titleColor);
        view.addView(title);

        TextView social = new TextView(context);
        social.setText(ad.getAdSocialContext());
        social.setTextColor(attrs.descriptionColor);
        view.addView(social);

        Button action = new Button(context);
        action.setText(ad.getAdCallToAction());
        action.setTextColor(attrs.buttonTextColor);
        action.setBackgroundColor(attrs.buttonColor);
        view.addView(action);

        List<View> clickables = new ArrayList<>();
        clickables.add(title);
        clickables.add(action);
        ad.registerViewForInteraction(view, clickables);
        return view;
    }
}
