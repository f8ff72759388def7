package com.selrinor.da.nui.jsbridge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Resources looked up by name in the app package; 0 / null mean "absent".
 */
public class ResourceUtil {

    public ResourceUtil() {
    }

    /**
     * Returns 0 for a null context or name, and when getIdentifier finds no match.
     */
    private static int lookup(Context context, String name, String type) {
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getIdByName(String name, Context context) {
        return lookup(context, name, "id");
    }

    /**
     * Same "id" lookup as getIdByName and getId; the overload with the context first tries colour,
     * then drawable.
     */
    public static int getResId(String name, Context context) {
        return lookup(context, name, "id");
    }

    public static int getLayoutId(String name, Context context) {
        return lookup(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return lookup(context, name, "id");
    }

    public static int getStyleId(Context context, String name) {
        return lookup(context, name, "style");
    }

    public static int getColorId(Context context, String name) {
        return lookup(context, name, "color");
    }

    public static int getDrawableId(Context context, String name) {
        return lookup(context, name, "drawable");
    }

    public static int getArrayId(Context context, String name) {
        return lookup(context, name, "array");
    }

    /** A colour of that name, else a drawable of that name. */
    public static int getResId(Context context, String name) {
        // A colour wins when a colour and a drawable share the name; 0 when neither exists.
        int id = getColorId(context, name);
        return id != 0 ? id : getDrawableId(context, name);
    }

    /** The layout inflated with no parent, null when absent. */
    public static View getLayoutView(Context context, String name) {
        int id = lookup(context, name, "layout");
        // With no parent, the root's layout params are dropped until the view is added somewhere.
        return id == 0 ? null : LayoutInflater.from(context).inflate(id, null);
    }

    /** The text of the string, null when absent. */
    public static String getString(Context context, String name) {
        int id = lookup(context, name, "string");
        return id == 0 ? null : context.getString(id);
    }
}
