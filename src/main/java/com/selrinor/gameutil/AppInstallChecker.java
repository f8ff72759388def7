package com.selrinor.gameutil;

import android.content.Context;

/**
 * Where the cloning platform keeps its files, and whether a package is installed.
 */
public class AppInstallChecker {
    private static final AppInstallChecker INSTANCE = new AppInstallChecker();

    /**
     * One shared instance. The class keeps no state of its own.
     */
    public static AppInstallChecker getInstance() {
        return INSTANCE;
    }

    /**
     * The app's cache directory: Android sets java.io.tmpdir to it in the app process.
     */
    public String getCachePath() {
        return System.getProperty("java.io.tmpdir");
    }

    /**
     * Static, unlike getCachePath. The answer comes from GameUtil.isAppInstalled.
     */
    public static boolean isInstalled(Context context, String pkg) {
        return GameUtil.isAppInstalled(context, pkg);
    }
}
