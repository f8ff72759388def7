/*
 * Shows the signed-in user's name, phone number and registration time, and lets the user export
 * them to a text file and open that file in another app. initData reads the cached user bean and,
 * when it has a uid, sends a Base64-encoded JSON request through OkNetUtil with
 * GetUserInfoCallback. The callback writes the activity's userName, phoneName and regesterTime
 * fields and their TextViews, which writeUserInfoToLocal and getUserInfoFileName later read. The
 * "title" extra sets the heading, and the review title hides both download views.
 */
package com.torsarix.nui.yhsuper.ui.user

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.selrinor.gameutil.GameUtil
import com.selrinor.da.nui.pay.OkNetUtil
import com.selrinor.da.nui.ara40lhg.logutil.LogUtil
import com.selrinor.da.nui.jsbridge.UrlConstants
import com.selrinor.da.nui.jsbridge.BaseActivity
import com.selrinor.da.nui.jsbridge.Constants
import com.selrinor.da.nui.jsbridge.JsonCache
import com.selrinor.da.nui.jsbridge.ToastUtil
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean
import com.selrinor.gameutil.R

import java.io.File

import org.json.JSONObject

class UserInfoManagerActivity : BaseActivity(), View.OnClickListener {
    private var userName: String = ""
    /**
     * Placeholder until the response brings a non-empty phone_num; because the export file is
     * named after this value, it changes which file is written, checked and opened.
     */
    private var phoneName = "未绑定"
    /**
     * Assigned in initView and read by the callback and writeUserInfoToLocal; reading it before
     * initView throws UninitializedPropertyAccessException.
     */
    private lateinit var tvDownloadInfo: TextView
    private lateinit var regesterTime: String
    /**
     * Set only in initView; when true the callback leaves tvDownloadInfo hidden instead of
     * re-showing it.
     */
    private var reviewUi = false

    override fun getLayoutView(): View {
        return LayoutInflater.from(this).inflate(R.layout.activity_user_info_manager, null)
    }

    override fun initData() {
        getUserInfo(this)
    }

    override fun initView() {
        val tvApplyDownload = findViewById<TextView>(R.id.tv_apply_download)
        tvApplyDownload.setOnClickListener(this)
        tvDownloadInfo = findViewById(R.id.tv_download_info)
        tvDownloadInfo.setOnClickListener(this)
        val title = intent.getStringExtra("title")
        if (title != null) {
            findViewById<TextView>(R.id.title).text = title
            // Exact string match against the resource text, so any other title keeps the download
            // views.
            if (title == getString(R.string.persional_info_review)) {
                tvApplyDownload.visibility = View.GONE
                tvDownloadInfo.visibility = View.GONE
                reviewUi = true
            }
        }
        findViewById<ImageView>(R.id.ib_back).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ib_back -> {
                finish()
            }
            R.id.tv_apply_download -> {
                writeUserInfoToLocal(v.context)
            }
            R.id.tv_download_info -> {
                var intent = Intent(Intent.ACTION_VIEW)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                val context = v.context //获取到view的上下文，是谁把view加载到布局上，view的上下文就是谁。
                // The path comes from the current phoneName; a missing file is only logged, and
                // the viewer still receives its Uri.
                val file: File = File(getUserInfoFileName(context))
                LogUtil.debug(
                    TAG,
                    "onClick: file exist = ${file.exists()}, ${file.getAbsolutePath()}"
                )
                var url = if (Build.VERSION.SDK_INT >= 24) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    GameUtil.getFileUri(v.context.applicationContext, file)
                } else {
                    Uri.fromFile(file)
                }
                intent.setDataAndType(url, "text/plain")
                LogUtil.debug(TAG, "onClick: url = $url, intent = $intent")
                // With no app able to show text/plain, the exception is printed and nothing else
                // happens.
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun getUserInfo(context: Context) {
        val userInfoBean = JsonCache.getInstance(context)
            .getObject(Constants.USER_INFO_KEY, NativeUserInfoBean::class.java)
        LogUtil.debug(TAG, "getUserInfo: $userInfoBean")
        // finish() does not stop this method, so the return is what keeps the request from being
        // sent without a uid.
        if (userInfoBean == null || TextUtils.isEmpty(userInfoBean.uid)) {
            finish()
            Log.e(TAG, "getUserInfo: uid is empty")
            return
        }
        // A cached name is kept, and the callback only fills userName when it is still empty, so
        // the cached value wins over the server's.
        if (!TextUtils.isEmpty(userInfoBean.userName)) {
            userName = userInfoBean.userName!!
        }
        Log.d(TAG, "getUserInfo: userName = $userName")
        val content = JSONObject().apply {
            put("uid", userInfoBean.uid)
            put("chid", GameUtil.getMainChannel(context))
            put("subChid", GameUtil.getSubChannel(context))
            put("pkgName", context.packageName)
        }
        // Flag 0 is Base64.DEFAULT, which inserts line breaks every 76 output characters and ends
        // with a newline.
        val encodedString = Base64.encodeToString(content.toString().toByteArray(Charsets.UTF_8), 0)
        Log.d(TAG, "getUserInfo: $encodedString")
        val url = UrlConstants.GET_USER_INFO
        LogUtil.debug(TAG, "getUserInfo: $url, $content")
        OkNetUtil.getInstance().request(url, encodedString, GetUserInfoCallback(context, this))
    }

    private fun writeUserInfoToLocal(context: Context) {
        // regesterTime is lateinit and set only when the user-info response parses; until then
        // there is nothing to export, so apply download does nothing.
        if (!::regesterTime.isInitialized) return
        // Three lines, one per field.
        val userInfo: String = "用户名称：${userName}\n手机号：${phoneName}\n注册时间：${regesterTime}"
        val file: File = File(getUserInfoFileName(context))
        if (file.exists()) {
            file.delete()
        }
        // The parent is cacheDir/Download, created on the first export.
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }
        file.writeText(userInfo)
        LogUtil.debug(TAG, "writeUserInfoToLocal: ${file.readText()}")
        var tip = context.getString(R.string.download_done)
        // The absolute path is substituted into the download_done format string.
        tip = String.format(tip, file.absolutePath)
        ToastUtil.showLong(context, tip)
        // Showing the path makes tvDownloadInfo tappable, which opens the same file through
        // onClick.
        tvDownloadInfo.text = file.absolutePath
        tvDownloadInfo.visibility = View.VISIBLE
    }

    /**
     * Example: cacheDir /data/x/cache with phoneName 12345 gives /data/x/cache/Download/12345.txt;
     * an export made while the placeholder is current lands in a differently named file.
     */
    private fun getUserInfoFileName(context: Context): String {
        var fileName =
            "${context.cacheDir.absolutePath}${File.separator}Download${File.separator}${this.phoneName}.txt"
        LogUtil.debug(TAG, "getUserInfoFileName: $fileName")
        return fileName
    }

    /**
     * Holds the activity to write its private fields and views directly once the response is
     * handled.
     */
    class GetUserInfoCallback(val context: Context, val activity: UserInfoManagerActivity) :
        OkNetUtil.Callback {
        override fun onSuccess(response: String) {
            LogUtil.debug(TAG, "success $response")
            // An empty body counts as a server error: toast, then close the screen.
            if (TextUtils.isEmpty(response)) {
                LogUtil.debug(TAG, "server return empty")
                ToastUtil.show(context, "server exception")
                activity.finish()
                return
            }
            var jsonObj = JSONObject(response)
            // optInt gives 0 when "code" is absent, which takes the error branch below.
            val code = jsonObj.optInt("code")
            if (code == 200) {
                // The payload is Base64 of UTF-8 JSON, mirroring how the request was encoded.
                var base64DecodeData: String = String(
                    Base64.decode(jsonObj.optString("data"), 0),
                    Charsets.UTF_8
                )
                LogUtil.debug(TAG, "onSuccess: decryptResponse = $base64DecodeData")
                try {
                    var dataJsonObj: JSONObject = JSONObject(base64DecodeData)
                    // optString yields an empty string for a missing key, so the view is still
                    // refreshed with whatever activity.userName holds.
                    var userName = dataJsonObj.optString("user_name")
                    if (userName != null) {
                        Log.d(TAG, "onSuccess: user_name = $userName, ${activity.userName}")
                        if (TextUtils.isEmpty(activity.userName)) {
                            activity.userName = userName
                        }
                        var tvUserNameValue = activity.findViewById<TextView>(R.id.tv_user_name_value)
                        tvUserNameValue.text = activity.userName
                    }
                    var phoneName = dataJsonObj.optString("phone_num")
                    if (phoneName != null) {
                        // An empty phone_num keeps the placeholder, and the TextView shows it.
                        if (!TextUtils.isEmpty(phoneName)) {
                            activity.phoneName = phoneName
                        }
                        var tvUserPhoneValue = activity.findViewById<TextView>(R.id.tv_user_phone_value)
                        tvUserPhoneValue.text = activity.phoneName
                        if (!activity.reviewUi) {
                            // Reveals an earlier export for this phone number, if its file is
                            // present.
                            var userInfoFile = File(activity.getUserInfoFileName(context))
                            if (userInfoFile.exists()) {
                                activity.tvDownloadInfo.visibility = View.VISIBLE
                                activity.tvDownloadInfo.text = userInfoFile.absolutePath
                            } else {
                                activity.tvDownloadInfo.visibility = View.GONE
                            }
                        }
                    }
                    // A missing reg_time still assigns an empty string, which initializes
                    // regesterTime and so enables exporting.
                    var regTime = dataJsonObj.optString("reg_time")
                    if (regTime != null) {
                        var tvUserRegisterTimeValue = activity.findViewById<TextView>(R.id.tv_user_register_time_value)
                        tvUserRegisterTimeValue.text = regTime
                        activity.regesterTime = regTime
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtil.debug(TAG, "json exception")
                    ToastUtil.show(context, R.string.server_exception)
                    activity.finish()
                }

            } else {
                ToastUtil.show(context, R.string.server_exception)
                activity.finish()
            }
        }

        /**
         * The failure text is shown to the user as given, and the screen closes.
         */
        override fun onFailed(info: String) {
            LogUtil.debug(TAG, "failed = $info")
            ToastUtil.show(context, info)
            activity.finish()
        }

    }

    companion object {
        private const val TAG = "UserInfoManagerActivity"
        @JvmStatic
        fun startActivity(context: Context, title: String) {
            Log.d(TAG, "startActivity: $title")
            var intent = Intent(context, UserInfoManagerActivity::class.java)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }
}
