/*
 * Shows the about screen: a toolbar with a back button, entries that open the about-us,
 * notification-settings and feedback screens, a rating dialog that can open the app market, a
 * manual update check, and a logout button shown only while the stored login flag is set.
 * getLayoutView inflates and keeps the root view, registers a local broadcast receiver and reads
 * the cached user info. initView then finds child views in that root, and initData wires listeners
 * and sets visibility from preferences, so the three must run in that order. Logout starts either
 * from the confirm dialog or from a local broadcast, and both paths end in logout.
 */
package com.selrinor.da.nui.jsbridge;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.selrinor.gameutil.R;
import com.example.bytedancebi.BiReport;
import com.example.bytedancebi.IUiInfo;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;
import com.torsarix.nui.yhsuper.bean.Version_appBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutActivity extends BaseActivity implements View.OnClickListener,IUiInfo {

    private static final String TAG = "AboutActivity";
    /**
     * Appended to the package name to form the action the logout receiver matches, so a local
     * broadcast with that action forces a logout.
     */
    public static final String checkoutPermissionAction=".action_checkout_permission";

    private TextView toolbarTitle;
    private ImageView backView;
    private TextView aboutOurView;
    private LinearLayout updateRemindLayout;
    private View rootView;
    private RelativeLayout updateLayout;
    private Button logoutButton;
    private AppUpdater updateDialog;
    private NativeUserInfoBean userInfo;

    /**
     * Registered in getLayoutView and unregistered in onDestroy; it ignores null intents and any
     * action other than the package-qualified checkout permission action.
     */
    BroadcastReceiver logoutReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent!=null){
                String action = intent.getAction();
                if(TextUtils.equals(action,getPackageName()+checkoutPermissionAction)){
                    AboutActivity.this.logout();
                }
            }
        }
    };

    /**
     * Used for QQ, Wechat and SinaWeibo alike despite the parameter name: the SDK account is
     * removed only while its authorization is still valid, but local login state is cleared and
     * the toast shown either way.
     */
    private void logoutPlatform(String nameQQ) {
        Platform qq = ShareSDK.getPlatform(nameQQ);
        if (qq.isAuthValid()) {
            qq.removeAccount(true);
        }
        clearLoginState();
        ToastUtil.show(context, "退出成功");
    }

    private void openFeedback() {
        startActivity(new Intent(context, FeedbackActivity.class));
    }
    /**
     * The dialog is shown before its window content is set, because setting the content view
     * afterwards replaces the default content that show creates.
     */
    private AlertDialog createLogoutDialog() {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_logout_yh2, null);
        if (view == null){
            return null;
        }
        if (window!=null) {
            window.setContentView(view);
        }
        return dialog;
    }
    /**
     * Returns early when no dialog was built; the ok and cancel views can be found on the dialog
     * only because createLogoutDialog put the inflated layout into its window.
     */
    private void showLogoutConfirm() {
        final AlertDialog dialog = createLogoutDialog();
        if (dialog == null){
            return;
        }
        TextView ok = dialog.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutActivity.this.logout();
                dialog.dismiss();
            }
        });
        TextView cancle = dialog.findViewById(R.id.cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Branches on the cached user's platformFrom: QQ, Wechat or SinaWeibo go through
     * logoutPlatform to drop the SDK account, and any other value only clears local state, with
     * the same success toast in every branch.
     */
    private void logout() {
        Log.d(TAG, "actionLoginOut: ");
        String from = userInfo.getPlatformFrom();
        if (from.equals(QQ.NAME)) {
            logoutPlatform(QQ.NAME);
        }
        else if (from.equals(Wechat.NAME)) {
            logoutPlatform(Wechat.NAME);
        }
        else if (from.equals(SinaWeibo.NAME)) {
            logoutPlatform(SinaWeibo.NAME);
        }
        else {
            clearLoginState();
            ToastUtil.show(context, "退出成功");
        }
    }
    /**
     * Resets the user object, marks the user logged out and hides the logout button, turns the
     * banner, two-ad and news module switches back on, and sets the push tag and alias success
     * flags to false.
     */
    private void clearLoginState() {
        userInfo.cleanAll();
        PrefsUtil.putBoolean(context, "SPKEY_ISLONGIN", false);
        logoutButton.setVisibility(View.GONE);
        PrefsUtil.putBoolean(context, "SPKEY_BANNER_MODULE_SWITCH", true);
        PrefsUtil.putBoolean(context, "SPKEY_TWOAD_MODULE_SWITCH", true);
        PrefsUtil.putBoolean(context, "SPKEY_NEWS_MODULE_SWITCH", true);
        PrefsUtil.putBoolean(context, "SPKEY_JPUSH_TAGS_SET_SUCCESS", false);
        PrefsUtil.putBoolean(context, "SPKEY_JPUSH_ALIAS_SET_SUCCESS", false);
        // The SK_LOGOUT_SUCCESS broadcast that follows goes through the context's global
        // sendBroadcast, not LocalBroadcastManager, so this activity's own receiver never sees it.
        AppHelper appHelper=new AppHelper();
        appHelper.clearData(context);
        // 发送登出成功的广播
        context.sendBroadcast(new Intent("SK_LOGOUT_SUCCESS"));
    }

    @Override
    protected View getLayoutView() {
        // Registering here, in the first setup step, lets a logout broadcast reach this screen for
        // as long as it exists; onDestroy undoes the registration.
        IntentFilter logoutFilter=new IntentFilter(getPackageName()+checkoutPermissionAction);
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver,logoutFilter);

        //--------BI监测代码--------start-------
        BiReport.builder().putKey("da_activity", getUiName())
                .apply("da_ui_exposure");
        //--------BI监测代码--------end---------

        userInfo = JsonCache.getInstance(context).getObject(Constants.USER_INFO_KEY, NativeUserInfoBean.class);

        // Inflated with no parent and kept in rootView because initView looks up every child view
        // from it; the userInfo read just above from JsonCache is what logout and clearLoginState
        // act on.
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_about, null);
        return rootView;
    }

    @Override
    protected void initData() {
        // Every view field used here is assigned in initView, which therefore has to run first.
        toolbarTitle.setText("关 于");
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        aboutOurView.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

        // The update-remind badge follows SPKEY_ISNEW_VERSION; the logout button follows
        // SPKEY_ISLONGIN, the flag clearLoginState sets to false.
        if (PrefsUtil.getBoolean(context, "SPKEY_ISNEW_VERSION")) {
            updateRemindLayout.setVisibility(View.VISIBLE);
        } else {
            updateRemindLayout.setVisibility(View.GONE);
        }

        boolean isLogin = PrefsUtil.getBoolean(context, "SPKEY_ISLONGIN");
        logoutButton.setVisibility(isLogin ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initView() {
        // The rating and notice-setting entries get listeners here without being kept in fields,
        // since nothing else touches them.
        toolbarTitle = rootView.findViewById(R.id.tv_toolbar);
        backView = rootView.findViewById(R.id.iv_back);
        aboutOurView = rootView.findViewById(R.id.tv_about_about_our);
        updateRemindLayout = rootView.findViewById(R.id.ll_about_update_remind);
        updateLayout = rootView.findViewById(R.id.rl_about_update);
        logoutButton = rootView.findViewById(R.id.bt_me_logout);
        rootView.findViewById(R.id.tv_grade).setOnClickListener(this);
        rootView.findViewById(R.id.tv_notice_setting).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_about_about_our:
                startActivity(new Intent(context, AboutUsActivity.class));
                break;
            case R.id.rl_about_update:
                // Gathers version code and name, screen size, package name, a fixed app type of 64
                // and the channel as strings to send with the version request.
                int versionCode = AppInfoUtil.getVersionCode(context, context.getPackageName());
                String versionName = AppInfoUtil.getVersionName(context, context.getPackageName());
                String screen_width = String.valueOf(ScreenUtil.getScreenWidth(context));
                String screen_height = String.valueOf(ScreenUtil.getScreenHeight(context));
                String app_id = context.getPackageName();
                final String app_type = String.valueOf(64);
                String channel = ChannelUtil.getChannel(context);
                Log.d(TAG, "initVolley: " + versionCode + ", " + versionName + ", " + screen_width + ", " + screen_height + ", " + channel);
                // The request is queued asynchronously; on Android, Retrofit delivers the callback
                // on the main thread, so the toasts and dialog below can touch the UI.
                ApiClient.getInstance().getServerAppVersionCode(1, app_id, screen_width, screen_height, String.valueOf(versionCode), versionName, app_type, channel)
                        .enqueue(new Callback<Version_appBean>() {
                            @Override
                            public void onResponse(Call<Version_appBean> call, Response<Version_appBean> response) {
                                if (response.isSuccessful()) {
                                    Version_appBean body = response.body();
                                    // Compares the server version code, parsed as an int, with the
                                    // installed one: server 12 against installed 10 shows the
                                    // update dialog, while 10 against 10, an empty value or a null
                                    // body shows the up-to-date toast.
                                    int code = AppInfoUtil.getVersionCode(context, context.getPackageName());
                                    String version_code = body == null ? null : body.getVersion_code();
                                    if (!TextUtils.isEmpty(version_code) && Integer.parseInt(version_code) > code) {
                                        if (null != body) {
                                            // One AppUpdater is created lazily and reused on later
                                            // checks.
                                            if (updateDialog == null) {
                                                updateDialog = new AppUpdater(context);
                                            }
                                            updateDialog.showUpdateDialog(body);
                                        }
                                    } else {
                                        ToastUtil.show(context, "当前已经是最新版本!");
                                    }
                                } else {
                                    // Non-2xx responses here and transport failures in onFailure
                                    // show the same network error toast.
                                    ToastUtil.show(context, "网络请求错误");
                                }
                            }

                            @Override
                            public void onFailure(Call<Version_appBean> call, Throwable e) {
                                ToastUtil.show(context, "网络请求错误");
                            }
                        });


                break;
            case R.id.bt_me_logout:
                showLogoutConfirm();
                break;
            case R.id.tv_grade:
                // Builds the rating dialog the same way as createLogoutDialog: shown first, then
                // given the inflated layout, and cancelable by tapping outside.
                View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_item_grade, null);
                AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                Window window = alertDialog.getWindow();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
                window.setContentView(inflate);
                inflate.findViewById(R.id.iv_close_grade_dialog).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                inflate.findViewById(R.id.tv_feedback).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openFeedback();
                        alertDialog.dismiss();
                    }
                });
                inflate.findViewById(R.id.tv_goto_appstore).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // If no app handles the market URI, startActivity throws, and the catch
                        // shows a toast instead; the dialog is dismissed in both cases.
                        try {
                            Uri uri = Uri.parse("market://details?id=" + view.getContext().getPackageName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // The intent is started from the view's context, and this flag lets it
                            // start even when that context is not an activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            view.getContext().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("没找到应用市场！");
                        }
                        alertDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_notice_setting:
                context.startActivity(new Intent(context, AuthoritySetActivity.class));
                break;
        }
    }

    @Override
    public String getUiName() {
        // Sent as the da_activity value of the da_ui_exposure event in getLayoutView.
        return "官方TG:EXAMPLEUSER";
    }

    @Override
    protected void onDestroy() {
        // Removes the receiver registered in getLayoutView so it stops receiving broadcasts once
        // the activity is destroyed.
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
    }
}
