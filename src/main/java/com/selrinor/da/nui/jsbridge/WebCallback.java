/*
 * Callbacks the web content can trigger on its host: refresh, back, toolbar visibility and style,
 * sharing, and history clearing.
 */
package com.selrinor.da.nui.jsbridge;

/**
 * 网页与客户端的交互回调接口
 */
public interface WebCallback {
    void onRefresh();

    void goBack();

    void setRefreshEnabled(boolean enabled);

    void setToolbarVisibility(int type);

    void setToolbarStyle(int type, int color);

    void share(String title, String url, String pid);

    void clearHistory(boolean clear);
}
