/*
 * Static settings for display style, banner style and the A/B test group, cached in static fields
 * and backed by the "global_config" SharedPreferences file. A field holding -1 means the stored
 * value has not been read yet, so the getters read it lazily on first call with a non-null
 * Context. setABTest assigns a group once, first at random, then from a file config if one
 * matches, and saves it and reports its name to BiManager. A server config bean is parsed lazily
 * from JSON and cached in the same way.
 */
package com.selrinor.da.nui.pay;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.selrinor.da.nui.jsbridge.AbtestUtils;
import com.selrinor.da.nui.jsbridge.ConfigPrefs;
import com.selrinor.da.nui.ara40lhg.logutil.LogUtil;
import com.example.bytedancebi.BiManager;
import com.torsarix.nui.yhsuper.bean.GlobalConfigBean;
import com.google.gson.Gson;

import java.util.Random;

public class GlobalConfig {
    private static final String TAG = "GlobalConfig";
    public static final int DISPLAY_STYLE_SELF = 0;
    public static final int DISPLAY_STYLE_OTHER = 1;
    public static final int DISPLAY_STYLE_NO_SPLASH = 2;
    public static final int DISPLAY_STYLE_NO_SPLASH_AD = 3;
    public static final int DISPLAY_STYLE_SPLASH_AD = 4;
    public static final int DISPLAY_STYLE_BANNER_ONE = 5;
    public static final int DISPLAY_STYLE_BANNER_THREE = 6;
    public static final int DISPLAY_STYLE_BLUE = 7;
    public static final int DISPLAY_STYLE_CT1_NO_GUIDE_PAGE = 8;
    public static final int FOLDER_ON = 1;
    public static final int FOLDER_OFF = 0;
    public static final int FOLDER_OFF_SHORTCUT = 2;

    public static final int UI_STYLE_FS = 0;
    public static final int UI_STYLE_SWIPE = 1;
    public static final int UI_STYLE_SWIPE_OFF = 2;

    public static final boolean FEATURE_ADVANCED = false;
    public static final boolean FEATURE_ADVANCED_BILLING = false;

    public static final boolean IS_SHOW_TASK_MANAGER = true;

    /**
     * Read from preferences by init and getStyle, but getStyle returns UI_STYLE_FS whatever it
     * holds.
     */
    public static int defStyle = -1;

    /**
     * Holds -1 until getDisplayStyle or setABTest reads it; it stays -1 if nothing was ever
     * stored.
     */
    public static int defDisplayStyle = -1;

    public static final int BANNER_STYLE_NONE = 0;    //不显示
    public static final int BANNER_STYLE_FIRST = 1;
    public static final int BANNER_STYLE_INTER = 2;
    /**
     * Starts at BANNER_STYLE_FIRST, not -1, so getBannerStyle's lazy read only runs if something
     * sets it to -1.
     */
    public static int defBannerStyle = BANNER_STYLE_FIRST;

    /**
     * Cached parsed server config; null until set or parsed from ConfigPrefs.
     */
    private static GlobalConfigBean sGlobalConfigBean;
    public static final String style_blue_suffix = "_blue";

    //abtest
    public static String[][] sStyleAbArr = new String[][]{{"0", "DEFAULT"}, {"8", "CT1"}};

    //初始化
    public static void init(Context context) {
        // A null Context leaves defStyle unread; a later call with a Context can still load it.
        if (context == null) {
            return;
        }
        if (defStyle == -1) {
            defStyle = context.getSharedPreferences("global_config", Context.MODE_PRIVATE)
                    .getInt("defStyle", -1);
        }
    }

    public static boolean checkIsNoGuide(Context context) {
        return getDisplayStyle(context) == DISPLAY_STYLE_CT1_NO_GUIDE_PAGE;
    }

    public static int getStyle(Context context) {
        // Loads the stored value once into the cache, then returns the fixed UI_STYLE_FS.
        if (defStyle == -1 && context != null) {
            defStyle = context.getSharedPreferences("global_config", Context.MODE_PRIVATE)
                    .getInt("defStyle", -1);
        }

        return UI_STYLE_FS;
    }

    public static int getDisplayStyle(Context context) {
        // Once the value is read it is not read again, even if a later read of the file would give
        // another value.
        if (defDisplayStyle == -1 && context != null) {
            defDisplayStyle = context.getSharedPreferences("global_config", Context.MODE_PRIVATE)
                    .getInt("defDisplayStyle", -1);
        }
        return defDisplayStyle;
    }

    public static int getBannerStyle(Context context) {
        if (defBannerStyle == -1 && context != null) {
            defBannerStyle = context.getSharedPreferences("global_config", Context.MODE_PRIVATE)
                    .getInt("defBannerStyle", -1);
        }

        // The lazy load only updates the cache; the result is the constant BANNER_STYLE_FIRST.
        return BANNER_STYLE_FIRST;
    }

    /**
     * Reads the separate "extractInfo" preferences file on every call, with -1 for a null Context
     * or a missing key.
     */
    public static int getUserType(Context context) {
        return context != null
                ? context.getSharedPreferences("extractInfo", Context.MODE_PRIVATE)
                .getInt("gameCenterBillingType", -1)
                : -1;
    }

    public static boolean isBlue(Context context) {
        return getDisplayStyle(context) == DISPLAY_STYLE_BLUE;
    }

    /**
     * Maps a style code to its group name through sStyleAbArr, e.g. 8 gives "CT1" and 7, which is
     * not listed, gives the lowercase "default".
     */
    public static String getGroup(int style) {
        LogUtil.debug(TAG, "getGroup: style = " + style);
        for (String[] anArr : sStyleAbArr) {
            if (style == Integer.parseInt(anArr[0])) {
                return anArr[1];
            }
        }
        return "default";
    }

    /**
     * The Context must be non-null, since preferences are read from it with no check.
     */
    public static void setABTest(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("global_config", Context.MODE_PRIVATE);
        defDisplayStyle = sharedPreferences.getInt("defDisplayStyle", -1);
        LogUtil.debug(TAG, "setABTest: " + defDisplayStyle);
        // Only a missing stored value leads to assignment, so a saved group is kept on every later
        // run.
        boolean isExitDD = defDisplayStyle == -1;
        //ab没进过 随机分配
        if (isExitDD) {
            Random random = new Random();
            // Picks one row of sStyleAbArr with equal odds, so style 0 or 8 with the current
            // table.
            int r = random.nextInt(sStyleAbArr.length);
            defDisplayStyle = Integer.parseInt(sStyleAbArr[r][0]);


            // A file config may override the random choice before anything is saved or reported.
            getAbTestValueFromFile(context);
            LogUtil.debug(TAG, "setABTest defDisplayStyle:" + defDisplayStyle);
            //上报分配的分组
            sharedPreferences.edit().putInt("defDisplayStyle", defDisplayStyle).apply();
            for (String[] anArr : sStyleAbArr) {
                // Reports the name of each row whose code equals the chosen style; rows with
                // unparseable codes get -1 and don't match.
                if (parseIntSafely(anArr[0], -1) == defDisplayStyle) {
                    BiManager.INSTANCE.setABTestGroup(anArr[1]);
                }

            }
        }
    }
    /**
     * When the loaded config is enabled, its data is upper-cased and compared with each group
     * name; the first match sets defDisplayStyle to that row's code, e.g. "ct1" sets 8, and no
     * match leaves the random choice.
     */
    private static void getAbTestValueFromFile(Context context)  {
        AbtestUtils.AbConfig abConfig = AbtestUtils.loadConfig(context);
        if (abConfig.enabled) {
            for (String[] anArr : sStyleAbArr) {
                LogUtil.debug(TAG, "getABTestValueFromLetter-----" + anArr[1]);
                if (abConfig.data.toUpperCase().equals(anArr[1])) {
                    LogUtil.debug(TAG, "getABTestValueFromLetter: " + anArr[0]);
                    int v = parseIntSafely(anArr[0], -1);
                    // A row code that fails to parse gives -1 and is ignored, though the loop
                    // still stops at the match.
                    if (v >= 0) {
                        defDisplayStyle = v;
                    }
                    return;
                }
            }

        }
    }
    public static GlobalConfigBean getsGlobalConfigBean(Context context) {
        // Only the first successful parse is cached; an empty value or a parse failure leaves the
        // field null, so the next call tries again.
        if (sGlobalConfigBean == null) {
            final String value = ConfigPrefs.getString(context, "global_config_from_server",
                    "config_value_all", "");
            if (!TextUtils.isEmpty(value)) {
                try {
                    sGlobalConfigBean = new Gson().fromJson(value, GlobalConfigBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return sGlobalConfigBean;
    }

    /**
     * The argument must be non-null, since it is logged with toString right after it is stored.
     */
    public static void setsGlobalConfigBean(
            GlobalConfigBean globalConfigBean) {
        GlobalConfig.sGlobalConfigBean = globalConfigBean;
        LogUtil.debug(TAG, "setsGlobalConfigBean: " + GlobalConfig.sGlobalConfigBean.toString());
    }

    /**
     * Returns defaultValue for null, empty or non-numeric input instead of throwing.
     */
    private static int parseIntSafely(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (Exception ignored) {
            return defaultValue;
        }
    }
}
