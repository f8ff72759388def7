/*
 * Feedback screen. When send is tapped it checks the trimmed text, then builds JSON from the
 * stored user's uid, the text and the package name. It Base64-encodes that JSON and posts it
 * through OkNetUtil. The send button stays disabled while the request is in flight. A reply with
 * code 200 closes the screen; any other outcome re-enables the button and shows a toast.
 */
package com.selrinor.da.nui.jsbridge;

import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.selrinor.da.nui.pay.OkNetUtil;
import com.selrinor.gameutil.R;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The in-app feedback form: the text goes to the server as Base64 of {uid, content, pkgName}.
 * An empty text is not sent.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText contentView;

    @Override
    protected View getLayoutView() {
        return LayoutInflater.from(context).inflate(R.layout.activity_feedback, null);
    }

    @Override
    protected void initView() {
        contentView = findViewById(R.id.et_feedback_content);
        findViewById(R.id.bt_feedback_send).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setToolbar("意见反馈", true);
    }

    @Override
    public void onClick(View v) {
        String content = contentView.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(context, "请输入反馈内容");
            return;
        }
        // A user who never logged in, or a stored value that fails to parse, gives null here, so
        // uid is sent as an empty string.
        NativeUserInfoBean user = JsonCache.getInstance(context)
                .getObject(Constants.USER_INFO_KEY, NativeUserInfoBean.class);
        JSONObject json = new JSONObject();
        try {
            json.put("uid", user == null || user.getUid() == null ? "" : user.getUid());
            json.put("content", content);
            json.put("pkgName", context.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Flag 0 is Base64.DEFAULT, which inserts newlines into long output.
        String body = Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8), 0);
        // Disabled to block repeat sends; both failure paths turn it back on, and success finishes
        // the activity.
        v.setEnabled(false);
        OkNetUtil.getInstance().request(UrlConstants.FEEDBACK_URL, body, new OkNetUtil.Callback() {
            @Override
            public void onSuccess(String response) {
                JSONObject answer;
                // A reply that is not JSON becomes an empty object whose optInt("code") is 0, so
                // it takes the failure branch.
                try {
                    answer = new JSONObject(response);
                } catch (JSONException e) {
                    answer = new JSONObject();
                }
                if (answer.optInt("code") == 200) {
                    ToastUtil.show(context, "反馈成功，感谢您的支持");
                    finish();
                } else {
                    v.setEnabled(true);
                    // Shows the server's error field, or the fixed failure text when that field is
                    // missing.
                    ToastUtil.show(context, answer.optString("error", "反馈失败"));
                }
            }

            @Override
            public void onFailed(String info) {
                v.setEnabled(true);
                ToastUtil.show(context, info);
            }
        });
    }
}
