/*
 * Login runs in two asynchronous steps. First it fetches the login config to get the server's
 * public key. Then it sends the account together with the password encrypted by RsaUtil under that
 * key. A loading dialog covers both steps and is dismissed on every outcome. On success, onLogin
 * stores the user, sets the login flag, notifies AppHelper, broadcasts, and returns the url extra
 * the caller passed in. The register and forgot-password screens can hand back an account and
 * password that prefill the form.
 */
package com.selrinor.da.nui.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.selrinor.gameutil.R;
import com.torsarix.nui.yhsuper.bean.LoginConfigBean;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;
import com.torsarix.nui.yhsuper.bean.UserBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 手机号密码登录，成功后返回RESULT_OK
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for RegisterAndForgetActivity; onActivityResult treats both the same way.
     */
    private static final int REQUEST_REGISTER = 1;
    private static final int REQUEST_FORGET = 2;
    private EditText accountEdit;
    private EditText pwdEdit;

    @Override
    protected View getLayoutView() {
        return LayoutInflater.from(context).inflate(R.layout.activity_login, null);
    }

    @Override
    protected void initView() {
        setToolbar("登录", true);
        accountEdit = findViewById(R.id.et_login_account);
        pwdEdit = findViewById(R.id.et_login_pwd);
        findViewById(R.id.bt_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                login(accountEdit.getText().toString().trim(), pwdEdit.getText().toString().trim());
                break;
            case R.id.tv_register:
                // The same activity serves both flows; the type extra tells it which one to run.
                startRegister("REGISTER", "注册账号", REQUEST_REGISTER);
                break;
            case R.id.tv_forget_pwd:
                startRegister("FORGET", "忘记密码", REQUEST_FORGET);
                break;
        }
    }

    private void startRegister(String type, String title, int requestCode) {
        Intent intent = new Intent(context, RegisterAndForgetActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code that comes back with RESULT_OK and data fills both fields, so the user
        // only has to tap login.
        if (resultCode == RESULT_OK && data != null) {
            accountEdit.setText(data.getStringExtra("account"));
            pwdEdit.setText(data.getStringExtra("pwd"));
        }
    }

    /**
     * Both fields are already trimmed; an empty one shows a toast and sends nothing.
     */
    private void login(final String account, final String pwd) {
        if (TextUtils.isEmpty(account)) {
            showToast("手机号码不能为空");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast("密码不能为空");
            return;
        }
        LoadingUtil.show(context);
        ApiClient.getService().gainConfigToLogin().enqueue(new Callback<LoginConfigBean>() {
            @Override
            public void onResponse(Call<LoginConfigBean> call, Response<LoginConfigBean> response) {
                LoginConfigBean bean = response.body();
                // A non-2xx status, an empty body or missing data each end the attempt before the
                // password is encrypted.
                if (!response.isSuccessful() || bean == null || bean.getData() == null) {
                    LoadingUtil.dismiss();
                    showToast("服务器异常,请重试");
                    return;
                }
                // The public key is fetched again on every login attempt rather than cached.
                String encryptData = RsaUtil.encrypt(pwd, bean.getData().getPublic_key());
                ApiClient.getService().login(account, encryptData).enqueue(new Callback<UserBean>() {
                    @Override
                    public void onResponse(Call<UserBean> call, Response<UserBean> response) {
                        // Dismissed first so that every branch below leaves no spinner behind.
                        LoadingUtil.dismiss();
                        UserBean userBean = response.body();
                        if (!response.isSuccessful() || userBean == null) {
                            showToast("服务器异常,请重试");
                        } else if (userBean.getCode() != 200 || userBean.getData() == null) {
                            showToast(userBean.getError());
                        } else {
                            onLogin(userBean.getData());
                        }
                    }

                    @Override
                    public void onFailure(Call<UserBean> call, Throwable t) {
                        LoadingUtil.dismiss();
                        showToast("网络错误,请重试");
                    }
                });
            }

            @Override
            public void onFailure(Call<LoginConfigBean> call, Throwable t) {
                LoadingUtil.dismiss();
                showToast("网络错误,请重试");
            }
        });
    }

    private void onLogin(UserBean.DataBean data) {
        NativeUserInfoBean userInfo = new NativeUserInfoBean();
        userInfo.setUid(data.getUid());
        userInfo.setUserName(data.getName());
        userInfo.setAccessToken(data.getAccess_token());
        userInfo.setGrade(data.getGrade());
        userInfo.setPlatformFrom(data.getPlatformFrom());
        // The user is saved under Constants.USER_INFO_KEY, where FeedbackActivity reads the uid.
        JsonCache.getInstance(context).putObject(Constants.USER_INFO_KEY, userInfo);
        // The flag is stored under this exact key string, so any reader must use the same
        // spelling.
        PrefsUtil.putBoolean(context, "SPKEY_ISLONGIN", true);
        new AppHelper().onLoginSuccess(context);
        // Broadcast with action SK_LOGIN_SUCCESS so that receivers registered for it can react.
        sendBroadcast(new Intent("SK_LOGIN_SUCCESS"));
        Intent intent = new Intent();
        // Passes back, unchanged, the url extra this activity was started with, or null if none
        // was given.
        intent.putExtra("url", getIntent().getStringExtra("url"));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
