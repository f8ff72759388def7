/*
 * Screen measurements in pixels. getNotchStatusHeight combines the framework status-bar dimension
 * with the display cutout inset. The width and height come from the resources' display metrics.
 */
package com.selrinor.da.nui.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

public class ScreenUtil {

    /** Status-bar height in px; on API 28+ at least the display cutout's top inset. */
    public static int getNotchStatusHeight(Context context) {
        int height = 0;
        // getIdentifier returns 0 when the framework has no such dimension, so height then starts
        // at 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            height = context.getResources().getDimensionPixelSize(id);
        }
        // Cutout insets can only be read through an Activity window. Any other Context keeps the
        // plain status-bar height.
        if (Build.VERSION.SDK_INT >= 28 && context instanceof Activity) {
            // getRootWindowInsets is null until the decor view is attached, so calls made too
            // early fall back to the dimension value.
            WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                // Takes the larger value. For example, a 72 px status bar with a 96 px cutout
                // inset gives 96, and a 72 px bar with no cutout stays 72.
                height = Math.max(height, cutout.getSafeInsetTop());
            }
        }
        return height;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
