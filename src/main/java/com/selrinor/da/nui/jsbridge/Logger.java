/*
 * Thin wrappers over android.util.Log at debug and info level.
 */
package com.selrinor.da.nui.jsbridge;

import android.util.Log;

/**
 * Log lines of the HTTP library and the ABI code.
 */
public class Logger {

    private static final String TAG = "Logger";
    public static final String TAG_REQUEST = "HttpRequest";
    public static final String TAG_CONNECTION = "HttpConnection";
    public static final String TAG_RESPONSE = "HttpResponse";

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logElapsed(long startMillis) {
        // Expects a System.currentTimeMillis value; one taken 250 ms earlier logs "elapsed 250
        // ms".
        Log.d(TAG, "elapsed " + (System.currentTimeMillis() - startMillis) + " ms");
    }
}
