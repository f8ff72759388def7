/*
 * Collects event properties into one JSONObject through chained putKey calls and sends them as a
 * single AppLog event in apply. Putting an existing key replaces its value.
 */
package com.example.bytedancebi

import android.util.Log
import com.bytedance.applog.AppLog
import org.json.JSONArray
import org.json.JSONObject

class BiReport {
    private val TAG = "BiReport"
    val jsonObject: JSONObject by lazy {
        Log.d(TAG, ": jsonObject init")
        JSONObject()
    }

    companion object {
        @JvmStatic
        fun builder(): BiReport {
            return BiReport()
        }
    }


    fun putKey(key: String, eventVal: Int): BiReport {
        jsonObject.put(key, eventVal)
        return this
    }

    fun putKey(key: String, eventVal: String): BiReport {
        jsonObject.put(key, eventVal)
        return this
    }

    fun putKey(key: String, eventVal: JSONArray): BiReport {
        jsonObject.put(key, eventVal)
        return this
    }

    /**
     * An event with no properties is dropped instead of sent. A second apply sends the same object
     * again.
     */
    fun apply(key: String) {
        if (jsonObject.length() == 0) {
            Log.d(TAG, "apply: jsonObject is empty")
            return
        }
        Log.d(TAG, "apply: key: $key : $jsonObject")
        AppLog.onEventV3(key, jsonObject)
    }
}
