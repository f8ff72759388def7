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
import com.selrinor.da.nui.pay.PayCallback;
import com.torsarix.nui.yhsuper.bean.InviteShareSuccBean;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 该类作为Web 与 js的桥接类，js通过该类调用客户端方法，可以获取到客户端一些全局信息
 *
 */

public class JsBridge {
    private static final String logTag = "JavaScriptInterfaceWebFragment";
    //context
    private Context context;
    //与web的交互回调接口
    private WebCallback webCallback;
    private WebView webView;

    public JsBridge(Context context, WebCallback webCallback, WebView webView) {
        this.context = context;
        this.webCallback = webCallback;
        this.webCallback = webCallback;
        this.webView = webView;
    }

    /**
     * 邀请好友赏金提示
     */
    private void showInviteRewardDialog() {
        final AlertDialog dialog = DialogUtil.create(context, R.layout.dialog_basic_view);
        dialog.setCanceledOnTouchOutside(true);
        TextView tvContent = dialog.findViewById(R.id.tv_basic_dialog_desc);
        SpannableStringBuilder spb = new SpannableStringBuilder("好友下载领取TA的奖励后\n" +
                "请退出重进超级双开，您将得到对应奖励");
        int color = Color.parseColor("#ffb700");
        int start = 14;
        int end = start + 4;
        ForegroundColorSpan pan = new ForegroundColorSpan(color);
        int flag = Spannable.SPAN_EXCLUSIVE_INCLUSIVE;
        spb.setSpan(pan, start, end, flag);
        tvContent.setText(spb);
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_basic_dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView ok = (TextView) dialog.findViewById(R.id.tv_basic_dialog_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 邀请好友时显示弹窗
     *
     * @param i 显示的天数
     */
    private void showGetDaysDialog(int i) {
        final AlertDialog dialog = DialogUtil.create(context, R.layout.dialog_invite_sharesucc_get5day);
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(R.id.iv_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.bt_taste_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ((Activity) context).finish();
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("tabType", 0);
                context.startActivity(intent);
            }
        });
        TextView textView = dialog.findViewById(R.id.tv_getday);
        textView.setText(i + "天");
    }

    /**
     * 邀请好友成功后上报
     *
     */
    private void reportInviteShareSuccess(String id) {
        ApiClient.getService().inviteShareSuccess(id).enqueue(new Callback<InviteShareSuccBean>() {
            @Override
            public void onFailure(Call<InviteShareSuccBean> call, Throwable t) {
                LoadingUtil.dismiss();
                showInviteRewardDialog();
            }

            @Override
            public void onResponse(Call<InviteShareSuccBean> call, Response<InviteShareSuccBean> response) {
                LoadingUtil.dismiss();
                if (response.isSuccessful()) {
                    InviteShareSuccBean body = response.body();
                    if (null == body || body.getCode() != 200 || body.getData().getIs() != 1) {
                        showInviteRewardDialog();
                        return;
                    }
                    showGetDaysDialog(body.getData().getDay());
                } else {
                    showInviteRewardDialog();
                }
            }
        });
    }

    /**
     * 获取手机的品牌
     */
    @JavascriptInterface
    public String getDeviceModel() {
        String brand = "";
        switch (Build.BRAND) {
            case "Huawei":
                brand = "Huawei";
                break;
            case "Meizu":
                brand = "Meizu";
                break;
            case "Xiaomi":
                brand = "Xiaomi";
                break;
            case "Sony":
                brand = "Sony";
                break;
            case "OPPO":
                brand = "OPPO";
                break;
            case "LG":
                brand = "LG";
                break;
            case "Letv":
                brand = "Letv";
                break;
            case "vivo":
                brand = "vivo";
                break;
            case "OnePlus":
                brand = "OnePlus";
                break;
            case "360":
                brand = "360";
                break;
            case "nubia":
                brand = "nubia";
                break;
            case "ZUK":
                brand = "ZUK";
                break;
            default:
        }
        return brand;
    }

    /**
     * 清除浏览记录
     */
    @JavascriptInterface
    public void cleanWebViewHistory() {
        if (webCallback != null) {
            webCallback.clearHistory(true);
        }
    }

    @JavascriptInterface
    public void customServiceQq() {
        AppHelper.openQqCustomService(context, "123456789");
    }

    /**
     * @param key k
     * @return 返回sp中对应的key的boolean的数据
     */
    @JavascriptInterface
    public boolean getBoolean_false(String key) {
        return PrefsUtil.getBoolean(context, key);
    }

    @JavascriptInterface
    public void getSmsCode(final String telNumber) {
        SMSSDK.getVerificationCode("+86", telNumber);
    }

    /**
     * 监听事件的处理器
     */
    EventHandler smsEventHandler = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            if (result == SMSSDK.RESULT_COMPLETE) {
                //回调完成
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    //提交验证码成功
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    //获取验证码成功
                    ToastUtil.show(context, "发送验证码成功");
                }

            } else {
                //回调失败
                Throwable throwable = (Throwable) data;
                throwable.printStackTrace();
                if (result == SMSSDK.RESULT_ERROR) {
                    //user defined server code
                    String message = throwable.getMessage();
                    if (message == null || TextUtils.isEmpty(message)) {
                        return;
                    }
                    try {
                        int code = JsonUtil.fromJson(message, ErrorResponse.class).getCode();
                        switch (code) {
                            case 400:
                                ToastUtil.show(context, "客户端请求不能被识别");
                                break;
                            case 462:
                                ToastUtil.show(context, "每分钟发送短信的数量超过限制");
                                break;
                            case 463:
                                ToastUtil.show(context, "手机号码每天发送次数超限");
                                break;
                            case 464:
                                ToastUtil.show(context, "每台手机每天发送次数超限");
                                break;
                            case 465:
                                ToastUtil.show(context, "号码在App中每天发送短信的次数超限");
                                break;
                            case 477:
                                ToastUtil.show(context, "当前手机号发送短信的数量超过限额");
                                break;
                            case 478:
                                ToastUtil.show(context, "当前手机号发送超过限额");
                                break;
                            case 472:
                                ToastUtil.show(context, "客户端请求发送短信验证过于频繁");
                                break;
                            case 500:
                                ToastUtil.show(context, "服务器内部错误,请重试");
                                break;
                            case 600:
                                ToastUtil.show(context, "请求太频繁,请稍后重试");
                                break;
                            case 601:
                                ToastUtil.show(context, "短信发送受限");
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    private class ErrorResponse {

        /**
         * 状态
         */
        private int code;
        /**
         * 描述
         */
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

    @JavascriptInterface
    public String getUserDevices() {
        return JsonUtil.toJson(AdTracker.buildUserParams(context));
    }

    @JavascriptInterface
    public void hasWebViewToolbar(final int type) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (webCallback != null) {
                    webCallback.setToolbarVisibility(type);
                }
            }
        });
    }

    @JavascriptInterface
    public void hasWebViewToolbar(final int type, final int color) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (webCallback != null) {
                    webCallback.setToolbarStyle(type, color);
                }
            }
        });
    }

    /**
     * 初始化短信服务
     */
    @JavascriptInterface
    public void initMobSMS() {
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    /**
     * 加入qq群聊
     *
     * @param key qq群的密匙
     */
    @JavascriptInterface
    public void joinQQGroup(String key) {
        AppHelper.joinQqGroup(context, key);
    }

    @JavascriptInterface
    public void openWxXcx(String userName, String path, int type) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        if (AppHelper.isValidPath(path)) {
            req.path = path;
        }
        int miniprogramType;
        switch (type) {
            case 0:
                miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;
                break;
            case 1:
                miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;
                break;
            case 2:
                miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
                break;
            default:
                miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;
                break;
        }
        req.miniprogramType = miniprogramType;
        api.sendReq(req);
    }

    @JavascriptInterface
    public void refreshWebView() {
        if (webCallback != null) {
            webCallback.onRefresh();
        }
    }

    @JavascriptInterface
    public void resumeLogin() {
        AppHelper appHelper = new AppHelper();
        appHelper.onLoginSuccess(context);
        Intent intent = new Intent("SK_LOGIN_SUCCESS");
        context.sendBroadcast(intent);
    }

    @JavascriptInterface
    public void saveBoolean(String key, boolean value) {
        PrefsUtil.putBoolean(context, key, value);
    }

    /**
     * 设置webView是否允许刷新
     */
    @JavascriptInterface
    public void setRefreshEnable(final boolean enabled) {
        if (webCallback != null) {
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    webCallback.setRefreshEnabled(enabled);
                }
            });
        }
    }

    /**
     * webview 引导分享
     *
     * @param platform 需要分享的平台 ：0 表示微信、1表示朋友圈、2表示qq好友、3表示qq空间、4表示微博
     * @param imageUrl 链接或者帖子相关连接
     */
    @JavascriptInterface
    public void shareToFriend(int platform, final String imageUrl, final String shareId) {
        OnekeyShare shareDialog = new OnekeyShare();
        shareDialog.setImageUrl(imageUrl);
        switch (platform) {
            case 0:
                shareDialog.setPlatform(Wechat.NAME);//微信
                break;
            case 1:
                shareDialog.setPlatform(WechatMoments.NAME);//微信朋友圈
                break;
            case 2:
                shareDialog.setPlatform(QQ.NAME);// QQ好友
                break;
            case 3:
                shareDialog.setTitle("超级双开助手");//分享标题
                shareDialog.setTitleUrl(imageUrl); // 标题的超链接
                shareDialog.setSite("超级双开助手"); //分享来自哪个站点
                shareDialog.setText("这款逆天黑科技，我只偷偷分享你");//设置文本信息
                shareDialog.setSiteUrl(imageUrl); //分享来自哪个站点的超链接
                shareDialog.setPlatform(QZone.NAME);// QQ空间
                break;
            case 4:
                shareDialog.setPlatform(SinaWeibo.NAME);// 新浪微博客户端
                break;
            default:
                break;
        }
        shareDialog.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LoadingUtil.show(context);
                reportInviteShareSuccess(shareId);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtil.show(context, "分享错误~请重新分享");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtil.show(context, "分享取消~");
            }
        });
        shareDialog.show(context);
    }

    @JavascriptInterface
    public void shareToFriend(final String imageUrl) {
        OnekeyShare shareDialog = new OnekeyShare();
        shareDialog.setImageUrl(imageUrl);
        shareDialog.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams shareParams) {
                if (QZone.NAME.equals(platform.getName())) {
                    shareParams.setTitle("超级双开助手");//分享标题
                    shareParams.setTitleUrl(imageUrl); // 标题的超链接
                    shareParams.setSite("超级双开助手"); //分享来自哪个站点
                    shareParams.setText("这款逆天黑科技，我只偷偷分享你");//设置文本信息
                    shareParams.setSiteUrl(imageUrl); //分享来自哪个站点的超链接
                }
            }
        });
        shareDialog.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtil.show(context, "分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtil.show(context, "分享错误~请重新分享");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtil.show(context, "分享取消~");
            }
        });
        shareDialog.show(context);
    }

    /**
     * 调用客户端分享图片的接口
     *
     * @param platform platform
     * @param title    title
     * @param imgUrl   imgUrl
     */
    @JavascriptInterface
    public void shareToFriendImg(final int platform, final String title, final String imgUrl) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ShareImageUtil.shareImage(context, platform, title, imgUrl, "");
            }
        });
    }

    /**
     * 调用客户端分享图片的接口
     *
     * @param platform platform
     * @param title    title
     * @param imgUrl   imgUrl
     */
    @JavascriptInterface
    public void shareToFriendImg(final int platform, final String title, final String imgUrl, final String url) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ShareImageUtil.shareImage(context, platform, title, imgUrl, url);
            }
        });
    }

    /**
     * js使用 跳转到登录页面
     *
     * @param requestCode requestCode
     * @param webUrl      webUrl
     */
    @JavascriptInterface
    public void startLogin(int requestCode, String webUrl) {
        startLogin(requestCode, webUrl, true);
    }

    /**
     * js使用 跳转到登录页面
     *
     * @param requestCode    requestCode
     * @param webUrl         webUrl
     * @param isShowOtherLogin isShowOtherLogin
     */
    @JavascriptInterface
    public void startLogin(int requestCode, String webUrl, boolean isShowOtherLogin) {
        Log.d(logTag, "webUrl = " + webUrl);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("url", webUrl);
        intent.putExtra("isShowOtherLogin", isShowOtherLogin);
        ((MainActivity) context).startActivityForResult(intent, requestCode);
    }

    @JavascriptInterface
    public void startMianActivity() {
        ((Activity) context).finish();
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("tabType", 0);
        context.startActivity(intent);
    }

    /**
     * 开启对应类的方法，需要将完整路径传进来
     *
     * @param url url
     */
    @JavascriptInterface
    public void webStartActivity(String url) {
        Intent intent = new Intent();
        // 第一个参数：包的地址
        // 第二个参数：该包下对应的类的完整路径
        intent.setComponent(new ComponentName(context.getPackageName(), url));
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void umengTjVipClick(String val) {
    }

    /**
     * 调用客户端webView后退的方法
     */
    @JavascriptInterface
    public void webViewGoBack() {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (webCallback != null) {
                    webCallback.goBack();
                }
            }
        });
    }

    /**
     * 调用客户端分享的功能
     *
     * @param title 分享内容的标题
     * @param url   转链的连接
     */
    @JavascriptInterface
    public void webViewShare(final String title, final String url) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (webCallback != null) {
                    webCallback.share(title, url, "");
                }
            }
        });
    }

    /**
     * 调用客户端分享的功能
     *
     * @param title 分享内容的标题
     * @param url   转链的连接
     */
    @JavascriptInterface
    public void webViewShare(final String title, final String url, final String pid) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (webCallback != null) {
                    webCallback.share(title, url, pid);
                }
            }
        });
    }

    /**
     * 调用客户端分享的接口
     *
     * @param title    title
     * @param imgUrl   imgUrl
     */
    @JavascriptInterface
    public void webViewShareImg(final String imgUrl, final String title) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ShareImageUtil.shareImage(context, title, imgUrl);
            }
        });
    }

    @JavascriptInterface
    public void wxParam(String payParam) {
        Log.d(logTag, "wxParam: data = " + payParam + ", context = " + context);
        if (context != null && !TextUtils.isEmpty(payParam)) {
            try {
                String data = CryptoUtil.encrypt(payParam, "PLACEHOLDER_KEY_");
                Map<String, Object> param = new HashMap<>();
                param.put("data", data);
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
}
