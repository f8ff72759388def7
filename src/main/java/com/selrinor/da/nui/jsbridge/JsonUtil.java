/*
 * Gson conversion through one shared instance; Gson is thread-safe, so concurrent callers may
 * share it.
 */
package com.selrinor.da.nui.jsbridge;

import com.google.gson.Gson;

public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
