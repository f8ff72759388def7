/*
 * Keeps typed values by key in one private SharedPreferences file, reached through a lazily
 * created singleton. Each put applies its edit asynchronously and returns the same instance, so
 * puts can be chained. Getters return the caller's default when the key is absent.
 */
package com.selrinor.da.nui.pay;

import android.content.Context;
import android.content.SharedPreferences;

public class DownloadPrefs {
    private static DownloadPrefs instance;
    private SharedPreferences prefs;

    private DownloadPrefs(Context context) {
        prefs = context.getSharedPreferences("download_sp", Context.MODE_PRIVATE);
    }

    public static synchronized DownloadPrefs getInstance(Context context) {
        if (instance == null) {
            // The static instance holds the application context rather than the caller's context,
            // so an activity passed in is not kept alive.
            instance = new DownloadPrefs(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The boxed default is unboxed for SharedPreferences.getLong, so a null default throws
     * NullPointerException.
     */
    public long getLong(String key, Long defaultV) {
        return prefs.getLong(key, defaultV);
    }

    public DownloadPrefs putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
        return this;
    }

    public DownloadPrefs putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
        return this;
    }

    public DownloadPrefs putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
        return this;
    }

    public DownloadPrefs putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
        return this;
    }

    public DownloadPrefs putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
        return this;
    }

    /**
     * The boxed default is unboxed here as well, so a null default is not allowed, and the float
     * result is boxed on return.
     */
    public Float getFloat(String key, Float defaultV) {
        return prefs.getFloat(key, defaultV);
    }

    public void remove(String key) {
        // Checking contains first means no editor is opened or applied when the key is already
        // absent.
        if (contains(key)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(key);
            editor.apply();
        }
    }

    public int getInt(String key, int defaultV) {
        return prefs.getInt(key, defaultV);
    }

    public Boolean getBoolean(String key, boolean defaultV) {
        return prefs.getBoolean(key, defaultV);
    }

    public String getString(String key, String defaultV) {
        return prefs.getString(key, defaultV);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

}
