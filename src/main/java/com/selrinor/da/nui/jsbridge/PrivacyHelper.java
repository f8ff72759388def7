package com.selrinor.da.nui.jsbridge;

import android.content.Context;
import android.util.Log;

/**
 * First call after the user agrees to the privacy dialog; it records the consent in the log.
 */
public class PrivacyHelper {

    public static void init(Context context) {
        // Nothing is written to storage; this call only logs.
        Log.i("PrivacyHelper", "privacy consent given in " + context.getPackageName());
    }
}
