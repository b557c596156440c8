/*
 * Process-wide singleton that supplies shared ad settings. It builds Facebook native ad colours
 * from the app theme and AdMob banner requests. BannerAdLayout reads `instance` to build each
 * AdMob request and calls `release` before each Facebook load. Only the one eagerly created
 * instance exists, because the constructor is private.
 */
package com.valrevio.news.AdsUtil;

import android.graphics.Color;

import com.androidlive.news.hindi.R;
import com.facebook.ads.NativeAdViewAttributes;
import com.valrevio.news.VCHApplication;

import java.util.ArrayList;
import java.util.List;

public final class AdsConfig {
    private static final List<String> hashedDeviceIds = new ArrayList<String>() {
        {
            add("280C78DEFB0AB0D1068BA0DF802F6828");
            add("60B3D8FE7D561CF039E223CF2BE58AF7");
            add("DA3DA711A1C21DEFA372C2A860C231E9");
            add("B373DDC8467A836F439DEB808F889382");
            add("EC2264BA3577621715AAF25254C68324");
        }
    };

    private static final List<String> otherDeviceIds = new ArrayList<String>() {
        {
            add("a53986801a26b4964ae33a771253a921");
            add("748a123da8857203073f8f272d4fb19b");
            add("b4bdccbddae719dcde03f25f259ab083");
            add("f6dbccef8929677aca365531b5a42a44");
            add("b7f34d162805a94a8a91808d3f396e1c");
            add("f1d84ce0-ce49-4462-9b18-50d0422490b3");
        }
    };

    /**
     * Reads the colours through `VCHApplication.Companion.getInstance()`, so the application
     * instance must exist first. Each call creates a new attributes object: white background,
     * primary-coloured title and description, a dark-primary button with white text.
     */
    public final NativeAdViewAttributes nativeAdAttributes() {
        NativeAdViewAttributes facebookAdAttrs = new NativeAdViewAttributes()
                .setBackgroundColor(Color.WHITE)
                .setTitleTextColor(VCHApplication.Companion.getInstance().getResources().getColor(R.color.colorPrimary))
                .setDescriptionTextColor(VCHApplication.Companion.getInstance().getResources().getColor(R.color.colorPrimary))
                .setButtonColor(VCHApplication.Companion.getInstance().getResources().getColor(R.color.colorPrimaryDark))
                .setButtonTextColor(VCHApplication.Companion.getInstance().getResources().getColor(android.R.color.white));

        return facebookAdAttrs;
    }

    /**
     * Each call builds a new default request with no extra options. `BannerAdLayout.loadAdmob`
     * passes it straight to `loadAd`.
     */
    public final com.google.android.gms.ads.AdRequest buildAdRequest() {
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        return adRequest;
    }

    private AdsConfig() {
    }

    /**
     * `BannerAdLayout.loadFacebook` calls this after setting the listener and before starting the
     * Facebook load.
     */
    public final void release(){
    }

    /**
     * Created in the static initializer when the class first loads, so it is non-null before any
     * caller can read it.
     */
    public static final AdsConfig instance;

    static {
        instance = new AdsConfig();
    }
}
