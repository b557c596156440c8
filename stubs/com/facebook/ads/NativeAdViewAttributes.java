// Stand-in for the Facebook Audience Network SDK's NativeAdViewAttributes: colours for NativeAdView.render
// (a background, b title text, c description text, d button text, e button colour).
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

    public NativeAdViewAttributes a(int color) {
        backgroundColor = color;
        return this;
    }

    public NativeAdViewAttributes b(int color) {
        titleColor = color;
        return this;
    }

    public NativeAdViewAttributes c(int color) {
        descriptionColor = color;
        return this;
    }

    public NativeAdViewAttributes d(int color) {
        buttonTextColor = color;
        return this;
    }

    public NativeAdViewAttributes e(int color) {
        buttonColor = color;
        return this;
    }
}
