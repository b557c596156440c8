/*
 * Shows the settings screen from an XML preference resource and listens for shared-preference
 * changes only while the fragment is resumed. onResume registers the fragment as the listener and
 * onPause unregisters it, both through the preference screen's SharedPreferences.
 * onSharedPreferenceChanged compares the changed key with two static key names exposed through the
 * Companion.
 */
package com.valrevio.news.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceScreen;

import com.androidlive.news.hindi.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Created in the static block after the two key fields are assigned.
     */
    public static final Companion companion;

    private HashMap viewCache;
    /**
     * Static accessors that the Companion getters delegate to.
     */
    public static final String getLanguageSettingsKey() {
        return SettingsFragment.languageSettingsKey;
    }

    public static final String getUpdateNotificationKey() {
        return SettingsFragment.updateNotificationKey;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Must run before onResume() or onPause(), which need the preference screen it creates and throw if
        // there is none.
        setPreferencesFromResource(R.xml.preferences, rootKey);
    }

    @Override
    public void onPause() {
        // Unregisters the listener that onResume() registered, so the two calls must stay paired.
        super.onPause();
        PreferenceScreen preferenceScreen = getPreferenceScreen();
        // Throws if getPreferenceScreen() returned null, before any listener is touched.
        Intrinsics.checkExpressionValueIsNotNull(preferenceScreen, "preferenceScreen");
        preferenceScreen.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Both checks throw when given null, so the key comparisons below never see a null key.
        Intrinsics.checkParameterIsNotNull(sharedPreferences, "sharedPreferences");
        Intrinsics.checkParameterIsNotNull(key, "key");
        // both known keys are matched, but neither needs any action here
        if (Intrinsics.areEqual(key, SettingsFragment.companion.getLanguageSettingsKey())) {
            ;
        } else if (Intrinsics.areEqual(key, SettingsFragment.companion.getUpdateNotificationKey())) {
            ;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PreferenceScreen preferenceScreen = getPreferenceScreen();
        Intrinsics.checkExpressionValueIsNotNull(preferenceScreen, "preferenceScreen");
        // Registering is repeated on every call, so onPause() must have unregistered it in between.
        preferenceScreen.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Assigned in the static block; both getters return the values read at call time.
     */
    private static String languageSettingsKey;

    private static String updateNotificationKey;

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getLanguageSettingsKey() {
            return SettingsFragment.getLanguageSettingsKey();
        }

        public final String getUpdateNotificationKey() {
            return SettingsFragment.getUpdateNotificationKey();
        }
    }


    static {
        languageSettingsKey = "languageSettings";
        updateNotificationKey = "updateNotificationSetting";
        companion = new Companion(null);
    }
}
