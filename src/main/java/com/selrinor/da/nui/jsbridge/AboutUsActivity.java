/*
 * Shows the app's name and version on a page built through BaseActivity's hooks. initView looks up
 * the two text views and initData fills them, so initData depends on initView having run first.
 * The version comes from AppInfoUtil and shows as just "V" when the name cannot be read.
 */
package com.selrinor.da.nui.jsbridge;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selrinor.gameutil.R;

/**
 * The "about us" page of the About screen: the app's name and version.
 */
public class AboutUsActivity extends BaseActivity {

    private TextView nameView;
    private TextView versionView;

    @Override
    protected View getLayoutView() {
        return LayoutInflater.from(context).inflate(R.layout.activity_about_us, null);
    }

    @Override
    protected void initView() {
        nameView = findViewById(R.id.tv_about_us_name);
        versionView = findViewById(R.id.tv_about_us_version);
    }

    @Override
    protected void initData() {
        setToolbar("关于我们", true);
        nameView.setText(R.string.app_name);
        versionView.setText("V" + AppInfoUtil.getVersionName(context, context.getPackageName()));
    }
}
