/*
 * Shows short or long toasts on the main thread, whichever thread calls. Resource-id variants
 * resolve the text before showing it.
 */
package com.selrinor.da.nui.jsbridge;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts from any thread.
 */
public class ToastUtil {

    public static void show(Context context, String text) {
        make(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        // The string is resolved on the calling thread, and a null context throws here instead of
        // being ignored as in make.
        show(context, context.getString(resId));
    }

    public static void showLong(Context context, String text) {
        make(context, text, Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    private static void make(Context context, final String text, final int duration) {
        // A null context, null text or empty text shows nothing.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The application context is captured so a toast posted for later does not keep an
        // activity alive.
        final Context app = context.getApplicationContext();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, text, duration).show();
            }
        };
        // On the main thread the toast is shown synchronously. From any other thread it is posted,
        // so it appears after this call returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            ThreadPoolManager.postToMain(r);
        }
    }
}
