/*
 * Builds, without showing, a themed message dialog with a confirm button and a cancel button, and
 * reports clicks to an OnClickListener. adjustDialogParams sizes the dialog window to the screen
 * width less fixed margins and centres it. Callers configure a Builder, call build, then show the
 * returned dialog.
 */
package com.selrinor.da.nui.pay;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selrinor.gameutil.R;

/**
 * Confirm dialog built from layout dialog_basic_view.
 */
public class CommonDialog {

    /**
     * onConfirm receives the dialog still open and must dismiss it itself. onCancel receives it
     * already dismissed.
     */
    public interface OnClickListener {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    public interface ButtonCallback {
        void onLeftClick(Dialog dialog);

        void onRightClick(Dialog dialog);
    }

    /** Width = screen width less 32 dp each side, centred; other fields untouched. */
    public static void adjustDialogParams(Context context, WindowManager.LayoutParams params) {
        float density = context.getResources().getDisplayMetrics().density;
        // For example, a 1080 px wide screen with density 3 gives 1080 minus 192, that is 888 px.
        // The dp-to-px result is truncated by the int cast.
        params.width = context.getResources().getDisplayMetrics().widthPixels - (int) (64 * density);
        params.gravity = Gravity.CENTER;
    }

    public static class Builder {
        private String message;
        private String positiveText;
        /**
         * Both defaults are true, so without the setters the dialog closes on back press and on a
         * tap outside it.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private OnClickListener listener;

        public Builder() {
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setOnClickListener(OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        /** The dialog, built but not shown. */
        public Dialog build(Context context) {
            // The pop_custom_dialog_theme style is applied before the content view is set.
            final Dialog dialog = new Dialog(context, R.style.pop_custom_dialog_theme);
            dialog.setContentView(R.layout.dialog_basic_view);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            ((TextView) dialog.findViewById(R.id.tv_basic_dialog_desc)).setText(message);
            TextView ok = (TextView) dialog.findViewById(R.id.tv_basic_dialog_ok);
            // Without positiveText the confirm button keeps the label from the layout.
            if (positiveText != null) {
                ok.setText(positiveText);
            }
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener the confirm button does nothing and the dialog stays open.
                    if (listener != null) {
                        listener.onConfirm(dialog);
                    }
                }
            });
            dialog.findViewById(R.id.tv_basic_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, so cancel always closes
                    // it, listener or not.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onCancel(dialog);
                    }
                }
            });
            Window window = dialog.getWindow();
            // The window background is replaced by the dialog_bg_color resource.
            window.setBackgroundDrawableResource(R.color.dialog_bg_color);
            WindowManager.LayoutParams params = window.getAttributes();
            // getAttributes gives the window's current parameters. The changed copy takes effect
            // only after setAttributes below.
            adjustDialogParams(context, params);
            window.setAttributes(params);
            return dialog;
        }
    }
}
