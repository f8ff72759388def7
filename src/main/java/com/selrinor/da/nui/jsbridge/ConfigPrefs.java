/*
 * Reads single values from an app-private SharedPreferences file named by the caller; each call
 * fetches the file again and returns def when the key is absent.
 */
package com.selrinor.da.nui.jsbridge;

import android.content.Context;

/**
 * Reads one value from a named prefs file.
 */
public class ConfigPrefs {

    public static String getString(Context context, String prefsFile, String key, String def) {
        return context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE).getString(key, def);
    }

    public static int getInt(Context context, String prefsFile, String key, int def) {
        return context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE).getInt(key, def);
    }
}
