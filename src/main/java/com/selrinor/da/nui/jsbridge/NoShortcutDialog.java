/*
 * Builds a centered dialog from a layout looked up by name, sets a named drawable as the window
 * background when one exists, and wires two text views found in that layout as click targets for
 * this dialog. onClick reads the clicked view's tag: 0 dismisses the dialog if it is showing, and
 * 1 calls SettingsLauncher.openSettings and leaves the dialog open. Only the two-argument
 * constructor builds the content; the one-argument one leaves context, the view and both buttons
 * null.
 */
package com.selrinor.da.nui.jsbridge;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class NoShortcutDialog extends Dialog implements View.OnClickListener {

    private View mView;
    private Context context;
    private TextView knowButton;
    private TextView openButton;

    public NoShortcutDialog(Context context) {
        super(context);
    }

    public NoShortcutDialog(Context context, int style) {
        super(context, style);
        this.context = context;
        int layoutId = ResourceUtil.getLayoutId("custom_no_shortcut", getContext());
        Resources resources = getContext().getResources();
        int pop_window_bgId = resources.getIdentifier("custom_dialog_bg", "drawable", getContext().getPackageName());
        Log.d(logTag,"pop_window_bgId:_" + pop_window_bgId);
        // getIdentifier returns 0 when no drawable of that name exists in the app package; then
        // the window keeps its default background, soft-input mode and gravity.
        if(pop_window_bgId != 0) {
            getWindow().setBackgroundDrawableResource(pop_window_bgId);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            getWindow().setGravity(Gravity.CENTER);
        }
        // mView must be inflated before bindViews runs, because the buttons are searched for
        // inside it; with a null parent, the layout root's own layout params are not applied.
        mView = LayoutInflater.from(context).inflate(layoutId, null);
        Log.d(logTag,"mView:_" + mView);
        bindViews();
        setContentView(mView);
    }
    
    // 按钮的 tag 用作点击分支：0 关闭，1 打开设置
    private void bindViews() {
        ViewFinder finder = ViewFinder.getInstance(context);
        knowButton = (TextView) finder.findAndTag(mView, "tv_Iknow", 0);
        knowButton.setOnClickListener(this);
        openButton = (TextView) finder.findAndTag(mView, "tv_open", 1);
        openButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This throws if the tag is null or its text is not an integer; tags other than 0 and 1
        // match no case and do nothing.
        int id = Integer.parseInt(v.getTag().toString());
        
        switch (id) {
        case 0: {
            if (this.isShowing()) {
                this.dismiss();
            }
        }
            break;
        case 1: {
            try {
                SettingsLauncher.openSettings(context);
            }catch(Exception ex) {
                ex.printStackTrace();
            }
            
        }
            break;
        }
    }

    private static final String huaweiBrand = "Huawei";
    private static final String meizuBrand = "Meizu";
    private static final String xiaomiBrand = "Xiaomi";
    private static final String sonyBrand = "Sony";
    private static final String oppoBrand = "OPPO";
    private static final String lgBrand = "LG";
    private static final String vivoBrand = "vivo";
    private static final String samsungBrand = "samsung";
    private static final String letvBrand = "Letv";
    private static final String zteBrand = "ZTE";
    private static final String yuLongBrand = "YuLong";
    private static final String lenovoBrand = "LENOVO";

    private static final String logTag = "CustomNoShorCutDialog";
}
