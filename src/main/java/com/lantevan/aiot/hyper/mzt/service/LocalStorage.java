/*
 * Keeps the app's string, boolean and long settings in one private SharedPreferences file that
 * init opens; every other method goes through the static preferences field, so init must run
 * before any get or set.
 */
package com.lantevan.aiot.hyper.mzt.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings of the app in one SharedPreferences file; a missing key reads as the default.
 */
public class LocalStorage {
    private static SharedPreferences preferences = null;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("hyper", Context.MODE_PRIVATE);
    }

    public static String get(String key) {
        return get(key, "");
    }

    public static String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static void set(String key, String value) {
        // apply writes to disk in the background, but the next get sees the new value at once.
        preferences.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key) {
        // A missing key reads as 0.
        return preferences.getLong(key, 0);
    }

    public static void setLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
