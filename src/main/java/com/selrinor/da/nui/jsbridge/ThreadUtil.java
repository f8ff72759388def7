package com.selrinor.da.nui.jsbridge;

import android.os.Looper;

public class ThreadUtil {

    /** Runs r at once on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable r) {
        // On the main thread it runs inline, keeping order with the caller's code.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            ThreadPoolManager.postToMain(r);
        }
    }
}
