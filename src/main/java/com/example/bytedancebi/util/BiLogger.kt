package com.example.bytedancebi.util

import android.util.Log

/**
 * Writes the AppLog SDK's log lines to Logcat.
 */
object BiLogger {

    @JvmStatic
    fun log(tag: String, msg: String) {
        // Debug level, under the caller's own tag.
        Log.d(tag, msg)
    }
}
