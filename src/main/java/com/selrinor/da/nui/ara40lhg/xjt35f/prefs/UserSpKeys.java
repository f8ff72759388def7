/*
 * Holds string keys for user-level stored settings; each field is a public compile-time String
 * constant inlined wherever it is used, and most values are the field name in lower case with
 * underscores.
 */
package com.selrinor.da.nui.ara40lhg.xjt35f.prefs;

public class UserSpKeys {

    /**
     * Changing a value changes the key text every caller uses once recompiled; the field name
     * itself is not part of the string.
     */
    public static final String shortcutInfo = "shortcut_info";
    public static final String guideCalculatorLauncher = "guide_calculator_launcher";
    public static final String phoneOaid = "phone_oaid";
    public static final String upgradeUploadActvityVersion = "upgrade_upload_actvity_version";

    public static final String userAgreePrivacy = "user_agree_privacy";
    public static final String permissionStorage = "permission_storage";
    public static final String permissionReadPhoneInfo = "permission_read_phone_info";
    public static final String phoneInstalledPackage = "phone_installed_package"; //已安装的App信息
    public static final String apiCheckReq = "api_check_req";
    /**
     * Ends in an underscore, as do reinstallApp2, reinstallDouyin, modifiedTime, apkPathUseSuccess
     * and launchAppInfo; those six are the only values here that do.
     */
    public static final String urlUpdateTime = "url_update_time_";
    public static final String isFirstShowGuideAddFfh = "is_first_show_guide_add_ffh"; //是否第一次显示引导开启飞机盒子外层引导框
    public static final String hasDeleteFfhAppConfig = "has_delete_ffh_app_config";
    public static final String isShowFfhEntranceIcon = "is_show_ffh_entrance_icon"; // 是否显示 飞机盒子 入口icon图标
    public static final String showFfhIconGuideOnce = "show_ffh_icon_guide_once"; // 只显示1次 飞机盒子 入口icon图标 引导
    public static final String severSvipAbConfig = "sever_svip_ab_config"; // 服务器返回 超级会员 ab测试流程配置
    //导入微信
    public static final String switchImportWx = "switch_import_wx";
    public static final String userPhoneInfo = "user_phone_info";
    public static final String userStatus = "user_status";
    public static final String adDebug = "ad_debug";
    public static final String weworkClean = "wework_clean";
    /**
     * 当前手机的Android版本
     */
    public static final String phoneApiLevel = "phone_api_level";
    /**
     * 仅需要执行一次的删除缓存
     */
    public static final String onlyOneForDeleteCacheDir = "only_one_for_delete_cache_dir";
    /**
     * 权限开启提醒对话框不再提醒
     */
    public static final String hwPowerNotRemind = "hw_power_not_remind";
    /**
     * 新人礼服务器配置
     */
    public static final String newUserGiftConfig = "new_user_gift_config";
    /**
     * 新人礼弹窗已显示标志 --年卡
     */
    public static final String newUserGiftHasShowTicket = "new_user_gift_has_show_ticket";
    /**
     * 新人礼悬浮窗已显示标志 -- 年卡
     */
    public static final String newUserGiftHasShowIcon = "new_user_gift_has_show_icon";
    /**
     * The value carries a trailing underscore that the field name lacks; reinstallTaobao, in the
     * middle of this group, has none.
     */
    public static final String reinstallApp2 = "reinstall_app2_";
    public static final String reinstallTaobao = "reinstall_taobao";
    public static final String reinstallDouyin = "reinstall_douyin_";
    public static final String modifiedTime = "modified_time_";
    public static final String apkPathUseSuccess = "apk_path_use_success_";
    /**
     * 新用户是否首次启动应用
     */
    public static final String firstStartAppByNewUser = "first_start_app_by_new_user";
    /**
     * 邀请赠送绑定赠送会员信息，防止用户点击两次
     */
    public static final String giveTrialVip = "give_trial_vip";
    /**
     * 存储boot启动app信息
     */
    public static final String launchAppInfo = "launch_app_info_";
    public static final String availableSpaceNotMind = "available_space_not_mind";
    public static final String hintedOrUsedSearchFunction = "hinted_or_used_search_function";
    /**
     * 是否第一次进入应用列表 弹出引导复制码弹窗
     */
    public static final String isFirstEnteringAppList = "is_first_entering_app_list";
    /**
     * vip价格瀑布流所有价格, k:多开数量 v:价格
     */
    public static final String vipDailyPrice = "vip_daily_price";
    /**
     * 从ssp拉取最新vip价格的时间戳
     */
    public static final String vipDailyPricePullFromServerTimestamp = "vip_daily_price_pull_from_server_timestamp";
    /**
     * vip_daily_price above is a prefix of the pull-timestamp value, and launch_app_success is the
     * tail of first_space_launch_app_success, so prefix or suffix matching would catch both keys
     * of each pair.
     */
    public static final String launchAppSuccess = "launch_app_success";
    public static final String firstSpaceLaunchAppSuccess = "first_space_launch_app_success";
    /**
     * VIP 页面 banner 装载标记
     */
    public static final String hasLoadBannerImg = "has_load_banner_img";

}
