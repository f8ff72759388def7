package com.selrinor.da.nui.pay.permission;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Permission result listener, and whether the installed-apps list may be read directly.
 */
public class PermissionCallback {
    private static final String GET_INSTALLED_APPS = "com.android.permission.GET_INSTALLED_APPS";

    public interface Listener {
        void onGranted();

        void onDenied();
    }

    /**
     * True when the ROM does not define the installed-apps permission, or it is granted.
     */
    public static boolean canReadInstalledApps(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // NameNotFoundException means the ROM does not declare this permission, so nothing
            // gates reading.
            pm.getPermissionInfo(GET_INSTALLED_APPS, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
        // Context.checkSelfPermission needs API 23 or later.
        return context.checkSelfPermission(GET_INSTALLED_APPS) == PackageManager.PERMISSION_GRANTED;
    }
}
