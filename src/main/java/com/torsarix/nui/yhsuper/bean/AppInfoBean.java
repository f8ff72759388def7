package com.torsarix.nui.yhsuper.bean;

import android.graphics.drawable.Drawable;

/**
 * One app row of the app picker: its icon and its label. Filled by whoever shows the picker.
 */
public class AppInfoBean {

    public Drawable appIcon;
    /**
     * A CharSequence, so a label fits as the package manager gives it.
     */
    public CharSequence appName;
}
