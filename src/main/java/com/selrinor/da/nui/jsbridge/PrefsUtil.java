/*
 * Static helpers that read and write typed values in the "app_prefs" private SharedPreferences
 * file. Each getter returns a fixed default when the key is absent. Each setter commits its change
 * asynchronously with apply().
 */
package com.selrinor.da.nui.jsbridge;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * App flags and values, kept in one private prefs file.
 */
public class PrefsUtil {

    private static final String PREFS_NAME = "app_prefs";

    /**
     * The application context is used, so every caller reaches the same file whatever Context it
     * passes, and no activity is held.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        // An absent key reads as false, the same as a stored false.
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putFlag(Context context, String key) {
        putBoolean(context, key, true);
    }

    public static String getString(Context context, String key) {
        // An absent key gives "", so a missing value and a stored empty string look the same to
        // callers.
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // -1 marks an absent key, so -1 cannot be told apart from a stored -1.
        return prefs(context).getInt(key, -1);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static Set<String> getStringSet(Context context, String key) {
        // The stored set is copied, so callers may change the returned set without altering the
        // instance that SharedPreferences holds.
        return new HashSet<>(prefs(context).getStringSet(key, new HashSet<String>()));
    }

    public static void putStringSet(Context context, String key, Set<String> value) {
        // The input is copied, so later changes to the caller's set do not reach what is written.
        // A null value makes the HashSet constructor throw.
        prefs(context).edit().putStringSet(key, new HashSet<>(value)).apply();
    }
}
