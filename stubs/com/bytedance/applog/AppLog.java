/*
 * Stand-in for the ByteDance/Volcengine "DataRangers" AppLog analytics SDK (closed, not on Maven
 * Central). It uploads nothing: it records what it is given (the init config, the header, the
 * user profile and each event with its properties) so a run or a test can show it. Each call
 * writes one log line, through the config's logger once init has set one. When encryption is on,
 * the body each event would be uploaded in is passed through the config's encryptor and kept.
 * The SDK's ids (ssid, did, iid) come from its server, so here they stay null.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AppLog {

    private static final String TAG = "AppLog";

    private static InitConfig initConfig;
    private static boolean encryptAndCompress;
    private static final HashMap<String, Object> headerInfo = new HashMap<>();
    private static final JSONObject profile = new JSONObject();
    private static final List<Event> events = new ArrayList<>();

    /** One event as given to onEventV3, with the body it would be uploaded in. */
    public static class Event {
        public final String name;
        public final JSONObject params;
        public final byte[] uploadBody;

        Event(String name, JSONObject params, byte[] uploadBody) {
            this.name = name;
            this.params = params;
            this.uploadBody = uploadBody;
        }
    }

    public static synchronized void init(Context context, InitConfig config) {
        initConfig = config;
        log("init: " + config);
    }

    public static synchronized void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
        log("setEncryptAndCompress: " + enable);
    }

    public static synchronized void setHeaderInfo(HashMap<String, Object> custom) {
        if (custom != null) {
            headerInfo.putAll(custom);
        }
        log("setHeaderInfo: " + custom);
    }

    public static String getSsid() {
        return null;
    }

    public static String getDid() {
        return null;
    }

    public static String getIid() {
        return null;
    }

    public static synchronized void profileSet(JSONObject params) {
        if (params != null) {
            for (Iterator<String> it = params.keys(); it.hasNext(); ) {
                String key = it.next();
                try {
                    profile.put(key, params.opt(key));
                } catch (JSONException e) {
                    Log.w(TAG, "profileSet: " + key, e);
                }
            }
        }
        log("profileSet: " + params);
    }

    public static synchronized void onEventV3(String event, JSONObject params) {
        JSONObject copy = new JSONObject();
        byte[] body = null;
        try {
            copy = params == null ? copy : new JSONObject(params.toString());
            JSONObject packed = new JSONObject().put("event", event).put("params", copy).put("header", new JSONObject(headerInfo));
            body = packed.toString().getBytes(StandardCharsets.UTF_8);
            if (encryptAndCompress && initConfig != null && initConfig.getEncryptor() != null) {
                body = initConfig.getEncryptor().encrypt(body, body.length);
            }
        } catch (JSONException e) {
            Log.w(TAG, "onEventV3: " + event, e);
        }
        events.add(new Event(event, copy, body));
        log("onEventV3: " + event + " " + copy + (initConfig == null ? " (before init)" : ""));
    }

    public static synchronized InitConfig getInitConfig() {
        return initConfig;
    }

    public static synchronized HashMap<String, Object> getHeaderInfo() {
        return new HashMap<>(headerInfo);
    }

    public static synchronized JSONObject getProfile() {
        return profile;
    }

    public static synchronized List<Event> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    private static void log(String msg) {
        if (initConfig != null && initConfig.getLogger() != null) {
            initConfig.getLogger().log(msg, null);
        } else {
            Log.d(TAG, msg);
        }
    }
}
