/*
 * Download progress dialog built through DownloadDialogBuilder: build creates the instance, and
 * createDialog inflates the layout, finds the progress, title and hint views, and sizes the
 * window. show applies the builder's title, hint, progress and cancel flags before each display.
 * setProgress updates the bar against the builder's max. dismiss closes the dialog and drops the
 * reference, after which a fresh build is needed.
 */
package com.selrinor.da.nui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selrinor.gameutil.R;
import com.selrinor.da.nui.pay.CommonDialog;

public class DownloadDialog {

    /**
     * Set by createDialog and cleared by dismiss; while it is null, show and dismiss do nothing.
     */
    private Dialog dialog;

    private DownProgress progressView;
    private TextView downTextView;
    private TextView titleView;
    private TextView hintView;
    private DownloadDialogBuilder builder;

    /**
     * Private, so instances come only from DownloadDialogBuilder.build.
     */
    private DownloadDialog() {

    }

    private Dialog createDialog(Context context, DownloadDialogBuilder builder) {


        int layoutId = R.layout.download_dialog_for_arm2;


        Dialog dialog = new AttachedDialog(context, R.style.pop_custom_dialog_theme);
        View dialogview = LayoutInflater.from(context).inflate(layoutId, null);
        dialog.setContentView(dialogview);


        // The layout must hold a DownProgress with this id; with a different type, the assignment
        // fails with ClassCastException.
        progressView = dialogview.findViewById(R.id.downPrg);
        progressView.setBgBlueDrawable(context);

        downTextView = dialogview.findViewById(R.id.down_text);

        titleView = dialogview.findViewById(R.id.tv_title);

        // Default title, replaced in show when the builder's title is non-empty.
        titleView.setText(R.string.download_app_ing);

        hintView = dialogview.findViewById(R.id.bottom_hint);

        Window window = dialog.getWindow();

        window.setBackgroundDrawableResource(R.color.dialog_bg_color);

        WindowManager.LayoutParams dialogParams = window.getAttributes();
        dialogParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        // Width is set before this call and height after it, so the call sees MATCH_PARENT width,
        // and any height it sets is replaced by WRAP_CONTENT.
        CommonDialog.adjustDialogParams(context, dialogParams);

        dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogParams.gravity = Gravity.CENTER;

        window.setAttributes(dialogParams);


        this.dialog = dialog;
        this.builder = builder;

        return dialog;
    }

    public void show() {
        try {
            if (dialog != null && !dialog.isShowing()) {
                // Builder values are applied on every show, so re-showing a cancelled dialog
                // resets the bar to the builder's progress, not the last setProgress value.
                if (builder != null) {
                    if (!TextUtils.isEmpty(builder.getTitle())) {
                        titleView.setText(builder.getTitle());
                    }
                    if (!TextUtils.isEmpty(builder.getHint())) {
                        hintView.setText(builder.getHint());
                    }
                    progressView.setProgress(builder.max, builder.progress);
                    dialog.setCanceledOnTouchOutside(builder.isCanceledOnTouchOutside());
                    dialog.setCancelable(builder.isCancelable());
                }
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setProgress(int progress) {
        if (progressView != null) {
            // Uses the builder's max and does not update the builder's progress. With no setMax,
            // max is 0 and DownProgress clamps every value to 0, showing 0%.
            progressView.setProgress(builder.getMax(), progress);
        }
    }

    public void dismiss() {
        try {
            // Only a showing dialog is dismissed and cleared; one cancelled by the user keeps its
            // reference and can be shown again.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class DownloadDialogBuilder {
        private String title;
        private String hint;
        private int max;
        private int progress;
        private boolean canceledOnTouchOutside;
        /**
         * Fields default to 0 and false, so an unset builder gives a dialog that cannot be
         * cancelled by the back key or an outside touch.
         */
        private boolean cancelable;

        public DownloadDialogBuilder setMax(int max) {
            this.max = max;
            return this;
        }

        public DownloadDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DownloadDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public DownloadDialog build(Context context) {
            DownloadDialog downDialog = new DownloadDialog();
            downDialog.createDialog(context, this);
            return downDialog;
        }

        public String getTitle() {
            return title;
        }

        public DownloadDialogBuilder setProgress(int progress) {
            this.progress = progress;
            return this;
        }

        public DownloadDialogBuilder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public DownloadDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public String getHint() {
            return hint;
        }

        public boolean isCanceledOnTouchOutside() {
            return canceledOnTouchOutside;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public int getMax() {
            return max;
        }

        public int getProgress() {
            return progress;
        }
    }

}
