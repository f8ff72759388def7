/*
 * Hosts one WebView that loads the main page from ApiClient's base URL and exposes a JsBridge to
 * its JavaScript. The bridge calls back into this activity through WebCallback for refresh, back,
 * toolbar, sharing and history. Swipe-to-refresh reloads the page, and the spinner stops when a
 * page finishes loading. The back key first walks the WebView history.
 */
package com.selrinor.da.nui.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selrinor.gameutil.R;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 主界面：一个网页标签页，网页通过WebCallback与客户端交互
 */
public class MainActivity extends Activity implements WebCallback {
    private WebView webView;
    private SwipeRefreshLayout refreshLayout;
    private View toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        toolbar = findViewById(R.id.tool_bar);
        refreshLayout = findViewById(R.id.srl_web);
        webView = findViewById(R.id.web_view);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MainActivity.this.onRefresh();
            }
        });
        // JavaScript must be on for the page to reach the bridge.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Stops the pull-to-refresh spinner after any page load, including a reload.
                refreshLayout.setRefreshing(false);
            }
        });
        // The bridge is registered before loadUrl, so the first page already sees it under
        // BrowserLauncher.JS_NAME.
        webView.addJavascriptInterface(new JsBridge(this, (WebCallback) this, webView), BrowserLauncher.JS_NAME);
        webView.loadUrl(ApiClient.getBaseUrl() + "pages/main");
    }

    @Override
    public void onRefresh() {
        webView.reload();
    }

    @Override
    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    @Override
    public void setToolbarVisibility(int type) {
        // Type 0 hides the toolbar and frees its space; any other value shows it.
        toolbar.setVisibility(type != 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setToolbarStyle(int type, int color) {
        // color is an ARGB int applied as the toolbar's background.
        setToolbarVisibility(type);
        toolbar.setBackgroundColor(color);
    }

    @Override
    public void share(String title, String url, String pid) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.show(this);
    }

    @Override
    public void clearHistory(boolean clear) {
        if (clear) {
            webView.clearHistory();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result, whatever its request code, goes to
        // BrowserLauncher.loadLoginResult along with the WebView.
        BrowserLauncher.loadLoginResult(webView, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
