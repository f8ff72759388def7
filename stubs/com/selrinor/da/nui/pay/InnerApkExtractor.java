package com.selrinor.da.nui.pay;

import android.content.Context;

/**
 * Stand-in for the extractor of a package's bundled ABI-specific apk, which is not part of the
 * project. It extracts nothing, so a repair falls back on the installed apk.
 */
public class InnerApkExtractor {

    public static void extract(Context context, String pkg) {
    }
}
