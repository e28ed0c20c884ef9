package com.app.livideo.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's settings in the default SharedPreferences, the same file both
 * logout paths clear with PreferenceManager.getDefaultSharedPreferences(...).edit().clear().
 */
public class Preferences {

    public static int getPreference(String key, Context context, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    public static String getPreference(String key, Context context, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static boolean getPreference(String key, Context context, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setPreference(String key, int value, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static void setPreference(String key, String value, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void setPreference(String key, boolean value, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
