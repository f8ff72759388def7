/*
 * Claims an invitation reward for the refer code and reward type passed in the launching Intent.
 * initData copies those extras into params, and tapping the receive button runs claimReward. If
 * the user is logged in, claimReward sends one of two Retrofit calls depending on the type. If
 * not, it opens the login screen and retries when that screen returns RESULT_OK. Each callback
 * dismisses the loading indicator first and then shows a toast; on success it opens MainActivity
 * on tab 0 and closes this screen.
 */
package com.selrinor.da.nui.jsbridge;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrinor.gameutil.R;
import com.torsarix.nui.yhsuper.bean.InviteShareSuccBean;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReceiveRewardActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ReceiveRewardActivity";
    /**
     * Set by getLayoutView and read by initView, so the layout must be inflated before initView
     * runs.
     */
    private View rootView;
    private TextView toolbarTitle;

    private ImageView backView;

    private TextView rewardDayText;

    /**
     * Filled by initData with "refer_code" (a String or null) and "type" (an Integer, or null when
     * the extra is absent); claimReward reads both.
     */
    private Map<String,Object> params;

    // 领取一般奖励
    private void requestReward(String accessToken, String referCode) {
        // The call is asynchronous, and Retrofit on Android runs these callbacks on the main
        // thread, so the toasts and activity starts inside them are allowed.
        ApiClient.getService().receiveReward(referCode, accessToken).enqueue(new Callback<InviteShareSuccBean>() {
            @Override
            public void onFailure(Call<InviteShareSuccBean> call, Throwable t) {
                // The loading indicator shown in claimReward is cleared first on every outcome,
                // including failure.
                LoadingUtil.dismiss();
                showToast("网络请求失败,请重试");
            }

            @Override
            public void onResponse(Call<InviteShareSuccBean> call, Response<InviteShareSuccBean> response) {
                LoadingUtil.dismiss();
                if (response.isSuccessful()) {
                    InviteShareSuccBean inviteShareSuccBean = response.body();
                    if (inviteShareSuccBean != null) {
                        // Only getIs() == 1 counts as a fresh claim; any other value is reported
                        // as already claimed.
                        if (inviteShareSuccBean.getData().getIs() == 1) {
                            showToast("领取成功");
                            // Opens MainActivity on tab 0, then finish removes this screen so Back
                            // does not return to it.
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.putExtra("tabType",0);
                            startActivity(intent);
                            finish();
                        } else {
                            showToast("您已领取过了哦~");
                        }
                    } else {
                        showToast("数据异常，请重试");
                    }
                } else {
                    showToast("网络繁忙，请重试");
                }
            }
        });

    }

    // 领取30天奖励
    private void request30DayReward(String accessToken, String referCode) {
        // Same handling as requestReward; only the service method differs.
        ApiClient.getService().receiveReward30Day(referCode, accessToken).enqueue(new Callback<InviteShareSuccBean>() {
            @Override
            public void onFailure(Call<InviteShareSuccBean> call, Throwable t) {
                LoadingUtil.dismiss();
                showToast("网络请求失败,请重试");
            }

            @Override
            public void onResponse(Call<InviteShareSuccBean> call, Response<InviteShareSuccBean> response) {
                LoadingUtil.dismiss();
                if (response.isSuccessful()) {
                    InviteShareSuccBean inviteShareSuccBean = response.body();
                    if (inviteShareSuccBean != null) {
                        if (inviteShareSuccBean.getData().getIs() == 1) {
                            showToast("领取成功");
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.putExtra("tabType",0);
                            startActivity(intent);
                            finish();
                        } else {
                            showToast("您已领取过了哦~");
                        }
                    } else {
                        showToast("数据异常，请重试");
                    }
                } else {
                    showToast("网络繁忙，请重试");
                }
            }
        });

    }

    /**
     * Returns silently when params is null or either value is missing. This prevents the unboxing
     * cast below from failing on a null type.
     */
    private void claimReward() {
        if (params == null) {
            return;
        }
        String referCode = (String) params.get("refer_code");
        Object rewardType = params.get("type");
        if (referCode == null || rewardType == null) {
            return;
        }
        // Login state comes only from this stored flag; the cached user info is read only when the
        // flag is true.
        boolean isLogin = PrefsUtil.getBoolean(context, "SPKEY_ISLONGIN");
        if (isLogin) {
            NativeUserInfoBean loginBean = JsonCache.getInstance(context).getObject(Constants.USER_INFO_KEY, NativeUserInfoBean.class);
            LoadingUtil.show(context);
            // Unboxes the Integer stored by initData: type 0 selects the regular reward, and any
            // other value, such as 1 or 30, selects the 30-day reward.
            if ((int)rewardType == 0) {
                requestReward(loginBean.getAccessToken(),referCode);
            }else {
                request30DayReward(loginBean.getAccessToken(), referCode);
            }
        } else {
            showToast("请先登录");
            Intent intent = new Intent(context, LoginActivity.class);
            // Request code 100 is the value onActivityResult checks before retrying the claim.
            startActivityForResult(intent, 100);
        }
    }

    @Override
    protected View getLayoutView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_receive_reward,null);
        Log.d(TAG, "resView: ");
        return rootView;
    }

    @Override
    protected void initView() {
        toolbarTitle = rootView.findViewById(R.id.tv_toolbar);
        toolbarTitle.setText("领取奖励");
        backView = rootView.findViewById(R.id.iv_back);
        backView.setVisibility(View.VISIBLE);

        // Looked up on the activity rather than on rootView, so it resolves only after the layout
        // is attached as the content view.
        rewardDayText = findViewById(R.id.tv_reward_day);

        backView.setOnClickListener(this);
        findViewById(R.id.bt_receive_reward).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        params = new HashMap<>();
        params.put("refer_code", getIntent().getStringExtra("refer_code"));
        // hasExtra keeps an absent type as null; getIntExtra alone would default to 0 and quietly
        // pick the regular reward.
        params.put("type", getIntent().hasExtra("type") ? getIntent().getIntExtra("type", 0) : null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled login or any other request code leaves the screen unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            claimReward();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow and the receive button register this listener, so other ids fall
        // through.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_receive_reward:
                claimReward();
                break;
        }
    }
}
