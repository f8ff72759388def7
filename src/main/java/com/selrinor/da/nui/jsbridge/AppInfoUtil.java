package com.selrinor.da.nui.jsbridge;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppInfoUtil {

    /** Version code of the package, 0 when it is absent. */
    public static int getVersionCode(Context context, String pkg) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
            // Any error, not only a missing package, gives 0. A real version code of 0 looks the
            // same.
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Version name of the package, "" when it is absent. */
    public static String getVersionName(Context context, String pkg) {
        try {
            String name = context.getPackageManager().getPackageInfo(pkg, 0).versionName;
            // versionName may be absent from the manifest.
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
