/*
 * Holds three string keys for statistics; two of them end in an underscore.
 */
package com.selrinor.da.nui.ara40lhg.xjt35f.prefs;

/**
 * 统计相关sp
 *
 */
public class StatisticKeys {


    /**
     * 存储首次安装目标APP时的来源路径, key: targetPkg, value:srcPkg
     */
    public static final String statistic = "statistic";
    public static final String addPath = "add_path_";
    /**
     * This value begins with addPath's value, so a prefix match on add_path_ also matches it.
     */
    public static final String addPathOnlyIcon = "add_path_only_icon_";

}
