/*
 * Reads a boolean from the app's default SharedPreferences, returning defValue when the key is
 * absent.
 */
package com.valrevio.news.helpers;

import android.preference.PreferenceManager;

import com.valrevio.news.VCHApplication;

public class PreferenceHelper {

    public static boolean getBooleanPreference(String key, boolean defValue ) {
        return PreferenceManager.getDefaultSharedPreferences(VCHApplication.Companion.getInstance()).getBoolean(key, defValue);
    }
}
