/*
 * Builds and shows the full-screen privacy and user-agreement consent dialog, with the two
 * document titles in the text turned into links that open a URL in a browser. showPrivacyDialog
 * makes a new dialog on each call and the static dismiss helpers close it before calling back.
 * showPrivacyDialogOnce keeps a single dialog in the singleton's field, reuses it until
 * dismissDialog clears it, and calls back before closing it. The span factories are static and
 * usable on their own, each in three overloads that fill in a default colour and no underline.
 */
package com.selrinor.da.nui.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selrinor.gameutil.R;
import com.selrinor.da.nui.jsbridge.BrowserLauncher;
import com.selrinor.da.nui.jsbridge.PrefsUtil;
import com.selrinor.da.nui.jsbridge.UrlConstants;
import com.selrinor.da.nui.jsbridge.ResourceUtil;

public class PrivacyDialogHelper {

    private static final String LOG_TAG = "PermissionAndPrivacy";

    /**
     * Lazily created by getInstance; its dialog field is what showPrivacyDialogOnce shares across
     * calls.
     */
    private static PrivacyDialogHelper instance;
    private Dialog dialog;
    /**
     * Resource names, looked up at run time, for phrases to bold in the consent text.
     */
    private String[] privacyKeys = new String[]{"privacy_storage", "privacy_phone_state",
            "privacy_postion_camrea", "privacy_permission_manager", "privacy_about"};

    public interface PrivacyCallback {
        void onAgree();
        void onDisagree();
    }

    /**
     * The window is sized MATCH_PARENT both ways, so the layout fills the screen over the dialog
     * background colour.
     */
    private Dialog createDialog(Context context, View view) {
        Dialog dialog = new Dialog(context, R.style.pop_custom_dialog_theme);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.dialog_bg_color);

            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The animation style is looked up by name, not by a compiled resource id.
            window.setWindowAnimations(ResourceUtil.getStyleId(context, "dialogWindowAnim"));
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;

            window.setAttributes(params);
        }

        return dialog;
    }

    public static ClickableSpan createPrivacySpan(Context context) {
        int color = context.getResources().getColor(R.color.app_toolbar);
        return createPrivacySpanColored(context, color);
    }

    public static ClickableSpan createPrivacySpanColored(Context context, int uiColor) {
        return createPrivacySpanStyled(context, uiColor, false);
    }

    /**
     * The returned span captures the Context; a click opens the privacy URL, and the highlight
     * colour is set to transparent so the tapped link is not left tinted.
     */
    public static ClickableSpan createPrivacySpanStyled(Context context, int uiColor, boolean underline) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String uri = UrlConstants.PRIVACY_URL;
                BrowserLauncher.open(context, uri);
                if (widget instanceof TextView) {
                    ((TextView) widget).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(uiColor);
                ds.setUnderlineText(underline);
            }
        };
    }

    /**
     * Returns the same instance on every later call, so the stored dialog outlives the calling
     * screen.
     */
    public static PrivacyDialogHelper getInstance() {
        if (instance == null) {
            instance = new PrivacyDialogHelper();
        }
        return instance;
    }

    /**
     * Used by showPrivacyDialog: the dialog is dismissed before the callback runs, the reverse of
     * onDisagreeClick.
     */
    private static void dismissAndDisagree(Dialog dialog, PrivacyCallback privacyCallback, View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        privacyCallback.onDisagree();
    }

    /**
     * Bolds only the first match of each phrase; a phrase that is not found is skipped, and a
     * failed lookup is logged without stopping the other phrases.
     */
    private void boldKeywords(Context context, SpannableString content) {
        for (int i = 0; i < privacyKeys.length; i++) {
            try {
                String text = ResourceUtil.getString(context, privacyKeys[i]);
                int substringIndex = content.toString().indexOf(text);
                Log.d(LOG_TAG, "setTextBold: start = " + substringIndex);
                if (substringIndex >= 0) {
                    content.setSpan(new StyleSpan(Typeface.BOLD), substringIndex,
                            substringIndex + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The callback runs before the dialog is dismissed; dismissDialog also clears the field so
     * the next showPrivacyDialogOnce builds a fresh dialog.
     */
    private void onAgreeClick(PrivacyCallback privacyCallback, View v) {
        privacyCallback.onAgree();
        dismissDialog();
    }

    public static ClickableSpan createAgreementSpan(Context context) {
        int color = context.getResources().getColor(R.color.app_toolbar);
        return createAgreementSpanColored(context, color);
    }

    public static ClickableSpan createAgreementSpanColored(Context context, int uiColor) {
        return createAgreementSpanStyled(context, uiColor, false);
    }

    /**
     * Same as createPrivacySpanStyled but opens the agreement URL.
     */
    public static ClickableSpan createAgreementSpanStyled(Context context, int uiColor, boolean underline) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String uri = UrlConstants.AGREEMENT_URL;
                BrowserLauncher.open(context, uri);
                if (widget instanceof TextView) {
                    ((TextView) widget).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(uiColor);
                ds.setUnderlineText(underline);
            }
        };
    }

    private static void dismissAndAgree(Dialog dialog, PrivacyCallback privacyCallback, View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        privacyCallback.onAgree();
    }

    /**
     * Used only by showPrivacyDialogOnce, so dismissDialog acts on the stored dialog.
     */
    private void onDisagreeClick(PrivacyCallback privacyCallback, View v) {
        privacyCallback.onDisagree();
        dismissDialog();
    }

    /**
     * Reads a stored boolean flag and logs it.
     */
    public static boolean isUserAgree(Context context) {
        boolean agreed = PrefsUtil.getBoolean(context, "SPKEY_SHOW_PRIVACY_DIALOG");

        Log.d(LOG_TAG, "isUserAgree: agreed=" + agreed);
        return agreed;
    }

    /**
     * Uses the system display density and rounds to nearest, e.g. 16 dp at density 3.0 gives 48.5,
     * cast to 48.
     */
    public int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Builds a new dialog on every call, with no stored reference, so only the button listeners
     * can close it.
     */
    public void showPrivacyDialog(Context context, PrivacyCallback privacyCallback) {
        View bgView = LayoutInflater.from(context).inflate(R.layout.dialog_permission_privacy, null);

        Dialog dialog = createDialog(context, bgView);

        TextView permissionPrivacy = bgView.findViewById(R.id.permission_privacy_tv);
        TextView btnAgreeContinue = bgView.findViewById(R.id.btn_agree_continue);

        TextView btnDisagree = bgView.findViewById(R.id.btn_disagree);

        // The string must contain 《 and 》; the first pair gets the agreement link and the last
        // pair the privacy link, and with a single pair both spans cover the same range.
        String content = context.getString(R.string.pricacy_and_protocol_sure);

        SpannableString sp = new SpannableString(content);
        sp.setSpan(createAgreementSpan(context), content.indexOf("《"),
                content.indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(createPrivacySpan(context), content.lastIndexOf("《"),
                content.lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        permissionPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        permissionPrivacy.setText(sp);

        btnAgreeContinue.setOnClickListener(v -> {
            dismissAndAgree(dialog, privacyCallback, v);
        });
        btnDisagree.setOnClickListener(v -> {
            dismissAndDisagree(dialog, privacyCallback, v);
        });

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // A non-Activity Context, or an Activity that is finishing, leaves the dialog built but
        // not shown.
        if (dialog != null && context instanceof Activity) {
            Activity act = (Activity) context;
            if (!act.isFinishing()) {
                // Not cancelable, so Back or an outside tap can't close it; only the buttons can.
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

    /**
     * Reuses the stored dialog when one exists, so the callback and key listener from the first
     * call stay in effect until the dialog is dismissed through dismissDialog.
     */
    public void showPrivacyDialogOnce(Context context, PrivacyCallback privacyCallback, DialogInterface.OnKeyListener onKeyListener) {
        // A dialog left in the field, shown or not, is reused as is, with its first Context,
        // callback and key listener.
        if (dialog == null) {
            View bgView = LayoutInflater.from(context).inflate(R.layout.dialog_permission_privacy, null);

            dialog = createDialog(context, bgView);

            TextView permissionPrivacy = bgView.findViewById(R.id.permission_privacy_tv);
            TextView btnAgreeContinue = bgView.findViewById(R.id.btn_agree_continue);

            TextView btnDisagree = bgView.findViewById(R.id.btn_disagree);

            // Fills the app name into the format string before the link ranges are found, so the
            // indexes match the final text.
            String content = String.format(context.getString(R.string.pricacy_and_protocol), context.getString(R.string.app_name));

            SpannableString sp = new SpannableString(content);
            sp.setSpan(createAgreementSpan(context), content.indexOf("《"),
                    content.indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(createPrivacySpan(context), content.lastIndexOf("《"),
                    content.lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //关键词加粗
            boldKeywords(context, sp);

            permissionPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
            permissionPrivacy.setText(sp);
            // Forces the disagree button on, whatever the layout sets.
            btnDisagree.setVisibility(View.VISIBLE);

            btnDisagree.setOnClickListener(v -> {
                onDisagreeClick(privacyCallback, v);
            });

            btnAgreeContinue.setOnClickListener(v -> {
                onAgreeClick(privacyCallback, v);
            });

            // The key listener lets the caller handle keys such as Back, since the dialog is not
            // cancelable.
            dialog.setOnKeyListener(onKeyListener);

            dialog.setCancelable(false);
        }

        // Shows the stored dialog whether it was just built or reused.
        showDialog();
    }

    public void showDialog() {
        try {
            // A dialog that is already showing is left alone.
            if (null != dialog && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "showDialog()", e);
            // If show throws, the field is cleared so the next showPrivacyDialogOnce builds a new
            // dialog.
            dialog = null;
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Clears the field only when the dialog was showing or dismissing threw; a built dialog that
     * is not showing stays stored for reuse.
     */
    public void dismissDialog() {
        try {
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "dismissDialog()", e);
            dialog = null;
        }
    }
}
