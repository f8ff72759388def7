/*
 * Exposes native Android actions to JavaScript running in a WebView: screen navigation, login,
 * sharing through ShareSDK's one-key share, WeChat mini-program launch, payment, SMS verification
 * codes and device or app info queries. Each instance is built with either a host Activity or a
 * WebCallback. Calls that affect the UI are posted to the main thread and forwarded to whichever
 * of the two is present, and to the Activity only when it implements BrowserLauncher. Several
 * methods cast context to Activity, so those calls need a bridge built with an Activity context.
 * The SMS flow needs initMobSMS before getSmsCode, and a completed invite share leads to a
 * Retrofit request that opens one of two result dialogs.
 */
package com.selrinor.da.nui.jsbridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.selrinor.gameutil.R;
import com.selrinor.da.nui.pay.PrivacyDialogHelper;
import com.selrinor.da.nui.pay.PayCallback;
import com.selrinor.da.nui.pay.jsbridge.PasswordActivity;
import com.selrinor.gameutil.GameUtil;
import com.torsarix.nui.yhsuper.bean.InviteShareSuccBean;
import com.torsarix.nui.yhsuper.ui.user.UserInfoManagerActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 提供H5调用原生方法
 * 方法一定要有@JavascriptInterface注解
 *
 */

public class JsBridge {
    /**
     * Used by the phone-info and app-name queries; the other log lines use logTag.
     */
    private static final String TAG = "JavaScriptInterface";
    private static final String logTag = "JavaScriptInterfaceWebFragment";
    // 网页可以打开的页面
    private static final List<String> WEB_ACTIVITIES = Arrays.asList(ReceiveRewardActivity.class.getName(),
            PasswordActivity.class.getName(), AboutActivity.class.getName(), ModuleConfigActivity.class.getName(),
            QuestionFeedbackActivity.class.getName(), UserInfoManagerActivity.class.getName());
    /**
     * Used for every launch, toast, preference and SDK call here; the methods that cast it to
     * Activity throw ClassCastException when it is any other kind of Context.
     */
    private Context context;
    /**
     * Set only by the first constructor and null after the WebCallback constructor, so the
     * instanceof BrowserLauncher checks below then fail and nothing is forwarded to it.
     */
    private Activity activity;
    //与web的交互回调接口
    private WebCallback webCallback;
    private WebView webView;

    /**
     * Activity-hosted form: webCallback stays null, so forwarded calls reach only the activity,
     * and only if it implements BrowserLauncher.
     */
    public JsBridge(Context context, Activity activity, WebView webView) {
        this.context = context;
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Callback-hosted form: activity stays null, so forwarded calls reach only webCallback.
     */
    public JsBridge(Context context, WebCallback webCallback, WebView webView) {
        this.context = context;
        this.webCallback = webCallback;
        this.webView = webView;
    }

    /**
     * Launches a screen by its fully qualified class name, but only when the string exactly equals
     * one of the WEB_ACTIVITIES names; any other value returns without effect. The ComponentName
     * is always built with this app's own package name.
     */
    @JavascriptInterface
    public void webStartActivity(String activityPath) {
        if (!WEB_ACTIVITIES.contains(activityPath)) {
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), activityPath));
        context.startActivity(intent);
    }

    /**
     * Delegates to the three-argument form with isShowOtherLogin set to true.
     */
    @JavascriptInterface
    public void startLogin(int requestCode, String params) {
       startLogin(requestCode,params,true);
    }

    /**
     * Opens LoginActivity for a result, passing params as the "url" extra, so the outcome comes
     * back to the host Activity under requestCode. Requires context to be an Activity.
     */
    @JavascriptInterface
    public void startLogin(int requestCode, String params,boolean isShowOtherLogin) {
        Log.d(logTag, "webUrl = " + params);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("url", params);
        intent.putExtra("isShowOtherLogin", isShowOtherLogin);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Finishing first and then starting MainActivity with tabType 0 replaces the web screen with
     * the main screen's first tab; the days dialog's button runs the same sequence.
     */
    @JavascriptInterface
    public void startMianActivity() {
        ((Activity) context).finish();
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("tabType", 0);
        context.startActivity(intent);
    }

    /**
     * Returns Build.BRAND only when it exactly and case-sensitively matches one of the listed
     * names, otherwise an empty string. For example, a brand of "Xiaomi" returns "Xiaomi", while
     * "xiaomi" or "samsung" returns "".
     */
    @JavascriptInterface
    public String getDeviceModel() {
      String deviceModel="";
        switch (Build.BRAND){
            case "Huawei":
                deviceModel = "Huawei";
                break;
            case "Meizu":
                deviceModel = "Meizu";
                break;
            case "Xiaomi":
                deviceModel = "Xiaomi";
                break;
            case "Sony":
                deviceModel = "Sony";
                break;
            case "OPPO":
                deviceModel = "OPPO";
                break;
            case "LG":
                deviceModel = "LG";
                break;
            case "vivo":
                deviceModel = "vivo";
                break;
            case "Letv":
                deviceModel = "Letv";
                break;
            case "nubia":
                deviceModel = "nubia";
                break;
            case "OnePlus":
                deviceModel = "OnePlus";
                break;
            case "360":
                deviceModel = "360";
                break;
            case "ZUK":
                deviceModel = "ZUK";
                break;
        }
        return deviceModel;
    }

    /**
     * Stores a page-chosen key and value through PrefsUtil; getBoolean_false reads the same key
     * back.
     */
    @JavascriptInterface
    public void saveBoolean(String key, boolean value) {
        PrefsUtil.putBoolean(context, key, value);
    }

    @JavascriptInterface
    public boolean getBoolean_false(String key) {
        return PrefsUtil.getBoolean(context, key);
    }

    /**
     * JavascriptInterface methods are invoked on a WebView background thread, so the refresh is
     * posted to the UI thread before any view is touched; both targets are tried and whichever is
     * present is called.
     */
    @JavascriptInterface
    public void refreshWebView() {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof BrowserLauncher) {
                    ((BrowserLauncher) activity).onRefresh();
                }
                if (webCallback != null) {
                    webCallback.onRefresh();
                }
            }
        });
    }



    /**
     * Same dispatch as refreshWebView, asking the host to navigate back.
     */
    @JavascriptInterface
    public void webViewGoBack() {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof BrowserLauncher) {
                    ((BrowserLauncher) activity).goBack();
                }
                if (webCallback != null) {
                    webCallback.goBack();
                }
            }
        });
    }



    /**
     * The instanceof and null checks run on the calling bridge thread, and a separate UI-thread
     * runnable is posted for each target that passes them.
     */
    @JavascriptInterface
    public void setRefreshEnable(final boolean enable) {
        if (activity instanceof BrowserLauncher) {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((BrowserLauncher) activity).setRefreshEnabled(enable);
                }
            });

        }
        if (webCallback != null) {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webCallback.setRefreshEnabled(enable);
                }
            });
        }
    }

    /**
     * Launches a WeChat mini program through the open SDK, with origId as the program's original
     * id and path applied only when AppHelper.isPathValid accepts it. xcxType 0 selects release, 1
     * test and 2 preview; any other value keeps the release default set before the switch, so 7
     * opens the release build.
     */
    @JavascriptInterface
    public void openWxXcx(final String origId, final String path, final int xcxType) {
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        //填小程序原始id
        req.userName = origId;
        if (AppHelper.isPathValid(path)) {
            //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.path = path;
        }
        //可选打开 开发版，体验版和正式版
        int wxxcxType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        switch (xcxType) {
            case 0:
                wxxcxType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                break;
            case 1:
                wxxcxType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;
                break;
            case 2:
                wxxcxType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
                break;

        }
        req.miniprogramType = wxxcxType;

        msgApi.sendReq(req);
    }


    /**
     * The one-argument form only changes toolbar visibility; the two-argument overload also passes
     * an immersion style, which the two host kinds receive through differently named methods.
     */
    @JavascriptInterface
    public void hasWebViewToolbar(final int hasStyle) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof BrowserLauncher) {
                    ((BrowserLauncher) activity).setToolbarVisibility(hasStyle);
                }
                if (webCallback != null) {
                    webCallback.setToolbarVisibility(hasStyle);
                }
            }
        });

    }

    @JavascriptInterface
    public void hasWebViewToolbar(final int visibility, final int immersionStyle) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof BrowserLauncher) {
                    ((BrowserLauncher) activity).setToolbar(visibility, immersionStyle);
                }
                if (webCallback != null) {
                    webCallback.setToolbarStyle(visibility, immersionStyle);
                }
            }
        });

    }


    /**
     * Encrypts the raw payment parameters with CryptoUtil and hands them to PayManager as the
     * single "data" entry. Nothing happens when context is null or payParam is null or empty. Any
     * exception during encryption or payment setup is printed and swallowed, and the pay result is
     * only logged, not passed back to the page.
     */
    @JavascriptInterface
    public void wxParam(String payParam) {
        Log.d(logTag, "wxParam: data = " + payParam + ", context = " + context);
        if (context != null && !TextUtils.isEmpty(payParam)) {
            try {
                // PayManager receives this encrypted string rather than payParam itself.
                String data = CryptoUtil.encrypt(payParam, "PLACEHOLDER_KEY_");
                Map<String, Object> param = new HashMap<>();
                param.put("data", data);
                // The cast requires context to be an Activity; a ClassCastException here is caught
                // by the surrounding catch.
                PayManager.getInstance(context).pay((Activity) context, param, new PayCallback() {
                    @Override
                    public void onPayFinish(int payType, int result, String msg) {
                        Log.d(logTag, "onPayFinish: type = " + payType + ", result = " + result + ", payId = " + msg);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 分享给好友，分享成功后请求邀请奖励
     *
     * @param shareId 分享Id
     * type 分享类型 0=微信 1=朋友圈 2=qq 3=qq空间 4=微博
     * shareImgUrl 分享图片地址
     */
    @JavascriptInterface
    public void shareToFriend(final int type, final String shareImgUrl, final String shareId) {
        // Builds a one-key share for the image, chooses the platform from type, and on success
        // shows a loading indicator and requests the invite reward for shareId. Only type 3
        // (QZone) sets a title, site and text, using the image URL as both link fields; a type
        // outside 0 to 4 sets no platform.
        final OnekeyShare oks = new OnekeyShare();
        oks.setImageUrl(shareImgUrl);
        switch (type) {
            case 0:
                oks.setPlatform(Wechat.NAME);
                break;
            case 1:
                oks.setPlatform(WechatMoments.NAME);
                break;
            case 2:
                oks.setPlatform(QQ.NAME);
                break;
            case 3:
                oks.setTitle("超级双开助手");
                oks.setTitleUrl(shareImgUrl);
                oks.setSite("超级双开助手");
                oks.setText("这款逆天黑科技，我只偷偷分享你");
                oks.setSiteUrl(shareImgUrl);
                oks.setPlatform(QZone.NAME);
                break;
            case 4:
                oks.setPlatform(SinaWeibo.NAME);
                break;
        }
        // onComplete shows the loader that requestInviteShareSuccess dismisses once its request
        // ends, whether it succeeds or fails.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LoadingUtil.show(context);
                requestInviteShareSuccess(shareId);
            }


            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtil.showToast(context, "分享错误~请重新分享");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtil.showToast(context, "分享取消~");
            }
        });
        oks.show(context);


    }

    /**
     * Same share without a fixed platform and without a reward request; success only shows a
     * toast.
     */
    @JavascriptInterface
    public void shareToFriend(final String imageUrl) {
        // 启动分享
        final OnekeyShare oks = new OnekeyShare();
        oks.setImageUrl(imageUrl);
        // The customize callback runs for the platform used at share time, so only a QZone share
        // receives the title, site and text fields.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams shareParams) {
                if (QZone.NAME.equals(platform.getName())) {
                    shareParams.setTitle("超级双开助手");
                    shareParams.setTitleUrl(imageUrl);
                    shareParams.setSite("超级双开助手");
                    shareParams.setText("这款逆天黑科技，我只偷偷分享你");
                    shareParams.setSiteUrl(imageUrl);
                }
            }
        });
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtil.showToast(context, "分享成功");

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtil.showToast(context, "分享错误~请重新分享");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtil.showToast(context, "分享取消~");
            }
        });
        oks.show(context);

    }

    /**
     * Posts to the UI thread and delegates to ShareImageUtil with an empty imageData; the
     * four-argument overload passes its own.
     */
    @JavascriptInterface
    public void shareToFriendImg(final int type, final String url, final String data) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareImageUtil.shareImage(context, type, url, data, "");
            }
        });
    }

    @JavascriptInterface
    public void shareToFriendImg(final int type, final String url, final String data, final String imageData) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareImageUtil.shareImage(context, type, url, data, imageData);
            }
        });
    }

    /**
     * The ShareImageUtil call takes data before url, the reverse of this method's parameter order.
     */
    @JavascriptInterface
    public void webViewShareImg(final String url, final String data) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareImageUtil.shareImage(context, data, url);
            }
        });
    }

    /**
     * Forwards to the host's share with an empty imageData, using the same two-target dispatch as
     * refreshWebView.
     */
    @JavascriptInterface
    public void webViewShare(final String shareImgUrl, final String url) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof BrowserLauncher) {
                    ((BrowserLauncher) activity).share(shareImgUrl, url, "");
                }
                if (webCallback != null) {
                    webCallback.share(shareImgUrl, url, "");
                }
            }
        });
    }

    /**
     * Same as the two-argument form but passes imageData through unchanged.
     */
    @JavascriptInterface
    public void webViewShare(final String shareImgUrl, final String url, final String imageData) {

        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof BrowserLauncher) {
                    ((BrowserLauncher) activity).share(shareImgUrl, url, imageData);
                }
                if (webCallback != null) {
                    webCallback.share(shareImgUrl, url, imageData);
                }
            }
        });
    }


    /**
     * Asks the host to clear the WebView history, always passing true.
     */
    @JavascriptInterface
    public void cleanWebViewHistory() {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof BrowserLauncher) {
                    ((BrowserLauncher) activity).clearHistory(true);
                }
                if (webCallback != null) {
                    webCallback.clearHistory(true);
                }
            }
        });
    }

    /**
     * Only writes the event name to the log under an empty tag.
     */
    @JavascriptInterface
    public void umengTjVipClick(String tjEvent) {
        Log.d("", "umengTjVipClick: event = " + tjEvent);
    }

    /**
     * Runs AppHelper's login-success handling, then broadcasts the "SK_LOGIN_SUCCESS" action for
     * any receivers registered for it.
     */
    @JavascriptInterface
    public void resumeLogin() {
        AppHelper appHelper = new AppHelper();
        appHelper.onLoginSuccess(context);
        Intent intent = new Intent("SK_LOGIN_SUCCESS");
        context.sendBroadcast(intent);
    }

    /**
     * Returns AdTracker's user parameters serialized as a JSON string.
     */
    @JavascriptInterface
    public String getUserDevices() {
        return JsonUtil.toJson(AdTracker.buildUserParams(context));
    }

    /**
     * Returns a JSON string of device, channel and version info, or "" if building it throws. aid
     * and imei are added only after PrivacyDialogHelper reports that the user agreed; the channel,
     * version and build fields are always present.
     */
    @JavascriptInterface
    public String getPhoneInfo() {
        try {
            JSONObject jb = new JSONObject();
            if (PrivacyDialogHelper.isUserAgree(context)) {
                jb.put("aid", ChannelUtil.getAid(context));
                jb.put("imei", ChannelUtil.getImei(context));
            }
            jb.put("chid", GameUtil.getMainChannel(context));
            jb.put("subchid", GameUtil.getSubChannel(context));
            jb.put("vercode", GameUtil.getAppVersionCode(context));
            jb.put("vername", GameUtil.getAppVersionName(context));
            // URLEncoder turns spaces into "+" and literal plus signs into "%2B", so the replace
            // changes only former spaces into "%20"; for example "LG Electronics" becomes
            // "LG%20Electronics".
            jb.put("manufacturer", URLEncoder.encode(Build.MANUFACTURER, "UTF-8").replaceAll("\\+", "%20"));
            jb.put("model", Build.MODEL);
            jb.put("product", Build.PRODUCT);
            jb.put("api", Build.VERSION.SDK_INT);

            Log.d(TAG, "getPhoneInfo: " + jb.toString());

            return jb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //获取右上角apk名称
    @JavascriptInterface
    public String getApkName() {
        // Prefers the installed label of this app's package and falls back to the "app_name"
        // string resource when the label is null or empty.
        String apkName = "";
        String appName = GameUtil.getAppLabel(context, context.getPackageName());
        if (!TextUtils.isEmpty(appName)) {
            apkName = appName;
        } else {
            apkName = ResourceUtil.getString(context, "app_name");
        }
        Log.d(TAG, "getApkName: appName=" + apkName);
        return apkName;
    }

    @JavascriptInterface
    public void customServiceQq() {
        // Opens a QQ chat with a fixed key through AppHelper.
        String qqKey = "123456789";
        AppHelper.openQqChat(context, qqKey);
    }

    //H5加入QQ群
    @JavascriptInterface
    public void joinQQGroup(String key) {
        // Passes the page-supplied group key straight to AppHelper.
        AppHelper.joinQqGroup(context, key);
    }

    /**
     * Registers smsEventHandler with SMSSDK; without this call the result of getSmsCode produces
     * none of the handler's toasts.
     */
    @JavascriptInterface
    public void initMobSMS() {
        SMSSDK.registerEventHandler(smsEventHandler); //注册短信回调
    }

    /**
     * Requests a verification code for phoneNum with the fixed "+86" country code; the outcome
     * arrives later in smsEventHandler.
     */
    @JavascriptInterface
    public void getSmsCode(String phoneNum) {
        SMSSDK.getVerificationCode("+86", phoneNum);
    }

    /**
     * Receives SMSSDK event results. A complete result shows a toast only when a code was fetched,
     * and a submitted-code success does nothing. Any other result treats data as a Throwable and
     * prints it, and for RESULT_ERROR parses the throwable's message as JSON into ErrorBody to
     * pick a toast by code.
     */
    EventHandler smsEventHandler = new EventHandler() {
        public void afterEvent(int i, int result, Object data) {
            if (result == SMSSDK.RESULT_COMPLETE) {

                if (i == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                } else if (i == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    ToastUtil.showToast(context, "发送验证码成功");
                }

            } else {
                // The cast relies on the SDK passing a Throwable as data for every result other
                // than complete.
                Throwable throwable = (Throwable) data;
                throwable.printStackTrace();


                if (result == SMSSDK.RESULT_ERROR) {
                    String message = throwable.getMessage();
                    if (message != null && !TextUtils.isEmpty(message)) {
                        try {
                            // Codes not listed below show no toast, and a message that fails to
                            // parse is caught and only printed. For example, a message whose code
                            // field is 462 shows the per-minute limit toast.
                            ErrorBody errorBody = JsonUtil.fromJson(message, ErrorBody.class);
                            int code = errorBody.getCode();
                            switch (code) {
                                case 465: {
                                    ToastUtil.showToast(context, "号码在App中每天发送短信的次数超限");
                                    break;
                                }
                                case 464: {
                                    ToastUtil.showToast(context, "每台手机每天发送次数超限");
                                    break;
                                }
                                case 463: {
                                    ToastUtil.showToast(context, "手机号码每天发送次数超限");
                                    break;
                                }
                                case 462: {
                                    ToastUtil.showToast(context, "每分钟发送短信的数量超过限制");
                                    break;
                                }
                                case 601: {
                                    ToastUtil.showToast(context, "短信发送受限");
                                    break;
                                }
                                case 600: {
                                    ToastUtil.showToast(context, "请求太频繁,请稍后重试");
                                    break;
                                }
                                case 500: {
                                    ToastUtil.showToast(context, "服务器内部错误,请重试");
                                    break;
                                }
                                case 400: {
                                    ToastUtil.showToast(context, "客户端请求不能被识别");
                                    break;
                                }
                                case 478: {
                                    ToastUtil.showToast(context, "当前手机号发送超过限额");
                                    break;
                                }
                                case 477: {
                                    ToastUtil.showToast(context, "当前手机号发送短信的数量超过限额");
                                    break;
                                }
                                case 472: {
                                    ToastUtil.showToast(context, "客户端请求发送短信验证过于频繁");
                                    break;
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }


            }
        }
    };

    /**
     * Reports a successful share for shareId through Retrofit's asynchronous enqueue. The days
     * dialog appears only when the HTTP call succeeds, the body is present, its code is 200 and
     * data.is equals 1. Every other outcome, including a network failure, falls back to the
     * generic invite reward dialog, and the loader is dismissed first on both callback paths.
     */
    private void requestInviteShareSuccess(String shareId) {
        ApiService apiService = ApiClient.getService();
        Call<InviteShareSuccBean> call = apiService.inviteShareSuccess(shareId);
        call.enqueue(new Callback<InviteShareSuccBean>() {
            @Override
            public void onResponse(Call<InviteShareSuccBean> call, Response<InviteShareSuccBean> response) {
                LoadingUtil.dismiss();
                if (response.isSuccessful()) {
                    final InviteShareSuccBean succBean = response.body();
                    if (succBean != null) {
                        if (succBean.getCode() == 200) {
                            int is = succBean.getData().getIs();
                            if (is == 1) {
                                showGetDaysDialog(succBean.getData().getDay());
                            } else {
                                showInviteRewardDialog();
                            }
                        } else {
                            showInviteRewardDialog();
                        }

                    } else {
                        showInviteRewardDialog();
                    }
                } else {
                    showInviteRewardDialog();
                }
            }

            @Override
            public void onFailure(Call<InviteShareSuccBean> call, Throwable t) {
                LoadingUtil.dismiss();
                showInviteRewardDialog();
            }
        });
    }

    /**
     * Builds the generic reward dialog from dialog_basic_view; both buttons only dismiss it, and a
     * touch outside also closes it.
     */
    private void showInviteRewardDialog() {
        final AlertDialog dialog = DialogUtil.createDialog(context, R.layout.dialog_basic_view);
        dialog.setCanceledOnTouchOutside(true);
        TextView title = dialog.findViewById(R.id.tv_basic_dialog_desc);
        String titleTxt = "好友下载领取TA的奖励后\n请退出重进超级双开，您将得到对应奖励";
        SpannableStringBuilder style = new SpannableStringBuilder(titleTxt);
        // Colors characters 14 to 17 of the text in #ffb700, since the end index 18 is exclusive;
        // the offsets are tied to the exact text above, so changing that text means rechecking
        // them.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#ffb700")), 14, 18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        title.setText(style);
        View btnCancel = dialog.findViewById(R.id.tv_basic_dialog_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        View btnOk = dialog.findViewById(R.id.tv_basic_dialog_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Builds the reward-days dialog. Close only dismisses it, while the VIP button dismisses it,
     * finishes the Activity and reopens MainActivity on tab 0 as startMianActivity does, which
     * requires context to be an Activity.
     */
    private void showGetDaysDialog(int day) {
        final AlertDialog dialog = DialogUtil.createDialog(context,R.layout.dialog_invite_sharesucc_get5day);
        dialog.setCanceledOnTouchOutside(true);
        View btnCancel = dialog.findViewById(R.id.iv_close_dialog);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             dialog.dismiss();
            }
        });
        View tvTaste = dialog.findViewById(R.id.bt_taste_vip);
        tvTaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((Activity) context).finish();
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("tabType", 0);
                context.startActivity(intent);
            }
        });
        TextView txt5Days =dialog. findViewById(R.id.tv_getday);
        // The day count is shown with the 天 suffix, so a day of 5 reads "5天".
        txt5Days.setText(day+"天");
    }


    /**
     * Target type for JsonUtil.fromJson when parsing SMS error messages; the handler reads only
     * code.
     */
    private class ErrorBody {
        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

}
