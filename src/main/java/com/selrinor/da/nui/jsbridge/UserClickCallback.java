/*
 * Retrofit callback for a user-click report. On a failed outcome it stores the click through
 * AdTracker.cacheUserClick; on success it can delete the cached AppClickDao row it was resending.
 * Failure covers an HTTP error, an empty body, a body whose data is 0, and a transport failure.
 */
package com.selrinor.da.nui.jsbridge;

import android.content.Context;
import android.text.TextUtils;

import com.torsarix.nui.yhsuper.bean.UserClickBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * UserClickCallback
 * 用户点击上报的请求回调
 */
final class UserClickCallback implements Callback<UserClickBean> {
    final Context context;
    final String type;
    /**
     * -1 for a fresh report, otherwise the id of the AppClickDao row being resent; cacheUserClick
     * inserts only when it is -1.
     */
    final int rowId;
    final String value;
    /**
     * Text appended to the diagnostic messages.
     */
    final String suffix;
    /**
     * When true, a successful resend deletes its cached row.
     */
    final boolean clearOnSuccess;

    UserClickCallback(Context context, String type, int rowId, String value, String suffix, boolean clearOnSuccess) {
        this.context = context;
        this.type = type;
        this.rowId = rowId;
        this.value = value;
        this.suffix = suffix;
        this.clearOnSuccess = clearOnSuccess;
    }

    @Override
    public void onResponse(Call<UserClickBean> call, Response<UserClickBean> response) {
        if (response.isSuccessful()) {
            // 请求成功
            UserClickBean userClickBean = response.body();
            // 上传成功后，若记录编号不为-1则删除数据库中的缓存记录
            if (userClickBean != null) {
                // data 0 is treated as a rejected record and cached just like an HTTP error.
                if (userClickBean.getData() == 0) {
                    AdTracker.cacheUserClick(context, type, rowId, value);
                    new Throwable("记录日志失败data = " + userClickBean.getData() + ",responseCode" + response.code() + suffix);
                } else {
                    if (clearOnSuccess && rowId != -1) {
                        new AppClickDao(context).deleteById("" + rowId);
                    }
                }
            } else {
                AdTracker.cacheUserClick(context, type, rowId, value);
            }
        } else {
            // 请求失败
            AdTracker.cacheUserClick(context, type, rowId, value);
            new Throwable("记录日志失败,responseCode=" + response.code() + suffix);
        }
    }

    @Override
    public void onFailure(Call<UserClickBean> call, Throwable t) {
        // 本地缓存点击动作
        AdTracker.cacheUserClick(context, type, rowId, value);
        String log = t.toString();
        //重点关注
        if (!TextUtils.isEmpty(log) && log != null) {
            new Throwable("用户点击操作上传失败" + log + suffix);
        }
    }
}
