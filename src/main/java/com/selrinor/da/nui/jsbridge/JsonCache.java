package com.selrinor.da.nui.jsbridge;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Objects kept as JSON in a private prefs file (the logged-in user under Constants.USER_INFO_KEY).
 */
public class JsonCache {

    private static final String PREFS_NAME = "json_cache";
    private static JsonCache instance;
    private final Context appContext;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private JsonCache(Context appContext) {
        this.appContext = appContext;
        prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** One instance per application context. */
    public static synchronized JsonCache getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context replaces the instance; every instance uses the same
        // prefs file.
        if (instance == null || instance.appContext != app) {
            instance = new JsonCache(app);
        }
        return instance;
    }

    /** The object stored under key, or null when nothing is stored or the text does not parse. */
    public <T> T getObject(String key, Class<T> cls) {
        String json = prefs.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            // Stored text of the wrong shape gives null rather than an exception.
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public void putObject(String key, Object value) {
        // apply writes to disk in the background; getObject sees the new value at once.
        prefs.edit().putString(key, gson.toJson(value)).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
