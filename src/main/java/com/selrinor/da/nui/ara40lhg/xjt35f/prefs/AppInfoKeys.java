/*
 * Holds string keys; each is a compile-time constant inlined into the classes that use it, so a
 * changed value takes effect only where callers are recompiled.
 */
package com.selrinor.da.nui.ara40lhg.xjt35f.prefs;

public class AppInfoKeys {
    public static final String appInfo = "app_info";
    public static final String recommendAppList = "recommend_app_list";
    public static final String lastPostTime = "last_post_time";
    public static final String localAppHashcode = "local_app_hashcode";
    /**
     * Unlike the others here, this value starts with an underscore, and loginWxRegisterCount's
     * value ends with one; that exact spelling is part of the key.
     */
    public static final String startedTime = "_started_time";
    public static final String isUserGuideImagePreload = "is_user_guide_image_preload";
    public static final String loginWxRegisterCount = "login_wx_register_count_";
    public static final String repairDouyinOnce = "repair_douyin_once"; // 操作记录-检测并修复抖音共享账号数据
    public static final String  showFlsFloatTime = "show_fls_float_time";
    public static final String flsFloatNextZeroTime = "fls_float_next_zero_time";
    public static final String flsAppKey = "fls_app_key";
    public static final String flsAppSecret = "fls_app_secret";
    public static final String flsSdkSwitch = "fls_sdk_switch";
    public static final String checkNewUserInAFewDays = "check_new_user_in_a_few_days";

}
