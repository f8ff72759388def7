/*
 * Shows a web page in a WebView with JavaScript enabled and a JsBridge registered under JS_NAME.
 * The bridge receives this activity, whose public methods such as setToolbar, share and
 * clearHistory adjust the page's surroundings. open, openUrl and openAdPage pass the address and
 * an optional title as extras, which onCreate reads back. The back button and the back key walk
 * WebView history before finishing. A result delivered to onActivityResult reloads or redirects
 * the page.
 */
package com.selrinor.da.nui.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selrinor.gameutil.R;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 应用内浏览器，网页通过JsBridge调用客户端方法
 */
public class BrowserLauncher extends Activity {
    // 两个宿主注册JsBridge时使用的同一个名字
    public static final String JS_NAME = "android";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    private WebView webView;
    private SwipeRefreshLayout refreshLayout;
    private View toolbar;

    public static void open(Context context, String url) {
        openUrl(context, url);
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(context, BrowserLauncher.class);
        intent.putExtra(EXTRA_URL, url);
        // A non-Activity context has no task to join, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openAdPage(Context context, String link, String pic, String describe, boolean isShare) {
        Intent intent = new Intent(context, BrowserLauncher.class);
        intent.putExtra(EXTRA_URL, link);
        // describe becomes the toolbar title in onCreate.
        intent.putExtra(EXTRA_TITLE, describe);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        toolbar = findViewById(R.id.tool_bar);
        refreshLayout = findViewById(R.id.srl_web);
        webView = findViewById(R.id.web_view);
        TextView title = findViewById(R.id.tv_toolbar);
        String titleText = getIntent().getStringExtra(EXTRA_TITLE);
        // An empty or absent title leaves the layout's own text.
        if (!TextUtils.isEmpty(titleText)) {
            title.setText(titleText);
        }
        View back = findViewById(R.id.iv_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the button and the system back key share
                // goBack's history handling.
                onBackPressed();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BrowserLauncher.this.onRefresh();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Stops the pull-to-refresh spinner whenever any page finishes loading, including
                // the first.
                refreshLayout.setRefreshing(false);
            }
        });
        // Registered before loadUrl because a WebView exposes added interfaces only to pages
        // loaded afterwards.
        webView.addJavascriptInterface(new JsBridge(this, this, webView), JS_NAME);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    public void onRefresh() {
        webView.reload();
    }

    public void goBack() {
        // Finishes only when the WebView has no earlier entry, so after clearHistory(true) the
        // next back press closes the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    public void setToolbarVisibility(int visibility) {
        // Any nonzero value shows the toolbar and 0 hides it, so the argument is a flag rather
        // than a View constant. Passing View.GONE (8) would show the toolbar, and View.VISIBLE (0)
        // would hide it.
        toolbar.setVisibility(visibility != 0 ? View.VISIBLE : View.GONE);
    }

    public void setToolbar(int visibility, int immersionStyle) {
        setToolbarVisibility(visibility);
        // A nonzero immersionStyle makes the status bar transparent; 0 restores the app_toolbar
        // color.
        getWindow().setStatusBarColor(immersionStyle != 0 ? Color.TRANSPARENT : getResources().getColor(R.color.app_toolbar));
    }

    public void share(String shareImgUrl, String url, String imageData) {
        // Only the image URL and title link are set on the share sheet, which opens over this
        // activity.
        OnekeyShare oks = new OnekeyShare();
        oks.setImageUrl(shareImgUrl);
        oks.setTitleUrl(url);
        oks.show(this);
    }

    public void clearHistory(boolean clear) {
        if (clear) {
            webView.clearHistory();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on regardless of its request code.
        loadLoginResult(webView, resultCode, data);
    }

    // 两个宿主共用：登录成功后打开登录页带回的url，没有url时刷新当前页
    static void loadLoginResult(WebView webView, int resultCode, Intent data) {
        // Any result code other than RESULT_OK leaves the page as it is, and a null Intent is
        // handled as having no url.
        if (resultCode == RESULT_OK) {
            String url = data == null ? null : data.getStringExtra("url");
            if (TextUtils.isEmpty(url)) {
                webView.reload();
            } else {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }
}
