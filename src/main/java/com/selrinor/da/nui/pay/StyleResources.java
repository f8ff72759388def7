/*
 * Resolves colours, colour state lists, drawables, layouts and resource ids by name, preferring a
 * themed variant and falling back to the plain name. The themed variant's name is the plain name
 * plus one static suffix shared by every caller. That suffix starts as the blue suffix and is
 * changed through setSuffix, which affects all later lookups. The int-id overloads for colours,
 * state lists and drawables log a zero id and return 0, null or a transparent ColorDrawable.
 */
package com.selrinor.da.nui.pay;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.View;

public class StyleResources {
    public static final String EMPTY_SUFFIX = "";
    public static final String BLUE_SUFFIX = "_blue";
    public static final String PURPLE_SUFFIX = "_purple";
    public static final String TEXT_SUFFIX = "_text";
    public static final String HINT_SUFFIX = "_hint";

    /**
     * For example, with "_blue" a request for "btn_bg" tries "btn_bg_blue" first and then
     * "btn_bg".
     */
    private static String currentSuffix = BLUE_SUFFIX;

    private static final String TAG = "Style";

    public static int getColor(Context context, int resId) {
        // Zero is never a valid resource id, so it is logged and mapped to 0 rather than passed to
        // getResources.
        if (resId != 0) {
            return context.getResources().getColor(resId);
        }
        Log.e(TAG, "getColor: no exist " + resId);
        return 0;
    }

    public static int getColor(Context context, String id) {
        // If the suffixed colour is missing, the plain name is looked up. If that is missing too,
        // a zero id reaches getColor(int), which logs and returns 0.
        int resId = ResourceLookup.getColorId(context, id + currentSuffix);
        return getColor(context, resId == 0 ? ResourceLookup.getColorId(context, id) : resId);
    }

    public static void setSuffix(String suffix) {
        currentSuffix = suffix;
    }

    public static boolean isDefaultSuffix() {
        return getSuffix() == EMPTY_SUFFIX;
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        if (resId != 0) {
            return context.getResources().getColorStateList(resId);
        }
        Log.e(TAG, "getColor: no exist " + resId);
        return null;
    }

    public static ColorStateList getColorStateList(Context context, String id) {
        int resId = ResourceLookup.getColorId(context, id + currentSuffix);
        // The fallback is the same as for colours, but a double miss ends in a null ColorStateList
        // rather than 0.
        return getColorStateList(context, resId == 0 ? ResourceLookup.getColorId(context, id) : resId);
    }

    public static String getSuffix() {
        return currentSuffix;
    }

    public static Drawable getDrawable(Context context, int resId) {
        if (resId != 0) {
            // The overload that takes a theme exists from API 21, and a null theme loads the
            // drawable without theme attributes. Older releases use the one-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return context.getResources().getDrawable(resId, null);
            } else {
                return context.getResources().getDrawable(resId);
            }
        }
        Log.e(TAG, "getDrawable: no exist " + resId);
        // A missing drawable yields a fully transparent drawable instead of null, so it draws
        // nothing when used as a background or image.
        return new ColorDrawable(0);
    }

    public static Drawable getDrawable(Context context, String id) {
        int resId = ResourceLookup.getDrawableId(context, id + currentSuffix);
        return getDrawable(context, resId == 0 ? ResourceLookup.getDrawableId(context, id) : resId);
    }

    public static View getView(Context context, String id) {
        // A null view from the suffixed layout name triggers the plain-name lookup, and the result
        // can still be null if that lookup also yields null.
        View view = ResourceLookup.getLayoutView(context, id + currentSuffix);
        if (view != null) {
            return view;
        } else {
            return ResourceLookup.getLayoutView(context, id);
        }

    }

    /**
     * Looks up drawable resources only, with the same suffix-then-plain fallback, and returns 0
     * when both are missing.
     */
    public static int getResourceId(Context context, String id) {
        int resid = ResourceLookup.getDrawableId(context, id + currentSuffix);
        if (resid != 0) {
            return resid;
        } else {
            return ResourceLookup.getDrawableId(context, id);
        }
    }

    public static int getColorId(Context context, String id) {
        int resid = ResourceLookup.getColorId(context, id + currentSuffix);
        if (resid != 0) {
            return resid;
        } else {
            return ResourceLookup.getColorId(context, id);
        }
    }

    public static int getArrayId(Context context, String id) {
        int resid = ResourceLookup.getArrayId(context, id + currentSuffix);
        if (resid != 0) {
            return resid;
        } else {
            return ResourceLookup.getArrayId(context, id);
        }
    }

    public static int getAnimId(Context context, String id) {
        // Unlike the other lookups, anim ids go straight through getIdentifier against the app's
        // own package. The result is 0 when neither name exists.
        int resid = context.getResources().getIdentifier(id + currentSuffix, "anim", context.getPackageName());
        if (resid != 0) {
            return resid;
        } else {
            return context.getResources().getIdentifier(id, "anim", context.getPackageName());
        }
    }

}
