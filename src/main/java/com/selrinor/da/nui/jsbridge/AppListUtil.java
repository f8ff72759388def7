/*
 * Returns the installed applications through the PackageListKt extension with flags 0, turning any
 * exception into an empty list.
 */
package com.selrinor.da.nui.jsbridge;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.selrinor.da.nui.pay.PackageListKt;

import java.util.ArrayList;
import java.util.List;

public class AppListUtil {

    /** The installed applications; an empty list on any error. */
    public static List<ApplicationInfo> getAppList(Context context) {
        try {
            return PackageListKt.getInstalledApplicationsExt(context.getPackageManager(), context, 0);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
