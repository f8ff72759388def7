package com.selrinor.da.nui.pay.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.selrinor.da.nui.jsbridge.MainActivity;
import com.selrinor.da.nui.jsbridge.PrefsUtil;
import com.selrinor.da.nui.view.widget.GestureLockListener2;
import com.selrinor.da.nui.view.widget.GestureLockView2;
import com.selrinor.gameutil.R;

/**
 * The gesture unlock screen: the stored pattern opens the START_TARGET screen (1 = MainActivity);
 * a wrong one shows a message and the view lets the user draw again. Back closes it.
 */
public class PasswordActivity extends Activity implements GestureLockListener2 {
    public static final int TARGET_MAIN = 1;

    private TextView hintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TextUtils.isEmpty(PrefsUtil.getString(this, "SPKEY_PWD_CONTENT"))) {
            openTarget();
            return;
        }
        setContentView(R.layout.activity_password);
        hintView = findViewById(R.id.tv_password_hint);
        GestureLockView2 lockView = findViewById(R.id.gesture_lock_view);
        lockView.setIsSetPwd(false);
        lockView.setGuestureLockListener(this);
    }

    private void openTarget() {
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
        hintView.setText(R.string.password_hint);
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onNotConfirmed() {
    }

    @Override
    public void onPatternTooShort() {
    }

    @Override
    public void onFirstPatternSaved() {
    }

    @Override
    public void onSetSuccess() {
    }

    @Override
    public void onPatternMismatch() {
    }
}
