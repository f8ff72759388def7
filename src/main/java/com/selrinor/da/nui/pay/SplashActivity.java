/*
 * Runs the app's launch screen. It asks for privacy consent on first run, then starts analytics
 * and background services, asks for permissions, registers the user if local user data is
 * incomplete, and creates an AdLoader that picks a splash ad. The public methods loadSplashAd,
 * showWebAd and showAdByType each show one kind of ad: an SDK splash, a web page, or image, link,
 * dialog or skip ads. The last three kinds run a seconds countdown through handler messages. The
 * countdown end, the skip and remove-ad buttons, SDK callbacks and some ad clicks all lead to
 * enterMainScreen, which opens the next screen and finishes this activity. The fields countdown,
 * selfAdId and stayTime are shared by the show methods, the handler and the reporting helpers.
 */
package com.selrinor.da.nui.pay;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrinor.gameutil.R;
import com.selrinor.da.nui.jsbridge.BaseActivity;
import com.selrinor.da.nui.jsbridge.BrowserLauncher;
import com.selrinor.da.nui.jsbridge.NetworkUtil;
import com.selrinor.da.nui.jsbridge.Constants;
import com.selrinor.da.nui.jsbridge.UpdateChecker;
import com.selrinor.da.nui.jsbridge.AppHelper;
import com.selrinor.da.nui.jsbridge.AdTracker;
import com.selrinor.da.nui.pay.jsbridge.PasswordActivity;
import com.selrinor.da.nui.jsbridge.ChannelUtil;
import com.selrinor.da.nui.jsbridge.MainActivity;
import com.selrinor.da.nui.jsbridge.PrefsUtil;
import com.selrinor.da.nui.jsbridge.ApiClient;
import com.selrinor.da.nui.jsbridge.AppInfoUtil;
import com.selrinor.da.nui.jsbridge.LinkDialog;
import com.selrinor.da.nui.jsbridge.AdLoader;
import com.selrinor.da.nui.jsbridge.UrlConstants;
import com.selrinor.da.nui.jsbridge.PrivacyHelper;
import com.selrinor.da.nui.jsbridge.JsonCache;
import com.selrinor.gameutil.AppInstallChecker;
import com.selrinor.gameutil.StatisticsManager;
import com.selrinor.gameutil.BackgroundService;
import com.selrinor.da.nui.pay.permission.PermissionHelper;
import com.selrinor.da.nui.pay.permission.PermissionCallback;
import com.example.bytedancebi.BiManager;
import com.torsarix.nui.yhsuper.bean.ADBean;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;
import com.torsarix.nui.yhsuper.bean.NewUserBean;
import com.excelliance.kxqp.GameUtilBuild;
import com.excelliance.kxqp.config.AppConfig;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity implements View.OnClickListener {
    private ImageView splashImage;
    private TextView skipView;
    protected static final int MSG_COUNTDOWN = 11; // 开始倒计时的通知
    /**
     * Id of the SDK splash ad record, taken from the bean in loadSplashAd. It stays "1" when no
     * bean is given, and reportTick sends it.
     */
    private String adId = "1";
    /**
     * Refreshed from SPKEY_NAV each time enterMainScreen runs, so it holds no state between calls.
     */
    private boolean hasNav = false;
    private TextView tipText;
    private LinearLayout splashLayout;
    private ViewGroup splashContainer;
    /**
     * Remove-ad button. showDislodgeAd makes it visible only when the user's grade parses to zero
     * or less.
     */
    private RelativeLayout dislodgeAdLayout;
    private RelativeLayout otherAdLayout;
    private WebView webView;
    private FrameLayout container;
    /**
     * Seconds left on the self-hosted ad countdown. -1 means no countdown has started, and
     * reportCountdown then reports nothing.
     */
    private int countdown = -1;

    /**
     * Remaining milliseconds from the latest SDK tick. It is -1 until the first tick arrives, and
     * reportTick skips reporting while it is -1.
     */
    private long tickMillis = -1;

    /**
     * Each MSG_COUNTDOWN shows the current value, then either leaves at zero or decrements and
     * posts itself again one second later. For example, startCountdown(3) shows 3, 2, 1 and 0
     * about one second apart, then calls enterMainScreen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_COUNTDOWN) {
                skipView.setText(String.format("跳过 " + countdown + "S"));
                if (countdown <= 0) {
                    handler.removeMessages(MSG_COUNTDOWN);
                    // Only the self-hosted ad paths set selfAdId and stayTime. An SDK splash
                    // leaves them empty, and this check stops reportCountdown from parsing an
                    // empty stayTime.
                    if(!TextUtils.isEmpty(selfAdId) && !TextUtils.isEmpty(stayTime))
                        reportCountdown(eventName, selfAdId, stayTime, "0", "1");
                    enterMainScreen();
                } else {
                    countdown--;
                    handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                }
            }
        };
    };

    private NativeUserInfoBean userInfo;
    /**
     * Id and stay time of the self-hosted ad being shown, set by showWebAd and showAdByType.
     * stayTime must be a decimal seconds string, because it is parsed with Integer.parseInt.
     */
    private String selfAdId = "";
    private String stayTime = "";
    private LinkDialog linkDialog;
    /**
     * Event name used for the timeout report in the handler. Only loadWebPage sets it, so it is
     * empty for the other ad types.
     */
    private String eventName = "";
    private AdLoader adLoader;

    private static String TAG = "HelloActivity";

    /**
     * Called from getLayoutView while the layout is inflated. It loads the cached user info,
     * records the first installed version once and binds the views.
     */
    private void initViews(View rootView) {
        userInfo = (NativeUserInfoBean) JsonCache.getInstance(context).getObject(Constants.USER_INFO_KEY, NativeUserInfoBean.class);
        String version = PrefsUtil.getString(context, "FIRSTINSTALL_VERSION");
        // The version code is written only when the key is empty, so after upgrades it keeps the
        // version of the first install.
        if (TextUtils.isEmpty(version)) {
            int versionCode = AppInfoUtil.getVersionCode(context, context.getPackageName());
            PrefsUtil.putString(context, "FIRSTINSTALL_VERSION", versionCode + "");
        }
        splashImage = rootView.findViewById(R.id.iv_splash);
        splashContainer = rootView.findViewById(R.id.splash_container);
        skipView = rootView.findViewById(R.id.skip_view);
        skipView.setOnClickListener(this);

        dislodgeAdLayout = rootView.findViewById(R.id.dislodge_ad);
        dislodgeAdLayout.setOnClickListener(this);

        tipText = rootView.findViewById(R.id.tv_skill);
        splashLayout = rootView.findViewById(R.id.ll_splash);
        container = rootView.findViewById(R.id.fl_container);
        boolean userAgree = PrivacyDialogHelper.isUserAgree(context);
        // The WebView is created here only if consent was already given; otherwise initSdks
        // creates it after the user agrees. Until one of these runs, webView is null, and
        // showWebAd, showAdByType and loadWebPage would fail on it.
        if (userAgree) {
            webView = new WebView(context);
            container.addView(webView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        otherAdLayout = rootView.findViewById(R.id.rl_other_ad);
        // Picks a random tip. nextInt throws if Constants.TIPS is empty.
        int tipIndex = new Random().nextInt(Constants.TIPS.length);
        tipText.setText(Constants.TIPS[tipIndex]);
    }

    /**
     * Configures the ad WebView, routes all link navigation out of it, and loads the ad page.
     * webView must already exist.
     */
    private void loadWebPage(String urlLink, String umeng_event) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        // With no network, cached pages are used first so the ad can still render.
        if (TextUtils.equals("无网络", NetworkUtil.getNetworkType(context))) {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        // The mixed-content setting exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("url == ", url);
                // The first navigation leaves the splash and opens the browser; later ones (redirects)
                // are dropped, and none is loaded in the ad's WebView.
                if (isFinishing()) {
                    return true;
                }
                reportCountdown("dftt_splash_app1_click", selfAdId, stayTime, "2", "3");
                handler.removeMessages(MSG_COUNTDOWN);
                enterMainScreen();
                BrowserLauncher.openUrl(context, url);
                return true;
            }
        });
        // Set before loading so the handler's timeout report uses the web-ad event name.
        eventName = "dftt_splash_app1";
        webView.loadUrl(urlLink);
    }

    /**
     * Turns the last SDK tick into elapsed seconds, assuming a 5000 ms ad: tickMillis 3400 gives
     * (5000 - 3400) / 1000 = 1.6, which rounds to 2. At 2000 ms or more remaining the third
     * argument is sent, otherwise the fourth. So onAdClicked sends "2" for an early click and "3"
     * for a late one.
     */
    private void reportTick(String umeng_event, String ad_id, String stay_time) {

        if (tickMillis != -1) {
            if (tickMillis >= 2000) {
                float f = (5000f - tickMillis) / 1000;
                int time = Math.round(f);
                AdTracker.reportAdClick(false, context, umeng_event, "1", adId, time + "", ad_id, -1);
            } else {
                float f = (5000f - tickMillis) / 1000;
                int time = Math.round(f);
                AdTracker.reportAdClick(false, context, umeng_event, "1", adId, time + "", stay_time, -1);
            }
        }
    }

    /**
     * Elapsed seconds are stay time minus the countdown. With stay_time "5" and countdown 3,
     * spendTime is 2, which is under 3, so eventType is sent. With countdown 1, spendTime is 4 and
     * eventParamStayS is sent.
     */
    private void reportCountdown(String event, String ad_id, String stay_time, String eventType, String eventParamStayS) {

        // This local hides the stayTime field. parseInt throws on an empty or non-numeric value,
        // which is why callers first check for emptiness.
        int stayTime = Integer.parseInt(stay_time);
        if (this.countdown != -1) {
            int spendTime = stayTime - this.countdown;
            if (spendTime < 3)
                AdTracker.reportAdClick(false, context, event, "1", ad_id, spendTime + "", eventType, -1);
            else
                AdTracker.reportAdClick(false, context, event, "1", ad_id, spendTime + "", eventParamStayS, -1);
        }
    }

    /**
     * Runs only after the user agrees in the privacy dialog. It ends with the permission request,
     * which leads on to initAppData.
     */
    private void initSdks() {
        PrivacyHelper.init(this);
        // Marking the dialog as shown makes later launches skip the dialog in onCreate and go
        // straight to initAppData.
        PrefsUtil.putBoolean(context, "SPKEY_SHOW_PRIVACY_DIALOG", true);
        // initViews did not create the WebView because consent was missing at that time, so it is
        // created here.
        webView = new WebView(context);
        container.addView(webView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //init data statstics Tool
        BiManager.init(context, AppConfig.getAppId(context), AppConfig.getChannelId(context));
        GameUtilBuild.getIntance().initStatitics(context, GameUtilBuild.getIntance().getCurProcessName());
        StatisticsManager.getInstance().start(context);
        startUploadService();
        startSmtService();
        requestPrivacyPermissions();
    }

    /**
     * Starts BackgroundService by an explicit component within this package, with the smtsrv
     * action telling it what to do.
     */
    private void startSmtService() {
        Intent smtIntent = new Intent("com.excelliance.kxqp.action.smtsrv");
        smtIntent.setComponent(new ComponentName(this, BackgroundService.class));
        smtIntent.setPackage(this.getPackageName());
        startService(smtIntent);
    }

    private void startUploadService() {
        // The guide_page extra goes with the upload action. The component is built from the
        // application's package name.
        Intent intent = new Intent("com.excelliance.kxqp.action.upload");
        intent.putExtra("guide_page", true);
        intent.setComponent(new ComponentName(context.getApplicationContext().getPackageName(), BackgroundService.class.getName()));
        startService(intent);
    }

    private void requestPrivacyPermissions() {
        // Both outcomes continue to initAppData, so refusing permissions does not stop startup.
        // The result arrives through onRequestPermissionsResult, which dispatches to
        // PermissionHelper.callback.
        PermissionCallback.Listener listener = new PermissionCallback.Listener() {
            @Override
            public void onGranted() {
                initAppData();
            }

            @Override
            public void onDenied() {
                initAppData();
            }
        };
        PermissionHelper.request(this, listener);
    }

    private void initAppData() {

        Log.d(TAG, "initForHello: ");

        String newUserTime = PrefsUtil.getString(context, "SPKEY_NEWUSER_CREATETIME");
        String aliasJpush = PrefsUtil.getString(context, "SPKEY_JPUSH_ALIAS_DEFAULT");
        String isNew = PrefsUtil.getString(context, "SPKEY_IS_NEWUSER");
        String isNewJs = PrefsUtil.getString(context, "SPKEY_IS_NEWUSER_JS");
        Set<String> tags = PrefsUtil.getStringSet(context, "SPKEY_JPUSH_TAGS_DEFAULT");
        // The user is registered again whenever any stored piece is missing: create time empty or
        // "0", either new-user flag empty, SPKEY_IS_NEWUSER equal to "1", an empty tag set, or no
        // alias. The request is asynchronous, and the ad flow below does not wait for it.
        if (TextUtils.isEmpty(newUserTime) || TextUtils.equals("0", newUserTime)
                || TextUtils.isEmpty(isNewJs) ||
                TextUtils.isEmpty(isNew) || TextUtils.equals(isNew, "1")
                || tags.size() <= 0 || TextUtils.isEmpty(aliasJpush)) {
            createNewUser();
        }
        boolean isSelectedNoHint = PrefsUtil.getBoolean(context, "SPKEY_ISSELECTED_NOHINT");
        boolean isBackTableMain = PrefsUtil.getBoolean(context, "SPKEY_ISBACK_TABLEMAIN");
        // A splash ad is loaded unless SPKEY_ISBACK_TABLEMAIN is true and SPKEY_ISSELECTED_NOHINT
        // is false. In that case the code goes straight to MainActivity with isBackMain.
        if (isSelectedNoHint || !isBackTableMain) {
            // Set before AdLoader is created, so the SDK flag is in place before any ad is
            // requested.
            MultiProcessFlag.setMultiProcess(true);

            adLoader = new AdLoader(context, this);
            adLoader.loadAd("1", "SPKEY_AD_SHOWTYPE1", "SPKEY_ADLIST_POSITION1", "SPKEY_AD_SHOW_COUNT1");

        } else {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("isBackMain", true);
            startActivity(intent);
            finish();
        }
        // The A/B setup and the update check run on both branches, including after finish() in the
        // direct-to-main branch.
        GlobalConfig.setABTest(this);
        UpdateChecker checker = new UpdateChecker(this);
        checker.setup();
        if (checker.hasUpdate()) {
            checker.showUpdate();
        }
    }


    /**
     * Opens PasswordActivity, with the main screen as its target, when a password is stored;
     * otherwise it opens MainActivity directly.
     */
    private void goToLoginOrMain() {

        Intent intent = null;
        boolean havePwd = PrefsUtil.getBoolean(context, "SPKEY_HAVE_PWD");
        Log.d(TAG, "spkey_have_pwd:_" + havePwd);
        if (havePwd) {
            intent = new Intent(context, PasswordActivity.class);
            intent.putExtra("START_TARGET", PasswordActivity.TARGET_MAIN);
        } else {
            intent = new Intent(context, MainActivity.class);
        }
        startActivity(intent);
    }


    private void showDislodgeAd() {
        // Any failure (null userInfo, null or non-numeric grade) is caught and ignored, so the
        // remove-ad button simply stays hidden.
        try {
            String grade = userInfo.getGrade();
            int gradeValue = Integer.parseInt(grade);
            if (gradeValue <= 0)
                dislodgeAdLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }
    }

    /**
     * Leaves the splash screen and always returns true. A user with no SPKEY_NAV flag, unless
     * GlobalConfig reports no guide, gets the guide SplashActivity from the jsbridge package; the
     * ad config cache is deleted and the init service started. Everyone else goes through
     * goToLoginOrMain. Callers stop MSG_COUNTDOWN first so the handler does not call this a second
     * time.
     */
    private boolean enterMainScreen() {
        hasNav = PrefsUtil.getBoolean(context, "SPKEY_NAV");
        if (!hasNav && !GlobalConfig.checkIsNoGuide(this)) {
            startActivity(new Intent(context, com.selrinor.da.nui.jsbridge.SplashActivity.class));
            deleteAdCache();
            Intent mainIntent = new Intent("com.excelliance.kxqp.action.init");
            mainIntent.setComponent(new ComponentName(context.getPackageName(), BackgroundService.class.getName()));
            context.startService(mainIntent);
            finish();
            return true;
        } else {
            goToLoginOrMain();
            finish();
        }
        return true;
    }

    //删除缓存的广告配置文件
    private void deleteAdCache() {
        String cacheDir = AppInstallChecker.getInstance().getCachePath();
        // The path is relative to the AppInstallChecker cache path. Only a regular file is
        // deleted; a missing file or a directory is left alone.
        File adverinfoFile = new File(cacheDir, "game_res/adverinfo.cfg");
        if (adverinfoFile.exists() && adverinfoFile.isFile()) {
            adverinfoFile.delete();
        }
    }

    private boolean isProcessRunning() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (null != runningAppProcesses && !runningAppProcesses.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                if (null != runningAppProcessInfo && runningAppProcessInfo.processName.equals(getPackageName()))
                    return true;
            }
        }
        return false;
    }


    /**
     * Sends device details to the server's create-user endpoint and stores the new-user data it
     * returns. A failure is ignored, and the check in initAppData retries on a later launch
     * because the keys stay empty.
     */
    private void createNewUser() {
        // 第一步:生成请求参数param;
        String meid = ChannelUtil.getMeid(context);
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        int versionCode = AppInfoUtil.getVersionCode(context, context.getPackageName());
        Map<String, String> map = new HashMap<>();
        // An empty meid is sent as "0".
        if (TextUtils.isEmpty(meid)) {
            map.put("meid", "0");
        } else {
            map.put("meid", meid);
        }
        map.put("mobile_model", Build.MODEL + "");
        map.put("system", Build.VERSION.RELEASE + "");
        // Sent as height*width, for example "1920*1080".
        map.put("resolution", height + "*" + width);
        map.put("version", "" + versionCode);
        if (!TextUtils.isEmpty("")) {
            map.put("channel", "");
        } else {
            map.put("channel", "unknown");
        }


        Call<NewUserBean> userBeanCall = ApiClient.getInstance().createNewUser(map);
        userBeanCall.enqueue(new Callback<NewUserBean>() {
            @Override
            public void onResponse(Call<NewUserBean> call, Response<NewUserBean> response) {
                if (response.isSuccessful()) {
                    Log.d("=======", "onResponse: 创建了用户");
                    NewUserBean newUserBean = response.body();
                    if (newUserBean != null) {
                        NewUserBean.DataBean data = newUserBean.getData();
                        if (data != null) {
                            PrefsUtil.putString(context, "SPKEY_NEWUSER_CREATETIME", data.getCreate_time() + "");
                            String isNew = PrefsUtil.getString(context, "SPKEY_IS_NEWUSER");
                            PrefsUtil.putString(context, "SPKEY_IS_NEWUSER", data.getIs_new_user() + "");
                            // The JS copy of the new-user flag keeps the first answer.
                            if (AppHelper.isEmpty(PrefsUtil.getString(context, "SPKEY_IS_NEWUSER_JS")))
                                PrefsUtil.putString(context, "SPKEY_IS_NEWUSER_JS", data.getIs_new_user() + "");
                            // Tags are copied into a set, so duplicates collapse. An empty list
                            // stores an empty set, which makes initAppData register the user again
                            // next launch.
                            Set<String> tags = new HashSet<>();
                            List<String> jpushTag = data.getJpush_tag();
                            if (jpushTag != null && jpushTag.size() > 0) {
                                for (int i = 0; i < jpushTag.size(); i++) {
                                    tags.add(jpushTag.get(i));
                                }
                            }
                            try {
                                PrefsUtil.putString(context, "SPKEY_JPUSH_ALIAS_DEFAULT", data.getJpush_alias());
                                PrefsUtil.putStringSet(context, "SPKEY_JPUSH_TAGS_DEFAULT", tags);
                            } catch (Exception e) {
                            }
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<NewUserBean> call, Throwable t) {
            }
        });
    }

    /**
     * The first message is sent with no delay, so the starting value appears at once and each
     * later value follows one second apart.
     */
    public void startCountdown(int countdown) {
        this.countdown = countdown;
        handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 0);
    }

    /**
     * Maps the SDK's remaining milliseconds to a 3, 2 or 1 second label: 3500 shows 3S, 2000 shows
     * 2S, 1500 shows 1S. It also keeps the value for reportTick.
     */
    public void onAdTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        if (millisUntilFinished > 3 * 1000 + 333) {
            skipView.setText(String.format("跳过 3S"));
        } else if (millisUntilFinished > 1 * 1000 + 666 && millisUntilFinished < 3 * 1000 + 333) {
            skipView.setText(String.format("跳过 2S"));
        } else {
            skipView.setText(String.format("跳过 1S"));
        }

        tickMillis = millisUntilFinished;
    }

    /**
     * Shows the SDK splash ad inside splashContainer and forwards its callbacks to the public
     * hooks below. The self-hosted countdown is not used; the view is hidden, though onAdTick
     * still updates its text. Any exception while setting up goes straight to enterMainScreen.
     */
    public void loadSplashAd(ADBean.DataBean.ListBean ad) {
        try {
            if(ad != null) {
                // The remove-ad button is considered only for ads whose is_unad is "0".
                if(TextUtils.equals("0", ad.getIs_unad())) {
                    showDislodgeAd();
                }
                adId = ad.getId();
            }
            skipView.setVisibility(View.GONE);

            SplashADListener splashListener = new SplashADListener() {
                @Override
                public void onADDismissed() {
                    Log.d(TAG, "onADDismissed: ");
                    onAdDismissed();
                }

                @Override
                public void onADLoaded(long l) {
                    Log.d(TAG, "onADLoaded: l=" + l);
                }

                @Override
                public void onNoAD(AdError adError) {
                    Log.d(TAG, "onNoAD: adError=" + adError.getErrorCode() + "_" + adError.getErrorMsg());
                    onAdLoadFailed(adError.getErrorCode());
                }

                @Override
                public void onADPresent() {
                    Log.d(TAG, "onADPresent: ");
                    onAdPresent();
                }

                @Override
                public void onADClicked() {
                    Log.d(TAG, "onADClicked: ");
                    if(ad != null) {
                        String umeng_event = ad.getUmeng_event();
                        AppHelper.isEmpty(umeng_event);
                    }
                    onAdClicked();
                }

                @Override
                public void onADTick(long l) {
                    Log.d(TAG, "onADTick: l=" + l);
                    onAdTick(l);
                }

                @Override
                public void onADExposure() {
                    Log.d(TAG, "onADExposure: ");
                }
            };
            SplashAD splashAD = new SplashAD(this, "YOUR_SPLASH_POS_ID", splashListener);
            splashAD.fetchAndShowIn(splashContainer);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "initGdtAd: Exception");
            enterMainScreen();
        }

    }

    /**
     * Shows a self-hosted web ad at position in list. It stores its id and stay time, loads its
     * link, and starts the countdown from the stay time. position must be in range, and webView
     * must exist.
     */
    public void showWebAd(List<ADBean.DataBean.ListBean> list, int position) {
        if(TextUtils.equals("0", list.get(position).getIs_unad())) {
            showDislodgeAd();
        }
        webView.setVisibility(View.VISIBLE);
        otherAdLayout.setVisibility(View.GONE);
        selfAdId = list.get(position).getId();
        stayTime = list.get(position).getStay_time();
        String linkUrl = list.get(position).getLink();
        loadWebPage(linkUrl, list.get(position).getUmeng_event());

        int time = Integer.parseInt(stayTime);
        skipView.setVisibility(View.VISIBLE);
        startCountdown(time);
    }

    /**
     * Shows a non-web self-hosted ad using its type code: 2 skip, 3 link, 4 dialog, 5 image. Any
     * other code leaves otherAdLayout visible with no countdown, so nothing leaves the screen by
     * itself.
     */
    public void showAdByType(List<ADBean.DataBean.ListBean> list, int adType, int position) {
        if(TextUtils.equals("0", list.get(position).getIs_unad())) {
            showDislodgeAd();
        }
        ADBean.DataBean.ListBean listBean = list.get(position);
        selfAdId = listBean.getId();
        stayTime = listBean.getStay_time();
        otherAdLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        switch (adType) {
            case 2: //跳过型
                showSkipAd(listBean);
                break;
            case 3: //推广链接
                showLinkAd(listBean);
                break;
            case 4: //弹窗型
                showDialogAd(listBean);
                break;
            case 5: //图文型
                showImageAd(listBean);
                break;
        }
    }


    @Override
    protected View getLayoutView() {
        // Inflated with no parent; BaseActivity receives the root view from this method.
        View rootView = LayoutInflater.from(context).inflate(R.layout.activity_hello, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Skip reports the elapsed time for self-hosted ads but leaves only while countdown is
            // above zero. At zero the handler is already leaving, and at -1 nothing is counting.
            case R.id.skip_view:
                if(!TextUtils.isEmpty(selfAdId) && !TextUtils.isEmpty(stayTime))
                    reportCountdown("we_ad_skip_1", selfAdId, stayTime, "4", "5");
                if (countdown > 0) {
                    handler.removeMessages(MSG_COUNTDOWN);
                    enterMainScreen();
                }else{
                    Log.d("remainTime = ", countdown+"");
                }
                break;
            case R.id.dislodge_ad:
                // The remove-ad page opens 200 ms after leaving, with the user's access token
                // appended. The Handler still runs the delayed task after finish().
                handler.removeMessages(MSG_COUNTDOWN);
                enterMainScreen();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BrowserLauncher.openUrl(context, UrlConstants.REMOVE_AD_URL + userInfo.getAccessToken());
                    }
                }, 200);

                break;
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate: ");
        AppInitializer.getInstance(this).init();
        boolean show_privacy_dialog = PrefsUtil.getBoolean(context, "SPKEY_SHOW_PRIVACY_DIALOG");
        if (!show_privacy_dialog) {
            PrivacyDialogHelper.getInstance().showPrivacyDialogOnce(context, new PrivacyDialogHelper.PrivacyCallback() {
                @Override
                public void onDisagree() {
                    PrivacyDialogHelper.getInstance().showPrivacyDialog(context, new PrivacyDialogHelper.PrivacyCallback() {
                        @Override
                        public void onDisagree() {
                            finish();
                        }

                        @Override
                        public void onAgree() {
                            initSdks();
                        }

                    });
                }

                @Override
                public void onAgree() {
                    initSdks();
                }

            }, null);


        } else {
            initAppData();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so the user cannot leave the splash screen with it.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The pending listener gets granted only when the first result is granted; any other
        // result counts as denied. With no pending listener, startup still continues through
        // initAppData.
        if (PermissionHelper.callback != null) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PermissionHelper.callback.onGranted();
            } else {
                PermissionHelper.callback.onDenied();
            }
            // Cleared so a later permission result does not call the same listener again.
            PermissionHelper.callback = null;
        } else {
            initAppData();
        }
    }

    public void onAdPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
    }

    /**
     * Reports an SDK ad click with the elapsed-time codes "2" and "3" through reportTick.
     */
    public void onAdClicked() {
        Log.i("AD_DEMO", "SplashADClicked");
        reportTick("gdt_ad_1", "2", "3");
    }

    /**
     * 广告关闭
     */
    public void onAdDismissed() {
        // Called when the SDK splash ends or is skipped. It reports the elapsed time with codes
        // "0" and "1", then leaves.
        Log.i("AD_DEMO", "SplashADDismissed");
        reportTick("", "0", "1");
        enterMainScreen();

    }

    /**
     * 广告加载失败
     */
    public void onAdLoadFailed(int adError) {
        // Hides the skip and remove-ad controls before leaving, so they do not flash during the
        // transition.
        Log.i("AD_DEMO", "LoadSplashADFail, eCode=" + adError);
        skipView.setVisibility(View.GONE);
        dislodgeAdLayout.setVisibility(View.GONE);
        enterMainScreen();
    }

    /**
     * Dialog-type ad. The countdown starts from the stay time, and each tap on the image reports
     * and opens a LinkDialog that is created once and reused. The countdown keeps running while
     * the dialog is open.
     */
    public void showDialogAd(ADBean.DataBean.ListBean listBean) {
        final String linkUrl = listBean.getLink();

        final int time = Integer.parseInt(listBean.getStay_time());
        skipView.setVisibility(View.VISIBLE);
        startCountdown(time);

        splashImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportCountdown("we_ad_1", listBean.getId(), listBean.getStay_time(), "2", "3");
                if (linkDialog == null) {
                    linkDialog = new LinkDialog(context);
                }
                linkDialog.show(listBean.getTitle(), linkUrl);
            }
        });
    }

    /**
     * Skip-type ad. Tapping the image stops the countdown, reports, leaves the splash, then opens
     * the ad page 200 ms later with the ad's picture and description.
     */
    public void showSkipAd(ADBean.DataBean.ListBean listBean) {
        final String linkUrl = listBean.getLink();

        final int time = Integer.parseInt(listBean.getStay_time());
        skipView.setVisibility(View.VISIBLE);
        startCountdown(time);

        splashImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String umeng_event = listBean.getUmeng_event();
                AppHelper.isEmpty(umeng_event);
                handler.removeMessages(MSG_COUNTDOWN);
                reportCountdown("we_ad_1", listBean.getId(), listBean.getStay_time(), "2", "3");
                enterMainScreen();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BrowserLauncher.openAdPage(context, linkUrl, listBean.getPic(), listBean.getDescribe(), false);
                    }
                }, 200);
            }
        });

    }

    /**
     * Link-type ad. Tapping the image reports and opens the link with ACTION_VIEW, and the
     * countdown continues behind it.
     */
    public void showLinkAd(ADBean.DataBean.ListBean listBean) {
        final String linkUrl = listBean.getLink();

        final int time = Integer.parseInt(listBean.getStay_time());
        skipView.setVisibility(View.VISIBLE);
        startCountdown(time);

        splashImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportCountdown("we_ad_1", listBean.getId(), listBean.getStay_time(), "2", "3");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(linkUrl);
                intent.setData(content_url);
                startActivity(intent);
            }
        });
    }

    /**
     * Image-type ad. It loads the picture into splashImage before the countdown starts; a tap
     * opens the shared LinkDialog with the title, link and package name.
     */
    public void showImageAd(ADBean.DataBean.ListBean listBean) {
        final String linkUrl = listBean.getLink();
        String imgUrl = listBean.getPic();
        ImageLoader.load(context, imgUrl, splashImage);

        final int time = Integer.parseInt(listBean.getStay_time());
        skipView.setVisibility(View.VISIBLE);
        startCountdown(time);

        splashImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportCountdown("we_ad_1", listBean.getId(), listBean.getStay_time(), "2", "3");
                if (linkDialog == null) {
                    linkDialog = new LinkDialog(context);
                }
                linkDialog.show(listBean.getTitle(), linkUrl, listBean.getPkg_name());
            }
        });

    }

    /**
     * Public way to leave the splash screen at once, through enterMainScreen.
     */
    public void skipAd(){
        enterMainScreen();
    }

   }
