/*
 * Collects which of the three permissions are not yet granted. It then either reports success at
 * once or asks the system for the missing ones. In the second case the listener is kept in the
 * static callback for the activity's result handler. Below API 23 nothing is checked, since
 * runtime permissions do not exist there, so the listener is granted immediately.
 */
package com.selrinor.da.nui.pay.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the activity for the storage and phone-state permissions named in the privacy text. The
 * activity's onRequestPermissionsResult answers through {@link #callback}.
 */
public class PermissionHelper {
    private static final int REQUEST_CODE = 100;
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    public static PermissionCallback.Listener callback;

    public static void request(Activity activity, PermissionCallback.Listener listener) {
        List<String> missing = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : PERMISSIONS) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            // Cleared so no earlier listener stays in the static field.
            callback = null;
            listener.onGranted();
            return;
        }
        callback = listener;
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }
}
