/*
 * Holds static UI state (swipe type, direction, coverage mode, state strings and a point cache)
 * and keeps a list of deleted package names. saveDeletedPkg appends to a colon-joined string in
 * the deleRomm preferences, and getDeletedPkgs splits it back. sendStateBroadcast sends the
 * normal-state action while pendingBroadcast is set. getExtractPrefs caches a second preferences
 * file.
 */
package com.selrinor.da.nui.pay;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;

import java.util.Map;

public class DeleteStateStore {

    /**
     * Read by sendStateBroadcast and not cleared there, so repeated calls keep sending.
     */
    public static boolean pendingBroadcast;

    /**
     * Number of swipe TYPE_ values, 0 through 2.
     */
    public static final int TYPE_COUNT = 3;

    public static final int TYPE_NONE = 0;

    public static final int TYPE_ONE = 1;

    public static final int TYPE_TWO = 2;

    public static int defaultSwipeType = TYPE_TWO;

    public static final String KEY_SWIPE_DIRECTION = "swipe_direction";

    public static final int DIRECTION_NONE = 0;

    public static final int DIRECTION_LEFT = 1;

    public static final int DIRECTION_RIGHT = 2;

    public static int swipeDirection = DIRECTION_RIGHT;

    public static final String KEY_COVERAGE = "Coverage";

    public static final int COVERAGE_OFF = 0;

    public static final int COVERAGE_ON = 1;

    public static int coverageMode = COVERAGE_OFF;

    public static final String KEY_DEFAULT_PAGE = "defaultPage";

    /**
     * Starts equal to stateNormal. stateNormal also serves as the broadcast action, so changing it
     * changes what sendStateBroadcast sends.
     */
    public static String currentState = "state_normal";

    public static String stateDelete = "state_dele";

    public static String stateNormal = "state_normal";

    public static Map<String, Point> pointCache;

    public static boolean loaded;

    /**
     * Appends pkg with ':' as separator, so saving "a" then "b" stores "a:b", and duplicates are
     * appended again. commit writes synchronously. Before Honeycomb MODE_PRIVATE is used, because
     * MODE_MULTI_PROCESS exists only from API 11.
     */
    public static void saveDeletedPkg(String pkg, Context context) {
        SharedPreferences share = context.getSharedPreferences(
                "deleRomm", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE
                        : Context.MODE_MULTI_PROCESS);
        String pkgs = share.getString("delepak", null);
        if (pkgs == null) {
            pkgs = pkg;
        } else {
            pkgs += ":" + pkg;
        }
        share.edit().putString("delepak", pkgs).commit();
    }

    /**
     * Returns whether a broadcast was sent.
     */
    public static boolean sendStateBroadcast(Context context) {
        final boolean pending = pendingBroadcast;
        if (pending) {
            context.sendBroadcast(new Intent(stateNormal));
        }
        return pending;
    }

    private static SharedPreferences extractPrefs;

    /**
     * Keeps the first SharedPreferences instance in a static field, so later calls ignore their
     * context.
     */
    public static SharedPreferences getExtractPrefs(Context context) {
        if (extractPrefs == null) {
            extractPrefs = context.getSharedPreferences("extractInfo",
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
        }
        return extractPrefs;
    }

    /**
     * Returns null when nothing was saved; otherwise it returns the split parts, so "a:b" gives
     * [a, b].
     */
    public static String[] getDeletedPkgs(Context context) {
        SharedPreferences share = context.getSharedPreferences("deleRomm",
                Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
        String pkgs = share.getString("delepak", null);
        if (pkgs == null) {
            return null;
        }
        return pkgs.split(":");
    }
}
