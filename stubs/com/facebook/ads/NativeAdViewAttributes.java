// Stand-in for the Facebook Audience Network SDK's NativeAdViewAttributes: colours for NativeAdView.render.
package com.facebook.ads;

import android.graphics.Color;

public class NativeAdViewAttributes {
    int backgroundColor = Color.WHITE;
    int titleColor = Color.BLACK;
    int descriptionColor = Color.DKGRAY;
    int buttonTextColor = Color.WHITE;
    int buttonColor = Color.BLUE;

    public NativeAdViewAttributes() {
    }

    public NativeAdViewAttributes setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public NativeAdViewAttributes setTitleTextColor(int color) {
        titleColor = color;
        return this;
    }

    public NativeAdViewAttributes setDescriptionTextColor(int color) {
        descriptionColor = color;
        return this;
    }

    public NativeAdViewAttributes setButtonTextColor(int color) {
        buttonTextColor = color;
        return this;
    }

    public NativeAdViewAttributes setButtonColor(int color) {
        buttonColor = color;
        return this;
    }
}
