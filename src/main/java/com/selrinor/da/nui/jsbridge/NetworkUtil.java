/*
 * Reports connectivity from ConnectivityManager's active network, either as a boolean or as a type
 * name.
 */
package com.selrinor.da.nui.jsbridge;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** "无网络" when offline, else the active network's type name ("WIFI", "MOBILE", ...). */
    @SuppressWarnings("deprecation")
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that is present but not yet connected is also reported as offline.
        if (info == null || !info.isConnected()) {
            return "无网络";
        }
        return info.getTypeName();
    }
}
