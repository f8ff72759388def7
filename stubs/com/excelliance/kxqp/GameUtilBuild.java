package com.excelliance.kxqp;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's closed platform class: the build's channel and version infos, the
 * statistics start and the current process name.
 */
public class GameUtilBuild {

    private static final String TAG = "GameUtilBuild";
    private static GameUtilBuild instance;

    public static synchronized GameUtilBuild getIntance() {
        if (instance == null) instance = new GameUtilBuild();
        return instance;
    }

    /** Channel and version infos: the numeric keys as numbers in text, platform 19, vername the app's */
    public static Map<String, String> getAllInfos(Context context) {
        Map<String, String> infos = new HashMap<>();
        for (String key : new String[]{"mainch", "subch", "apkmainch", "apksubch", "otaver", "mainver", "compver", "currmainver"}) {
            infos.put(key, "0");
        }
        infos.put("platform", "19");
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        infos.put("vername", versionName);
        return infos;
    }

    public void initStatitics(Context context, String processName) {
        Log.i(TAG, "statistics started for " + processName);
    }

    public String getCurProcessName() {
        if (Build.VERSION.SDK_INT >= 28) return Application.getProcessName();
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buf = new byte[256];
            int n = in.read(buf);
            int end = 0;
            while (end < n && buf[end] != 0) end++;
            return new String(buf, 0, end);
        } catch (Exception e) {
            return null;
        }
    }
}
