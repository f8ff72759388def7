/*
 * Keeps one static ProgressDialog. show passes ThreadUtil.runOnUiThread a task that closes any
 * current dialog and opens a new, non-cancelable one; dismiss passes it a task that closes the
 * dialog. Only Activity contexts that are not finishing get a dialog.
 */
package com.selrinor.da.nui.jsbridge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One modal loading indicator at a time.
 */
public class LoadingUtil {

    private static ProgressDialog dialog;

    public static void show(Context context) {
        show(context, null);
    }

    public static void show(final Context context, final String message) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A dialog needs a live Activity window, so other contexts and finishing
                // activities are skipped, leaving any existing dialog shown.
                if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
                    return;
                }
                dismissNow();
                dialog = new ProgressDialog(context);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                if (message != null) {
                    dialog.setMessage(message);
                }
                dialog.show();
            }
        });
    }

    public static void dismiss() {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissNow();
            }
        });
    }

    private static void dismissNow() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                // the window may already be gone with its activity
            }
            // Cleared even when dismiss threw, so the next show starts fresh.
            dialog = null;
        }
    }
}
