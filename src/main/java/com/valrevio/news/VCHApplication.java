/*
 * Acts as the process-wide Application object: onCreate initializes Firebase, keeps the analytics
 * handle, subscribes messaging to a topic, publishes itself as the static instance through
 * Companion, and logs the instance-ID token. The native-ad loader exists only after initAds runs
 * with selfMode false, so getNextNativeAd returns null before that call. The enabled flag starts
 * false and changes only through toggle.
 */
package com.valrevio.news;

import android.app.Application;

import com.facebook.ads.NativeAd;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.valrevio.news.AdsUtil.NativeAdLoader;
import com.valrevio.news.helpers.LogUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VCHApplication extends Application {
    /**
     * Stays null until onCreate passes this object through Companion.setInstance, so getInstance
     * called earlier returns null.
     */
    private static VCHApplication instance;
    public static final Companion Companion = new Companion(null);
    private FirebaseAnalytics analytics;
    private int startCount;
    private boolean enabled;
    private NativeAdLoader adLoader;


    public final FirebaseAnalytics getAnalytics() {
        return analytics;
    }


    public static final void setInstance(VCHApplication instance) {
        VCHApplication.instance = instance;
    }

    public static final VCHApplication getInstance() {
        return instance;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void initAds() {
        // AppBuildFlags sets selfMode to false, so the loader is built. A second initAds call
        // replaces the earlier loader.
        if (!AppBuildFlags.selfMode) {
            adLoader = new NativeAdLoader(this);
        }
    }

    public final NativeAd getNextNativeAd() {
        LogUtils.INSTANCE.info("nextNativeAd");
        // Returns null if initAds was never called or selfMode is true, so callers must handle a
        // null ad.
        if (adLoader == null) {
            return null;
        }
        return adLoader.nextAd();
    }

    /**
     * Starting from false, an odd number of calls leaves the flag true and an even number leaves
     * it false.
     */
    public final void toggle() {
        enabled = !enabled;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before FirebaseAnalytics.getInstance and FirebaseMessaging.getInstance, which both
        // need the default Firebase app to exist.
        FirebaseApp.initializeApp(this);

        analytics = FirebaseAnalytics.getInstance(this);
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        messaging.subscribeToTopic("com.androidlive.news.hindi");
        VCHApplication.Companion.setInstance(Companion, this);
        startCount = 0;
        String token = FirebaseInstanceId.getInstance().getToken();
        LogUtils.INSTANCE.info("rt : " + token);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Takes the companion explicitly and hands off through the private setApplication, which
         * ends up writing the same static field as VCHApplication.setInstance.
         */
        public static final void setInstance(Companion companion, VCHApplication application) {
            companion.setApplication(application);

        }

        private final void setApplication(VCHApplication application) {
            VCHApplication.setInstance(application);
        }

        public final VCHApplication getInstance() {
            return VCHApplication.getInstance();
        }
    }
}
