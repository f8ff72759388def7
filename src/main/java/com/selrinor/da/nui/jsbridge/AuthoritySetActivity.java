/*
 * Shows whether the app's notifications are enabled and opens the system notification settings on
 * tap. The status row is refreshed in onResume, so it updates when the user comes back from
 * settings. On each resume where notifications are on, it broadcasts "OPEN_SYSTEM_NOTICE_SK" with
 * notice_state true.
 */
package com.selrinor.da.nui.jsbridge;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrinor.gameutil.R;

public class AuthoritySetActivity extends BaseActivity implements View.OnClickListener {

    private TextView notOpenNotice;
    private ImageView backIcon;
    private static final String TAG = "AuthoritySetActivity";
    private TextView openText;

    @Override
    protected View getLayoutView() {
        // The view is inflated with no parent, so the layout's root layout params are not applied
        // at inflation.
        return LayoutInflater.from(context).inflate(R.layout.activity_authority_set, null);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The whole notice row is the click target, and the back icon is made visible for this
        // screen.
        findViewById(R.id.rl_open_notice).setOnClickListener(this);
        openText = findViewById(R.id.tv_open_text);
        notOpenNotice = findViewById(R.id.tv_not_open_notice);
        backIcon = findViewById(R.id.iv_back);
        backIcon.setOnClickListener(this);
        backIcon.setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.tv_toolbar)).setText("问题修复");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_open_notice:
                Intent intent = new Intent();
                // Three intents cover the API range. Oreo and later use the standard APP_PACKAGE
                // extra. Lollipop to Nougat use the older app_package and app_uid extras. Earlier
                // versions open the app details page, since they have no per-app notification
                // screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE",context.getPackageName());
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("app_package",context.getPackageName());
                    intent.putExtra("app_uid",context.getApplicationInfo().uid);
                }else {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package",context.getPackageName(),null));
                }
                // The new-task flag keeps startActivity working when the context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is re-checked on every resume, so returning from settings updates the label without
        // a manual refresh.
        boolean enable = AppHelper.areNotificationsEnabled(context);
        // On shows grey "已开启" and hides the warning; off shows red "去开启" and the warning. The null
        // checks cover views that were not found.
        if (enable){
            if (notOpenNotice!=null){
                notOpenNotice.setVisibility(View.GONE);
            }
            if (openText!=null){
                openText.setText("已开启");
                openText.setTextColor(Color.parseColor("#9B9B9B"));
            }
        }else {
            if (notOpenNotice!=null){
                notOpenNotice.setVisibility(View.VISIBLE);
            }
            if (openText!=null){
                openText.setText("去开启");
                openText.setTextColor(Color.parseColor("#F74C4C"));
            }
        }
        // The broadcast is sent only when enabled, and again on each resume while it stays
        // enabled.
        if (enable){
            Intent intent = new Intent("OPEN_SYSTEM_NOTICE_SK");
            intent.putExtra("notice_state",enable);
            context.sendBroadcast(intent);
        }
    }


}
