/*
 * Sends Firebase Analytics "view_item" events through the analytics object of the current
 * application instance. The first method takes the caller's source; the other three use fixed item
 * names. Each method quietly skips logging when the application or its analytics object is null.
 * Any exception raised while logging goes to Crashlytics instead of reaching the caller. The item
 * names are set in the static initializer together with the single instance.
 */
package com.valrevio.news.helpers;

import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valrevio.news.VCHApplication;

public final class AnalyticsTracker {

    private static String NEWS_SHARE_ITEM;

    private static String APP_SHARE_ITEM;

    private static String APP_NOTIFICATION_ITEM;

    public static final AnalyticsTracker INSTANCE;

    /**
     * Puts the value under "source", while the three fixed-name methods use "item_name", so the
     * two kinds of event carry different parameters.
     */
    public final void logViewSource(String source) {

        try {
            Bundle bundle = new Bundle();
            bundle.putString("source", source);
            VCHApplication application = VCHApplication.Companion.getInstance();
            if (application != null) {
                FirebaseAnalytics analytics = application.getAnalytics();
                if (analytics != null) {
                    analytics.logEvent("view_item", bundle);
                }
            }

        } catch (Exception e) {
            // Reported, not rethrown, so a failure in analytics never interrupts the screen that
            // logged the event.
            Crashlytics.logException(e);
        }
    }

    /**
     * Sends item_name "news_share". The app-share and notification methods below follow the same
     * steps and differ only in the value they send.
     */
    public final void logNewsShareView() {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", NEWS_SHARE_ITEM);
            VCHApplication application = VCHApplication.Companion.getInstance();
            if (application != null) {
                FirebaseAnalytics analytics = application.getAnalytics();
                if (analytics != null) {
                    analytics.logEvent("view_item", bundle);
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public final void logAppShareView() {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", APP_SHARE_ITEM);
            VCHApplication application = VCHApplication.Companion.getInstance();
            if (application != null) {
                FirebaseAnalytics analytics = application.getAnalytics();
                if (analytics != null) {
                    analytics.logEvent("view_item", bundle);
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public final void logNotificationView() {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("item_name", APP_NOTIFICATION_ITEM);
            VCHApplication application = VCHApplication.Companion.getInstance();
            if (application != null) {
                FirebaseAnalytics analytics = application.getAnalytics();
                if (analytics != null) {
                    analytics.logEvent("view_item", bundle);
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

    }

    private AnalyticsTracker() {
    }

    static {
        // The static initializer runs once when the class loads, so the item names are set before
        // any method can run through INSTANCE.
        AnalyticsTracker tracker = new AnalyticsTracker();
        INSTANCE = tracker;
        NEWS_SHARE_ITEM = "news_share";
        APP_SHARE_ITEM = "app_share";
        APP_NOTIFICATION_ITEM = "app_notification";
    }
}
