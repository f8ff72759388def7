/*
 * Runs one screen for two flows, account registration and password reset, chosen by the "type"
 * intent extra and held in mode. The user enters a phone number, requests an SMS code through the
 * app's own API, and the returned code is stored in SharedPreferences with a timestamp. submit()
 * validates the inputs and checks the typed code against that stored copy, then
 * loadPublicKeyAndDispatch() fetches a public key, RSA-encrypts the password and calls
 * registerAccount() or forgetPassword(). A main-thread Handler drives the 60-second resend
 * countdown, and an SMSSDK EventHandler, registered in initData() and removed in onDestroy(),
 * turns SDK results into toasts.
 */
package com.selrinor.da.nui.jsbridge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.selrinor.gameutil.R;
import com.selrinor.da.nui.pay.PrivacyDialogHelper;
import com.selrinor.da.nui.pay.SignedParamsBuilder;
import com.torsarix.nui.yhsuper.bean.LoginConfigBean;
import com.torsarix.nui.yhsuper.bean.PhoneMsgBean;
import com.torsarix.nui.yhsuper.bean.RegisterNumberBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterAndForgetActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RegisterAndForgetActivity";
    private TextView toolbarTitle;
    private ImageView backButton;
    private EditText accountEdit;
    private ImageView cleanAccountButton;
    private EditText smsCodeEdit;
    private TextView getCodeButton;
    private EditText pwdEdit;
    private ImageView pwdVisibilityButton;
    private Button registerButton;
    private TextView agreementText;
    private LinearLayout agreementLayout;
    /**
     * Set once in initData() from the intent; it picks the button label, the agreement row, the
     * SMS type and which endpoint submit() ends in.
     */
    private Mode mode;
    private ProgressDialog progressDialog;
    /**
     * Store named "MSG_INDENTIFY_CODE", keyed per phone number as "MSG_CODE_<phone>" and
     * "MSG_TIME_<phone>"; written by the get-code callback and read by submit().
     */
    private SharedPreferences prefs;
    private CheckBox checkBox;
    /**
     * Seconds left before the get-code button is re-enabled; each handler tick lowers it by one,
     * and it goes back to 60 when it reaches zero.
     */
    private int countdown = 60;
    /**
     * Message `what` used both to post and to cancel countdown ticks on handler.
     */
    private static final int TICK_WHAT = 0;
    /**
     * SMSSDK callback, registered in initData() and unregistered in onDestroy(); it only produces
     * toasts and changes no screen state.
     */
    EventHandler eventHandler = new EventHandler() {
        // On RESULT_COMPLETE, only the get-verification-code event shows a toast, and a completed
        // submit does nothing here. Otherwise data is treated as a Throwable, and for RESULT_ERROR
        // its message is parsed as a JSON error body.
        public void afterEvent(int event, int result, Object data) {
            if (result == SMSSDK.RESULT_COMPLETE) {

                switch (event) {
                    case SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE:

                        break;
                    case SMSSDK.EVENT_GET_VERIFICATION_CODE:
                        showToast("发送验证码成功");
                        break;
                }
            } else {
                ((Throwable) data).printStackTrace();
                // Only RESULT_ERROR is mapped to messages; any other non-complete result just
                // prints the stack trace above.
                if (result == SMSSDK.RESULT_ERROR) {
                    Throwable throwable = (Throwable) data;
                    String message = throwable.getMessage();
                    // An error with no message text has nothing to parse, so it is dropped without
                    // a toast.
                    if (message == null || TextUtils.isEmpty(message)) {
                        return;
                    }
                    try {
                        // The Throwable message is expected to be JSON with "code" and "error"
                        // fields; if parsing throws, the catch below only prints the stack trace
                        // and no toast appears.
                        ErrorResponse error = JsonUtil.fromJson(message, ErrorResponse.class);
                        switch (error.getCode()) {
                            case 600:
                                showToast("请求太频繁,请稍后重试");
                                break;
                            case 601:
                                showToast("短信发送受限");
                                break;
                            case 400:
                                showToast("客户端请求不能被识别");
                                break;
                            case 462:
                                showToast("每分钟发送短信的数量超过限制");
                                break;
                            case 463:
                                showToast("手机号码每天发送次数超限");
                                break;
                            case 464:
                                showToast("每台手机每天发送次数超限");
                                break;
                            case 465:
                                showToast("号码在App中每天发送短信的次数超限");
                                break;
                            case 472:
                                showToast("客户端请求发送短信验证过于频繁");
                                break;
                            case 477:
                                showToast("当前手机号发送短信的数量超过限额");
                                break;
                            case 478:
                                showToast("当前手机号发送超过限额");
                                break;
                            case 500:
                                showToast("服务器内部错误,请重试");
                                break;
                            // Codes not listed above, such as 401, fall through silently with no
                            // toast.
                            default:
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    @Override
    protected View getLayoutView() {
        // The preferences are opened here, before any view exists, so later steps can rely on
        // prefs being set.
        prefs = context.getSharedPreferences("MSG_INDENTIFY_CODE", Context.MODE_PRIVATE);
        // Inflated with a null parent, so the root's layout params come from the caller that
        // attaches this view.
        return LayoutInflater.from(context).inflate(R.layout.activity_register_and_forget, null);
    }

    @Override
    protected void initData() {
        // Registered here and paired with unregisterEventHandler in onDestroy().
        SMSSDK.registerEventHandler(eventHandler);
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        // Only the exact strings "REGISTER" and "FORGET" set mode; any other value just logs and
        // leaves mode unset.
        if (type.equals("REGISTER")) {
            mode = Mode.REGISTER;
        } else if (type.equals("FORGET")) {
            mode = Mode.FORGER;
        } else {
            Log.d("---", "-==-=");
        }

        // The optional "title" extra overrides the toolbar text; without it the layout's own title
        // stays.
        String title = intent.getStringExtra("title");
        if (title != null) {
            toolbarTitle.setText(title);
        }
        // REGISTER shows the agreement row that checkAgreement() guards, while FORGER hides it and
        // submit() skips the agreement check in that mode.
        switch (mode) {
            case REGISTER:
                agreementLayout.setVisibility(View.VISIBLE);
                registerButton.setText("立即注册");
                break;

            case FORGER:
                agreementLayout.setVisibility(View.GONE);
                registerButton.setText("修改密码");
                break;
        }
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        cleanAccountButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        pwdVisibilityButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);

        // Sets the register button's first state from the account field's trimmed text. After that
        // the watcher below keeps it in sync on each edit.
        if (!TextUtils.isEmpty(accountEdit.getText().toString().trim())) {
            registerButton.setClickable(true);
            registerButton.setBackgroundResource(R.drawable.bt_bg_white_radius_selected);
        } else {
            registerButton.setClickable(false);
            registerButton.setBackgroundResource(R.drawable.bt_bg_qianblue_radius3dp_nomal);
        }
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Tests the raw, untrimmed text, so a field holding only spaces enables the button
                // here, unlike the trimmed check above. The clear button is shown only while the
                // field is non-empty.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (cleanAccountButton != null && registerButton != null) {
                        cleanAccountButton.setVisibility(View.VISIBLE);
                        registerButton.setClickable(true);
                        registerButton.setBackgroundResource(R.drawable.bt_bg_white_radius_selected);
                    }
                } else {
                    if (cleanAccountButton != null && registerButton != null) {
                        cleanAccountButton.setVisibility(View.GONE);
                        registerButton.setClickable(false);
                        registerButton.setBackgroundResource(R.drawable.bt_bg_qianblue_radius3dp_nomal);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Returns true to mean "blocked": the checkbox exists and is unchecked, and it is highlighted
     * first. It returns false when the box is checked or was not found.
     */
    public boolean checkAgreement() {
        if (checkBox != null && !checkBox.isChecked()) {
            AppHelper.highlightView(context, checkBox);
            return true;
        }
        return false;
    }

    @Override
    protected void initView() {
        // The title and back views are looked up inside the toolbar include; every other view
        // comes from the activity root. initData() uses these fields, so this binding has to
        // happen before it.
        RelativeLayout toolBarLayout = findViewById(R.id.tool_bar);
        toolbarTitle = toolBarLayout.findViewById(R.id.tv_toolbar);
        backButton = toolBarLayout.findViewById(R.id.iv_back);
        accountEdit = findViewById(R.id.et_register_account_number);
        cleanAccountButton = findViewById(R.id.iv_clean_account_number_register);
        smsCodeEdit = findViewById(R.id.et_register_smscode);
        getCodeButton = findViewById(R.id.tv_get_code);
        pwdEdit = findViewById(R.id.et_register_pwd);
        pwdVisibilityButton = findViewById(R.id.iv_visibility_pwd);
        registerButton = findViewById(R.id.bt_now_register);
        agreementText = findViewById(R.id.tv_user_agreement);
        agreementLayout = findViewById(R.id.ll_user_agreement);
        checkBox = findViewById(R.id.check_box_protocol);

        //  用户协议隐私政策样式
        String noticeStr = context.getString(R.string.protocol_note);
        // Builds the agreement notice as one string and makes two substrings clickable, each span
        // covering the first place its text occurs in protocol_note.
        SpannableString noticeSpan = new SpannableString(noticeStr);
        int textColor = getResources().getColor(R.color.app_toolbar);
        ClickableSpan agreementSpan = PrivacyDialogHelper.createAgreementSpanStyled(context, textColor, true);
        ClickableSpan privacySpan = PrivacyDialogHelper.createPrivacySpanStyled(context, textColor, true);
        String agreementStr = getString(R.string.user_protocol);
        // Example: if protocol_note were "Read A and B" and user_protocol "A", the span would
        // cover indices 5 to 6 (start 5, end 5 + 1).
        int agreementStart = noticeStr.indexOf(agreementStr);
        int agreementEnd = agreementStart + agreementStr.length();
        noticeSpan.setSpan(agreementSpan, agreementStart, agreementEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String privacyText = getString(R.string.privacy_police);
        int privacyStart = noticeStr.indexOf(privacyText);
        int privacyEnd = privacyStart + privacyText.length();
        noticeSpan.setSpan(privacySpan, privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what makes the ClickableSpans respond to taps. The zero-width
        // space is appended after the exclusive spans, so the text ends on a character outside
        // both links.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(noticeSpan);
        agreementText.append("\u200B");
    }

    /**
     * Called only from submit() after every local check has passed. It shows the progress dialog
     * here, and each later branch dismisses it: the failure paths below, or the register and reset
     * callbacks.
     */
    private void loadPublicKeyAndDispatch(String account, String pwd, String smsCode) {
        showProgress();

        // A fresh key is fetched on every submit, and nothing is cached between attempts.
        Call<LoginConfigBean> loginConfigBeanCall = ApiClient.getService().gainConfigToLogin();
        loginConfigBeanCall.enqueue(new Callback<LoginConfigBean>() {
            @Override
            public void onResponse(Call<LoginConfigBean> call, Response<LoginConfigBean> response) {
                if (response.isSuccessful()) {
                    LoginConfigBean bean = response.body();
                    if (bean == null) {
                        dismissProgress();
                        showToast("服务器异常,请重试");
                        return;
                    }
                    // The public key comes from the data block of the config body; only the body
                    // itself is null-checked before use.
                    String publicKey = bean.getData().getPublic_key();
                    // Only this encrypted form is sent to the server, while the plain pwd is kept
                    // for the result intent the register and reset calls return.
                    String encryptData = RsaUtil.encrypt(pwd, publicKey);
                    // Chooses the endpoint by mode; the progress dialog stays up until that call's
                    // callback dismisses it.
                    switch (mode) {
                        case REGISTER:
                            registerAccount(account, pwd, encryptData, smsCode);
                            break;
                        case FORGER:
                            forgetPassword(account, pwd, encryptData, smsCode);
                            break;
                    }
                } else {
                    dismissProgress();
                    showToast("服务器异常,请重试");
                }
            }

            @Override
            public void onFailure(Call<LoginConfigBean> call, Throwable t) {
                dismissProgress();
                showToast("网络错误,请重试");
            }
        });
    }

    /**
     * Sends the account, encrypted password and SMS code to the reset endpoint. Body code 200
     * counts as success, and any other code shows the body's error text.
     */
    private void forgetPassword(String account, String pwd, String encryptData, String smsCode) {
        Log.d(TAG, "forgetPwd: ");
        Call<RegisterNumberBean> call = ApiClient.getService().forgetPwd(account, encryptData, smsCode);
        call.enqueue(new Callback<RegisterNumberBean>() {
            @Override
            public void onResponse(Call<RegisterNumberBean> call, Response<RegisterNumberBean> response) {
                if (response.isSuccessful()) {
                    RegisterNumberBean bean = response.body();
                    if (bean == null) {
                        dismissProgress();
                        showToast("服务器异常,请重试");
                        return;
                    }
                    Log.d(TAG, "onResponse: " + bean.toString());
                    // Success is judged by the body's code field, not only the HTTP status; an
                    // HTTP 200 whose body code is not 200 goes to the else branch.
                    if (bean.getCode() == 200) {
                        showToast("修改成功");
                        dismissProgress();
                        // Hands back the account and plain password as RESULT_OK extras, so the
                        // calling screen gets the new credentials before this activity finishes.
                        Intent intent = new Intent();
                        intent.putExtra("account", account);
                        intent.putExtra("pwd", pwd);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        dismissProgress();
                        showToast(bean.getError());
                    }
                } else {
                    dismissProgress();
                    showToast("服务器异常,请重试");
                }

            }

            @Override
            public void onFailure(Call<RegisterNumberBean> call, Throwable t) {
                dismissProgress();
                showToast("网络错误,请重试");
            }
        });
    }

    /**
     * Works like forgetPassword() but calls the register endpoint. On success it returns the same
     * account and pwd extras.
     */
    private void registerAccount(String account, String pwd, String encryptData, String smsCode) {
        Call<RegisterNumberBean> call = ApiClient.getService().registerNumber(account, encryptData, smsCode);
        call.enqueue(new Callback<RegisterNumberBean>() {
            @Override
            public void onResponse(Call<RegisterNumberBean> call, Response<RegisterNumberBean> response) {
                if (response.isSuccessful()) {
                    RegisterNumberBean bean = response.body();
                    if (bean == null) {
                        dismissProgress();
                        showToast("服务器异常,请重试");
                        return;
                    }
                    if (bean.getCode() == 200) {

                        // On success the toast shows the body's error field as its message text.
                        showToast(bean.getError());
                        dismissProgress();
                        Intent intent = new Intent();
                        intent.putExtra("account", account);
                        intent.putExtra("pwd", pwd);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        dismissProgress();
                        showToast(bean.getError());
                    }
                } else {
                    dismissProgress();
                    showToast("服务器异常,请重试");
                }

            }

            @Override
            public void onFailure(Call<RegisterNumberBean> call, Throwable t) {
                dismissProgress();
                showToast("网络错误,请重试");
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Dispatches every click listener set in initData() by view id.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_clean_account_number_register:
                // Clearing the text triggers the TextWatcher, which hides this button and disables
                // the register button.
                accountEdit.getText().clear();
                break;

            // 请求接口获取验证码
            case R.id.tv_get_code:
                // Checks run in order: network, then a non-empty number, then PhoneValidator; each
                // failure shows its own toast and sends no request.
                if (NetworkUtil.isNetworkAvailable(context)) {
                    String phoneNumber = accountEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        if (PhoneValidator.isValid(phoneNumber)) {
                            // The SMS type sent to the server depends on mode: 1 for REGISTER and
                            // 3 for FORGER. It keeps 0 only if mode was never set.
                            int smsType = 0;
                            switch (mode) {
                                case REGISTER:
                                    smsType = 1;
                                    break;
                                case FORGER:
                                    smsType = 3;
                                    break;
                            }
                            Log.d(TAG, "smsType = " + smsType);
                            // The phone number and SMS type go through SignedParamsBuilder, and
                            // the string it returns is the whole request parameter for
                            // getPhoneMsg.
                            String requestUrlParams = SignedParamsBuilder.getInstance().buildSignedParams(phoneNumber, smsType, context);
                            Call<PhoneMsgBean> smsCall = ApiClient.getService().getPhoneMsg(requestUrlParams);
                            smsCall.enqueue(new Callback<PhoneMsgBean>() {
                                @Override
                                public void onResponse(Call<PhoneMsgBean> call, Response<PhoneMsgBean> response) {
                                    if (response.isSuccessful()) {
                                        PhoneMsgBean phoneMsgBean = response.body();
                                        Log.d(TAG, "phoneMsgBean = " + phoneMsgBean);
                                        if (phoneMsgBean != null) {
                                            // The body code picks a toast; 200 is the only case
                                            // that stores a code, and any unknown code shows the
                                            // server's own error text.
                                            switch (phoneMsgBean.getCode()) {
                                                case 200:
                                                    PhoneMsgBean.DataBean data = phoneMsgBean.getData();
                                                    if (data != null) {
                                                        String code = data.getCode();
                                                        if (!TextUtils.isEmpty(code)) {
                                                            showToast("验证码已发送");
                                                            // Stores the returned code and the time it arrived
                                                            // under keys tied to this phone number. submit()
                                                            // later compares the typed code against this copy
                                                            // and uses the time to expire it.
                                                            prefs.edit().putString("MSG_CODE_" + phoneNumber, code).apply();
                                                            prefs.edit().putLong("MSG_TIME_" + phoneNumber, System.currentTimeMillis()).apply();
                                                        } else {
                                                            Log.d(TAG, "code is empty");
                                                        }
                                                    } else {
                                                        showToast("服务器异常,请重试");
                                                    }
                                                    break;
                                                case 1000:
                                                    showToast("获取失败，请稍后再试");
                                                    break;
                                                case 1001:
                                                    showToast("今日获取验证码次数已达上限");
                                                    break;
                                                case 1002:
                                                    showToast("当前手机号已被注册");
                                                    break;
                                                case 1003:
                                                    showToast("手机号未注册，请注册后使用");
                                                    break;
                                                default:
                                                    // Any code not handled above shows the server's own
                                                    // error text.
                                                    showToast(phoneMsgBean.getError());
                                                    break;
                                            }
                                        } else {
                                            Log.d(TAG, "3333333");
                                            showToast("服务器异常,请重试");
                                        }
                                    } else {
                                        Log.d(TAG, "2222222");
                                        // This request never showed the dialog, and
                                        // dismissProgress() does nothing when no dialog has been
                                        // created.
                                        dismissProgress();
                                        showToast("服务器异常,请重试");
                                    }
                                }

                                @Override
                                public void onFailure(Call<PhoneMsgBean> call, Throwable t) {
                                    dismissProgress();
                                    Log.d(TAG, "onFailure " + t);
                                    showToast("网络错误,请重试");
                                }
                            });
                            // These steps run as soon as the request is queued, before any
                            // response. So the button is disabled and the countdown starts even if
                            // the request later fails.
                            getCodeButton.setClickable(false);
                            smsCodeEdit.setFocusable(true);
                            smsCodeEdit.setFocusableInTouchMode(true);
                            smsCodeEdit.requestFocus();
                            // The first tick is handled at once, so the button shows "59s" right
                            // away and then counts down once per second.
                            handler.sendEmptyMessage(TICK_WHAT);
                        } else {
                            showToast("请输入正确的手机号码!");
                        }
                    } else {
                        showToast("手机号码不能为空");
                    }
                } else {
                    showToast("当前无网络连接");
                }

                break;

            case R.id.iv_visibility_pwd:
                togglePasswordVisibility();
                break;

            case R.id.bt_now_register:
                submit();
                break;

            // Starts WebViewActivity with both agreement URLs and a toolbar title, and leaves this
            // screen in place.
            case R.id.tv_user_agreement:
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("urlLeft", UrlConstants.LEFT_URL);
                intent.putExtra("urlRight", UrlConstants.RIGHT_URL);
                intent.putExtra("toolbar", "用户协议");
                context.startActivity(intent);

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick so the handler does not touch this activity's views
        // after it is destroyed.
        handler.removeMessages(TICK_WHAT);
        if (eventHandler != null) {
            // 不再需要监听短信SDK操作结果时取消注册
            SMSSDK.unregisterEventHandler(eventHandler);
        }
    }

    /**
     * Bound to the main looper so countdown ticks update getCodeButton on the UI thread. Each tick
     * posts the next one 1000 ms later until countdown reaches zero.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TICK_WHAT:
                    // Worked example: from 60 the ticks show 59s, 58s, and so on down to 1s; the
                    // 60th tick makes it 0, sets the retry label, resets to 60 and re-enables the
                    // button.
                    countdown--;
                    if (countdown <= 0) {
                        getCodeButton.setText("重新获取");
                        countdown = 60;
                        getCodeButton.setClickable(true);
                        handler.removeMessages(TICK_WHAT);
                    } else {
                        getCodeButton.setText(countdown + "s");
                        handler.sendEmptyMessageDelayed(TICK_WHAT, 1000);
                    }
                    break;
            }
        }
    };
    /**
     * Tracks which transformation pwdEdit uses; it starts false, meaning the password is masked.
     */
    private boolean pwdVisible = false;

    /**
     * Checks run in this order and each failure shows a toast and returns: agreement in REGISTER
     * mode, phone number, SMS code, password, code expiry, then code match. Only when all pass
     * does it call loadPublicKeyAndDispatch().
     */
    private void submit() {
        // validate
        if (mode == Mode.REGISTER && checkAgreement()) {
            return;
        }
        // All three inputs are trimmed, so spaces at either end are ignored in the checks and in
        // what is sent.
        String accountNumber = accountEdit.getText().toString().trim();
        String smsCode = smsCodeEdit.getText().toString().trim();
        String pwd = pwdEdit.getText().toString().trim();

        if (TextUtils.isEmpty(accountNumber)) {
            showToast("手机号码不能为空");
            return;
        } else if (!PhoneValidator.isValid(accountNumber)) {
            showToast("请输入正确的手机号码");
            return;
        }


        if (TextUtils.isEmpty(smsCode)) {
            showToast("验证码不能为空");
            return;
        }


        // Example: "abc12" (5 chars) fails the length check, while "abc@1234" passes the length
        // check but fails the pattern, which allows only ASCII letters and digits.
        if (!TextUtils.isEmpty(pwd)) {
            if (pwd.length() < 6 || pwd.length() > 16) {
                showToast("密码长度最低不少于6位，最高不超过16位。");
                return;
            } else if (!pwd.matches("^[0-9a-zA-Z]{6,16}$")) {
                showToast("密码只能有数字和字母组成");
                return;
            }
        } else {
            showToast("密码不能为空");
            return;
        }

        // 校验本地保存的验证码
        String smsCodeStr = prefs.getString("MSG_CODE_" + accountNumber, "");
        // The saved time defaults to 0 when no code was ever stored for this number.
        long smsCodeTime = prefs.getLong("MSG_TIME_" + accountNumber, 0);
        // Whole minutes since the code arrived, using integer division. Example: 1,860,000 ms
        // elapsed gives 1860 s, which is 31 minutes.
        int diffTime = (int) ((System.currentTimeMillis() - smsCodeTime) / 1000 / 60);//  距获取验证码的分钟数
        Log.d(TAG, "diffTime = " + diffTime);
        // A code expires only when more than 30 minutes have passed: 31 fails and 30 passes. A
        // missing timestamp (0) skips this check, and the code comparison below then decides.
        if (diffTime > 30 && smsCodeTime != 0) {
            showToast("您输入的验证码已过期，请重新获取验证码！");
            return;
        }
        // With no stored code the saved value defaults to "", and since smsCode is already
        // non-empty here the match fails.
        if (!TextUtils.equals(smsCode, smsCodeStr)) {
            showToast("验证码错误");
            return;
        }
        // The raw smsCode is passed on and sent to the server along with the encrypted password.
        loadPublicKeyAndDispatch(accountNumber, pwd, smsCode);
    }

    /**
     * Switches pwdEdit between plain and masked display and swaps the eye icon to match.
     */
    private void togglePasswordVisibility() {
        if (!pwdVisible) {
            pwdVisibilityButton.setImageResource(R.drawable.icon_pwd_visible);
            pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pwdVisible = true;
        } else {
            pwdVisibilityButton.setImageResource(R.drawable.icon_pwd_invvisible);
            pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwdVisible = false;
        }
        String pwd = pwdEdit.getText().toString();
        // Puts the cursor at the end of the text after the transformation change.
        pwdEdit.setSelection(pwd.length());
    }

    /**
     * The two flows this screen serves; initData() maps the intent strings "REGISTER" and "FORGET"
     * onto these constants.
     */
    public enum Mode {
        REGISTER,
        FORGER
    }

    /**
     * Creates the dialog on first use and reuses it after that, so its message and settings are
     * applied only once.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在注册中。。。");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
        // If "progress_ly" resolves to a non-zero layout id, that layout replaces the dialog's
        // content after show(); otherwise the default ProgressDialog look stays.
        int layoutId = ResourceUtil.getLayoutId("progress_ly", context);
        // 检查布局是否存在，若存在，则传入布局，不存在使用默认布局
        if (layoutId != 0x0) {
            progressDialog.setContentView(layoutId);
        }
    }

    /**
     * Safe to call when showProgress() never ran, since a null dialog is simply skipped.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Target type for the JSON in SMSSDK error messages; afterEvent reads only getCode() to choose
     * a toast.
     */
    private class ErrorResponse {
        private int code;
        private String error;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setError(String error) {
            this.error = error;
        }

        public String getError() {
            return error;
        }
    }
}
