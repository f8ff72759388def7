/*
 * Lets the user turn three content modules on and off, each stored as a boolean preference, and
 * shows a one-time guide overlay. initView looks up the switch rows and icons, and initData then
 * reads the stored switch values and paints each icon, so initView must run first or the icons are
 * null. onClick toggles a preference and repaints its icon. Users who are neither unlocked by a
 * closed state of "1" nor have a grade above zero can switch a module on, but get a membership
 * dialog instead of switching it off. The user info used for that check is reloaded in onResume.
 */
package com.selrinor.da.nui.jsbridge;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrinor.gameutil.R;
import com.example.bytedancebi.BiReport;
import com.example.bytedancebi.IUiInfo;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;

public class ModuleConfigActivity extends  BaseActivity implements View.OnClickListener, IUiInfo {

    private final static String TAG = "CommAppModuleConfigActivity";

    /**
     * Cached copies of the three stored switches; onClick re-reads the preference before each
     * toggle, so these only mirror the last value written or read.
     */
    private boolean newsSwitchOn;
    private boolean bannerSwitchOn;
    private boolean memberSwitchOn;

    /**
     * Icons repainted by setSwitchImage; the activity row's icon reflects the banner preference
     * and the member row's icon reflects the TWOAD preference.
     */
    private ImageView newsSwitchIcon;
    private ImageView activitySwitchIcon;
    private ImageView memberSwitchIcon;
    /**
     * Read once in initData from preferences; the value "1" lets any user toggle freely, and it is
     * not refreshed on resume.
     */
    private String closeState;
    /**
     * Null when nothing is cached, in which case only closeState can unlock turning modules off.
     */
    private NativeUserInfoBean userInfo;
    private RelativeLayout guideLayout;

    /**
     * Shows the open drawable for true and the closed drawable for false.
     */
    private void setSwitchImage(boolean isOn,ImageView imageView){
        if (isOn){
            imageView.setImageResource(R.drawable.button_me_open);
        }else {
            imageView.setImageResource(R.drawable.button_me_close);
        }
    }
    /**
     * Offers the membership page to a user who tried to switch off a module without rights; both
     * buttons dismiss the dialog, and the confirm button then opens the VIP URL.
     */
    private void showMemberDialog(){
        final AlertDialog dialog = DialogUtil.createDialog(context,R.layout.dialog_basic_view);
        dialog.setCanceledOnTouchOutside(true);
        TextView descTextView =  dialog.findViewById(R.id.tv_basic_dialog_desc);
        descTextView.setText("哎呀~关闭不了唉；\n只有会员才可以关闭这些模块哦~");
        descTextView.setTextSize(17);
        TextView cancelTextView = dialog.findViewById(R.id.tv_basic_dialog_cancel);
        TextView okTextView = dialog.findViewById(R.id.tv_basic_dialog_ok);
        okTextView.setText("会员详细");
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                BrowserLauncher.open(context, UrlConstants.VIP_URL);
            }
        });
    }

    @Override
    public String getUiName() {
        return "模块设置";
    }

    @Override
    protected View getLayoutView() {
        // Reports a UI exposure event keyed by getUiName each time the layout is built.
        BiReport.builder().putKey("da_activity",getUiName()).apply("da_ui_exposure");
        return LayoutInflater.from(context).inflate(R.layout.activity_module_config, null);
    }

    @Override
    protected void initData() {
        newsSwitchOn = PrefsUtil.getBoolean(context,"SPKEY_NEWS_MODULE_SWITCH");
        bannerSwitchOn = PrefsUtil.getBoolean(context, "SPKEY_BANNER_MODULE_SWITCH");
        memberSwitchOn = PrefsUtil.getBoolean(context, "SPKEY_TWOAD_MODULE_SWITCH");
        setSwitchImage(newsSwitchOn,newsSwitchIcon);
        setSwitchImage(bannerSwitchOn,activitySwitchIcon);
        setSwitchImage(memberSwitchOn,memberSwitchIcon);

        // Logged so the unlocking value can be checked at run time.
        closeState = PrefsUtil.getString(context,"SPKEY_CLOSED_STATE");
        Log.d(TAG,"closeState = "+ closeState);
        userInfo = JsonCache.getInstance(context).getObject(Constants.USER_INFO_KEY,NativeUserInfoBean.class);
    }

    @SuppressLint("CutPasteId")
    @Override
    protected void initView() {
        TextView titleView = findViewById(R.id.tv_toolbar);
        titleView.setText("模块设置");
        final ImageView buttonView = findViewById(R.id.iv_back);
        buttonView.setVisibility(View.VISIBLE);
        buttonView.setOnClickListener(this);

        // One local view variable is reused for each row; the row gets the click listener, while
        // the icon inside it is kept only for repainting.
        View view = findViewById(R.id.rl_news_switch);
        view.setOnClickListener(this);
        newsSwitchIcon = findViewById(R.id.iv_news_switch);

        view = findViewById(R.id.rl_activity_switch);
        view.setOnClickListener(this);
        activitySwitchIcon = findViewById(R.id.iv_activity_switch);

        view = findViewById(R.id.rl_huiyuan_switch);
        view.setOnClickListener(this);
        memberSwitchIcon = findViewById(R.id.iv_huiyuan_switch);

        guideLayout = findViewById(R.id.rl_module_guide);
        // The guide is shown, and gets a click listener, only while its flag is still false;
        // clicking it sets the flag so later visits skip it.
        if (!PrefsUtil.getBoolean(context, "SPKEY_MODULE_ACT_GUIDE")){
            guideLayout.setVisibility(View.VISIBLE);
            guideLayout.setOnClickListener(this);
        }

    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
//直接广播模块开关变化
        Intent intent = new Intent("MODULE_SWITCH_CHANGE");
        // Sent before the switch, so every click here, including back and the guide, broadcasts
        // the change even when nothing is toggled or the member dialog is shown.
        context.sendBroadcast(intent);

        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_news_switch:
                // Unlocked path, which toggles freely. A grade that is not a decimal integer makes
                // parseInt throw a NumberFormatException here; a null userInfo skips the parse.
                if (TextUtils.equals("1",closeState) ||  (userInfo != null && Integer.parseInt(userInfo.getGrade()) > 0)){
                    PrefsUtil.putBoolean(context,"SPKEY_ISCLICK_NEWS_MODULE_SWITCH",true);
                    // Reads the stored value rather than the field, so the toggle always starts
                    // from what is persisted.
                    newsSwitchOn = PrefsUtil.getBoolean(context,"SPKEY_NEWS_MODULE_SWITCH");
                    newsSwitchOn = !newsSwitchOn;
                    PrefsUtil.putBoolean(context,"SPKEY_NEWS_MODULE_SWITCH",newsSwitchOn);
                    setSwitchImage(newsSwitchOn,newsSwitchIcon);
                }else {
                    newsSwitchOn = PrefsUtil.getBoolean(context,"SPKEY_NEWS_MODULE_SWITCH");
                    // Locked path example: stored true means the user is turning the module off,
                    // so the dialog appears and nothing is written; stored false becomes true, the
                    // clicked flag is set and the icon shows open.
                    if (newsSwitchOn){
                        showMemberDialog();
                        return;
                    }
                    PrefsUtil.putBoolean(context,"SPKEY_ISCLICK_NEWS_MODULE_SWITCH",true);
                    newsSwitchOn = !newsSwitchOn;
                    PrefsUtil.putBoolean(context,"SPKEY_NEWS_MODULE_SWITCH",newsSwitchOn);
                    setSwitchImage(newsSwitchOn,newsSwitchIcon);
                }
                break;
            case R.id.rl_activity_switch:
                // Same rules as the news row, applied to the banner preference and its clicked
                // flag.
                if (TextUtils.equals("1",closeState) || (userInfo != null && Integer.parseInt(userInfo.getGrade()) > 0)){
                    PrefsUtil.putBoolean(context,"SPKEY_ISCLICK_BANNER_MODULE_SWITCH",true);
                    bannerSwitchOn = PrefsUtil.getBoolean(context,"SPKEY_BANNER_MODULE_SWITCH");
                    bannerSwitchOn = !bannerSwitchOn;
                    PrefsUtil.putBoolean(context,"SPKEY_BANNER_MODULE_SWITCH",bannerSwitchOn);
                    setSwitchImage(bannerSwitchOn,activitySwitchIcon);
                }else {
                    bannerSwitchOn = PrefsUtil.getBoolean(context,"SPKEY_BANNER_MODULE_SWITCH");
                    if (bannerSwitchOn){
                        showMemberDialog();
                        return;
                    }
                    PrefsUtil.putBoolean(context,"SPKEY_ISCLICK_BANNER_MODULE_SWITCH",true);
                    bannerSwitchOn = !bannerSwitchOn;
                    PrefsUtil.putBoolean(context,"SPKEY_BANNER_MODULE_SWITCH",bannerSwitchOn);
                    setSwitchImage(bannerSwitchOn,activitySwitchIcon);
                }

                break;
            case R.id.rl_huiyuan_switch:
                // Same rules again, for the TWOAD preference and its clicked flag.
                if (TextUtils.equals("1",closeState) || (userInfo != null && Integer.parseInt(userInfo.getGrade()) > 0)){
                    PrefsUtil.putBoolean(context,"SPKEY_ISCLICK_TWOAD_MODULE_SWITCH",true);
                    memberSwitchOn = PrefsUtil.getBoolean(context,"SPKEY_TWOAD_MODULE_SWITCH");
                    memberSwitchOn = !memberSwitchOn;
                    PrefsUtil.putBoolean(context,"SPKEY_TWOAD_MODULE_SWITCH",memberSwitchOn);
                    setSwitchImage(memberSwitchOn,memberSwitchIcon);
                }else {
                    memberSwitchOn = PrefsUtil.getBoolean(context,"SPKEY_TWOAD_MODULE_SWITCH");
                    if (memberSwitchOn){
                        showMemberDialog();
                        return;
                    }
                    PrefsUtil.putBoolean(context,"SPKEY_ISCLICK_TWOAD_MODULE_SWITCH",true);
                    memberSwitchOn = !memberSwitchOn;
                    PrefsUtil.putBoolean(context,"SPKEY_TWOAD_MODULE_SWITCH",memberSwitchOn);
                    setSwitchImage(memberSwitchOn,memberSwitchIcon);
                }
                break;
            case R.id.rl_module_guide: //点击改变按钮关闭提示
                guideLayout.setVisibility(View.GONE);
                PrefsUtil.putBoolean(context, "SPKEY_MODULE_ACT_GUIDE",true);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so a change to the cached user info made while this screen was
        // hidden affects the next click.
        userInfo = JsonCache.getInstance(context).getObject(Constants.USER_INFO_KEY,NativeUserInfoBean.class);
    }
}
