/*
 * Starts the AppLog analytics SDK through init and caches the ids it hands out. init builds an
 * InitConfig from an app id chosen by package name and a channel string, turns off auto tracking,
 * and sends uploads to a fixed domain with encryption and compression. SDK logs go to onLog and
 * payload encryption goes to Encryptor; init then starts AppLog and adds an app version code
 * header. setABTestGroup stores the group as a user profile property.
 */
package com.example.bytedancebi

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.selrinor.gameutil.GameUtil
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.bytedance.applog.UriConfig
import com.example.bytedancebi.util.BiLogger
import com.example.bytedancebi.util.Encryptor
import org.json.JSONObject

object BiManager {
    private const val TAG = "BiManager"

    /**
     * Set only in onLog, so it reads null until the SDK first logs; did and iid follow the same
     * rule.
     */
    var ssid: String? = null
        private set
    var did: String? = null
        private set

    var iid: String? = null
        private set

    private fun setVersionCode(context: Context) {
        val headers: MutableMap<String, Any> = HashMap()
        val apkVersionCode = GameUtil.getAppVersionCode(context)
        Log.d(TAG, "setVersionCode: apkVer = $apkVersionCode")
        headers["da_app_version_code"] = apkVersionCode
        AppLog.setHeaderInfo(headers as HashMap<String?, Any?>?)
    }

    @JvmStatic
    fun init(application: Context, mainChId: Int, subChId: Int) {
        Log.d(TAG, "init: $application, $mainChId, $subChId")
        val config = InitConfig(
            getAppId(application, mainChId, subChId),
            "${mainChId}_$subChId"
        )
        config.isAutoTrackEnabled = false
        config.uriConfig = UriConfig.createByDomain(
            "https://rangers.analytics.example",
            null
        )
        config.setLogger { s, e -> onLog(s, e) }
        config.setEncryptor { bs, size -> encrypt(bs, size) }
        AppLog.setEncryptAndCompress(true)
        config.isAutoStart = true
        AppLog.init(application, config)
        setVersionCode(application)

    }

    private fun onLog(s: String?, e: Throwable?) {
        // Each id is fetched again only while it is empty, so the first non-empty value from
        // AppLog is kept for every later line.
        if (TextUtils.isEmpty(ssid)) {
            ssid = AppLog.getSsid()
        }

        if (TextUtils.isEmpty(did)) {
            did = AppLog.getDid()
        }

        if (TextUtils.isEmpty(iid)) {
            iid = AppLog.getIid()
        }
        val info = "ssid:\t${ssid}\n" +
                "\tdid:\t${did}\n" +
                "\tiid:\t${iid}\n" +
                "\ts:\t$s" +
                if (e != null) " ,\n\tthrowable:\t${e.message}" else ""
        BiLogger.log(TAG, info)
    }

    private fun encrypt(bytes: ByteArray, size: Int): ByteArray {
        return Encryptor.encrypt(bytes, size)
    }

    private fun getAppId(context: Context, mainChId: Int, subChId: Int): String {
        val packageName = context.packageName
        // Every package other than com.cw.super keeps this default, including the first branch,
        // which changes nothing.
        var appId = "YOUR_APP_ID"
        if (packageName == "com.selrinor.da.nui") {
            // keeps the default app id
        } else if (packageName == "com.cw.super") {
            appId = "YOUR_SECOND_APP_ID"
        }
        Log.d(TAG, "getAppId: $appId")
        return appId
    }

    fun setABTestGroup(abTest: String = "DEFAULT") {
        Log.d(TAG, "setABTestGroup: $abTest")
        val jsonObject = JSONObject()
        jsonObject.put("da_user_ab_test_group", abTest)
        AppLog.profileSet(jsonObject)
    }

    fun setRid(rid: String) {
        Log.d(TAG, "setRid: ${rid}")
    }
}
