/*
 * Thin wrappers over Logcat; String.valueOf turns a null message into the text "null".
 */
package com.selrinor.da.nui.ara40lhg.logutil;

import android.util.Log;

public class LogUtil {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
