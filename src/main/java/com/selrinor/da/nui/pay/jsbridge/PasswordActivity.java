/*
 * Gesture-lock screen whose mode depends on whether the intent carries START_TARGET. With the
 * extra, the view verifies a drawn pattern, and a match opens the target. If nothing is stored
 * yet, onCreate skips the screen and opens the target at once. Without the extra, the view runs
 * the set-pattern flow, and onSetSuccess copies the drawn pattern into the stored key and closes.
 */
package com.selrinor.da.nui.pay.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.selrinor.da.nui.jsbridge.MainActivity;
import com.selrinor.da.nui.jsbridge.PrefsUtil;
import com.selrinor.da.nui.jsbridge.ToastUtil;
import com.selrinor.da.nui.view.widget.GestureLockListener2;
import com.selrinor.da.nui.view.widget.GestureLockView2;
import com.selrinor.gameutil.R;

/**
 * The gesture unlock screen: the stored pattern opens the START_TARGET screen (1 = MainActivity);
 * a wrong one shows a message and the view lets the user draw again. Back closes it.
 * Opened without START_TARGET (by the page), it sets the pattern: drawn twice alike, it is stored.
 */
public class PasswordActivity extends Activity implements GestureLockListener2 {
    public static final int TARGET_MAIN = 1;

    private TextView hintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean setPwd = !getIntent().hasExtra("START_TARGET");
        // Verify mode with no stored pattern has nothing to check, so the target opens before any
        // layout is set.
        if (!setPwd && TextUtils.isEmpty(PrefsUtil.getString(this, "SPKEY_PWD_CONTENT"))) {
            openTarget();
            return;
        }
        setContentView(R.layout.activity_password);
        hintView = findViewById(R.id.tv_password_hint);
        GestureLockView2 lockView = findViewById(R.id.gesture_lock_view);
        lockView.setIsSetPwd(setPwd);
        if (setPwd) {
            hintView.setText(R.string.password_set_hint);
        }
        lockView.setGestureLockListener(this);
    }

    private void openTarget() {
        // A missing START_TARGET defaults to TARGET_MAIN; any other value starts nothing and only
        // closes this screen.
        if (getIntent().getIntExtra("START_TARGET", TARGET_MAIN) == TARGET_MAIN) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    public void onVerifySuccess() {
        openTarget();
    }

    @Override
    public void onVerifyFailed() {
        hintView.setText(R.string.password_wrong);
    }

    @Override
    public void onDrawStart() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onNotConfirmed() {
    }

    @Override
    public void onPatternTooShort() {
        hintView.setText(R.string.password_too_short);
    }

    @Override
    public void onFirstPatternSaved() {
        hintView.setText(R.string.password_draw_again);
    }

    @Override
    public void onSetSuccess() {
        // Copies the value under SPKEY_DRAW_PWD_CONTENT into SPKEY_PWD_CONTENT, the key whose
        // emptiness onCreate checks to decide whether to verify at all.
        PrefsUtil.putString(this, "SPKEY_PWD_CONTENT", PrefsUtil.getString(this, "SPKEY_DRAW_PWD_CONTENT"));
        ToastUtil.showToast(this, R.string.password_set_success);
        finish();
    }

    @Override
    public void onPatternMismatch() {
        hintView.setText(R.string.password_mismatch);
    }
}
