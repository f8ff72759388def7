package com.selrinor.da.nui.jsbridge;

/**
 * Shared keys and fixed texts; USER_INFO_KEY is read by the login and feedback screens.
 */
public class Constants {

    /** Key of the logged-in user in JsonCache. */
    public static final String USER_INFO_KEY = "user_info";

    /** Hints shown under the logo while the app starts. */
    public static final String[] TIPS = {
            "正在加载，请稍候…",
            "长按应用图标可以快速打开",
            "设置手势密码可以保护隐私",
            "在设置中可以管理通知权限"
    };
}
