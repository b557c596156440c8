/*
 * Stores and reads strings in the app's default SharedPreferences, reached through the application
 * instance's context. All three methods share that one preference file, so a value written by
 * putString is what the getters read back.
 */
package com.valrevio.news.helpers;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.valrevio.news.VCHApplication;

public final class AppControlStore {
    public static final AppControlStore INSTANCE;
    private static final String APP_CONTROL_DATA_NAME = "app_control_data";

    public final void putString(String key, String value) {
        VCHApplication application = VCHApplication.Companion.getInstance();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(application != null ? application.getApplicationContext() : null).edit();
        editor.putString(key, value);
        // commit writes synchronously, so the caller waits for the disk write and a read made
        // right after returns the new value.
        editor.commit();
    }

    public final String getStringOrDefault(String key, String defValue) {
        VCHApplication application = VCHApplication.Companion.getInstance();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(application != null ? application.getApplicationContext() : null);
        String value = sharedPreferences.getString(key, defValue);
        return value;
    }

    public final String getString(String key) {
        VCHApplication application = VCHApplication.Companion.getInstance();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(application != null ? application.getApplicationContext() : null);
        // A missing key yields "", so callers cannot tell an absent key from a stored empty
        // string. getStringOrDefault lets them choose the fallback.
        String value = sharedPreferences.getString(key, "");
        return value;
    }

    private AppControlStore() {
    }

    static {
        AppControlStore store = new AppControlStore();
        INSTANCE = store;
    }
}
