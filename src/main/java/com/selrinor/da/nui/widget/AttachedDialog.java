/*
 * Dialog that tracks whether its window is currently attached: onAttachedToWindow sets the flag,
 * onDetachedFromWindow clears it, and isAttached reads it, so callers can check it before touching
 * the window.
 */
package com.selrinor.da.nui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 请使用该Dialog来代替Dialog
 */
public class AttachedDialog extends Dialog {
    /**
     * False until the first attach, so a dialog that was never shown reports not attached.
     */
    private boolean attached = false;

    public AttachedDialog(Context context) {
        super(context);
    }

    public AttachedDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AttachedDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public boolean isAttached() {
        return attached;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;

    }
}
