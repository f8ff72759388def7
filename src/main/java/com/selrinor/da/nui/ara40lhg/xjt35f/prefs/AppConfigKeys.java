/*
 * Groups string keys for stored app configuration; the inner class repeats the outer abi_config
 * value as abiConfigKey, so both names give the same string.
 */
package com.selrinor.da.nui.ara40lhg.xjt35f.prefs;

/**
 * app配置 sp key
 *
 */
public class AppConfigKeys {

    public static final String abiConfig = "abi_config";
    /**
     * A non-static inner class, but its fields are compile-time constants, so they are read as
     * AppConfigKeys.AbiConfigKeys.name with no instance.
     */
    public class AbiConfigKeys {
        public static final String abiConfigKey = abiConfig;
        public static final String abiConfigTime = "abi_config_time";
        //助手相关
        public static final String assistantConfig = "assistant_config"; // 助手相关的统一配置总节点
        public static final String mainPkgConfig = "main_pkg_config";
        public static final String assistantNotRemindVer = "assistant_not_remind_ver";
        public static final String wxLoginSuccessCount = "wx_login_success_count_";
        public static final String startAssistantPkgPermissionNotRemind = "start_assistant_pkg_permission_not_remind";//启动助手权限检测界面不再提醒
        public static final String suggestUpdate64 = "suggest_update_64"; //是否建议升级到64位
        public static final String originalAbi = "original_abi";  //未升级前的abi
    }
}
