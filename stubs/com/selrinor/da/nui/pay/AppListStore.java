package com.selrinor.da.nui.pay;

import android.content.Context;

import java.util.ArrayList;

/**
 * Stand-in for the clone engine's per-space lists of cloned apps (the engine is not part of the
 * project). Nothing here clones apps, so every list is empty, never null.
 */
public class AppListStore {

    private static AppListStore instance;

    public static synchronized AppListStore getInstance(Context context) {
        if (instance == null) {
            instance = new AppListStore();
        }
        return instance;
    }

    /** Apps of clone space uid (-1 = all spaces). */
    public ArrayList<AppInfo> getAppList(int uid) {
        return new ArrayList<>();
    }

    /** Apps of plug-in space index in clone space uid. */
    public ArrayList<AppInfo> getPluginAppList(int uid, int index) {
        return new ArrayList<>();
    }
}
