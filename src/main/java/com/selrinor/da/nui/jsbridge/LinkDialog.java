/*
 * The constructor builds the dialog once and it is reused afterwards. Each show stores the link
 * and package name and sets the title, and the open button's handler reads those values later.
 * Opening tries the package's launch intent first and falls back to BrowserLauncher.openUrl with
 * the link.
 */
package com.selrinor.da.nui.jsbridge;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selrinor.gameutil.GameUtil;
import com.selrinor.gameutil.R;

/**
 * The popup shown by a tap on a popup or image-and-text splash ad: the ad's title with "open"
 * and "close". "open" starts the ad's app when it is installed, else opens the link.
 */
public class LinkDialog {
    private final Context context;
    private final Dialog dialog;
    private final TextView titleView;
    /**
     * Set on each show and read only when open is tapped; a later show replaces them.
     */
    private String linkUrl;
    private String pkgName;

    public LinkDialog(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_link, null);
        dialog = new Dialog(context, R.style.pop_custom_dialog_theme);
        dialog.setContentView(view);
        titleView = view.findViewById(R.id.tv_link_title);
        view.findViewById(R.id.tv_link_open).setOnClickListener(v -> {
            open();
            dialog.dismiss();
        });
        view.findViewById(R.id.tv_link_close).setOnClickListener(v -> dialog.dismiss());
    }

    public void show(String title, String linkUrl) {
        // With no package name, open always goes straight to the link.
        show(title, linkUrl, null);
    }

    public void show(String title, String linkUrl, String pkgName) {
        this.linkUrl = linkUrl;
        this.pkgName = pkgName;
        titleView.setText(title);
        dialog.show();
    }

    private void open() {
        if (!TextUtils.isEmpty(pkgName) && GameUtil.isAppInstalled(context, pkgName)) {
            // An installed app may have no launcher entry, so a null intent falls through to the
            // link.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
            if (intent != null) {
                // NEW_TASK lets this start an activity from a context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            }
        }
        BrowserLauncher.openUrl(context, linkUrl);
    }
}
