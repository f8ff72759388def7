/*
 * Shows a WebView under two tabs. Each tab loads a URL taken from the intent extras "urlLeft" and
 * "urlRight". The selected tab is coloured with the toolbar colour and the other is grey. The
 * toolbar title comes from the "toolbar" extra.
 */
package com.selrinor.da.nui.jsbridge;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selrinor.gameutil.R;

/**
 * 两个标签页的网页界面（用户协议 / 隐私政策）
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private TextView leftTab;
    private TextView rightTab;

    @Override
    protected View getLayoutView() {
        return LayoutInflater.from(context).inflate(R.layout.activity_web_view, null);
    }

    @Override
    protected void initView() {
        // BaseActivity calls initView before initData, so the views found here exist by the time
        // the first tab is selected.
        setToolbar(getIntent().getStringExtra("toolbar"), true);
        webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        leftTab = findViewById(R.id.tv_tab_left);
        rightTab = findViewById(R.id.tv_tab_right);
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The left tab is always selected and loaded first on creation.
        selectTab(true);
    }

    @Override
    public void onClick(View v) {
        // Any clicked view that is not the left tab counts as the right tab.
        selectTab(v.getId() == R.id.tv_tab_left);
    }

    private void selectTab(boolean left) {
        leftTab.setTextColor(left ? getResources().getColor(R.color.app_toolbar) : Color.GRAY);
        rightTab.setTextColor(left ? Color.GRAY : getResources().getColor(R.color.app_toolbar));
        // Each tab selection reloads that tab's URL, even when the tab was already selected.
        webView.loadUrl(getIntent().getStringExtra(left ? "urlLeft" : "urlRight"));
    }
}
