/*
 * setup sends the app's package, version code and name, screen size and channel to the version
 * endpoint, and does so asynchronously. On a usable answer it stores an is-newer flag and the
 * answer as JSON in PrefsUtil. hasUpdate and showUpdate read only that stored state, so their
 * results change only after a setup response has arrived. showUpdate turns the stored JSON back
 * into the bean and hands it to AppUpdater.
 */
package com.selrinor.da.nui.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.torsarix.nui.yhsuper.bean.Version_appBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher's update check: setup() asks the server for the latest version and keeps the
 * answer; a later launch offers the update from the kept answer, by its toggle (1 prompt, 2 forced).
 */
public class UpdateChecker {
    private static final String TAG = "UpdateChecker";
    private static final String KEY_INFO = "SPKEY_NEW_VERSION_INFO";

    /**
     * The original context is kept so showUpdate can pass an Activity to AppUpdater and check
     * whether it is finishing.
     */
    private final Context context;
    /**
     * The application context is used for all preference, package and screen lookups, including
     * those inside the callback that may run after the caller is gone.
     */
    private final Context appContext;

    public UpdateChecker(Context context) {
        this.context = context;
        this.appContext = context.getApplicationContext();
    }

    public void setup() {
        int versionCode = AppInfoUtil.getVersionCode(appContext, appContext.getPackageName());
        String versionName = AppInfoUtil.getVersionName(appContext, appContext.getPackageName());
        String width = String.valueOf(ScreenUtil.getScreenWidth(appContext));
        String height = String.valueOf(ScreenUtil.getScreenHeight(appContext));
        String channel = ChannelUtil.getChannel(appContext);
        // The arguments are the literal 1, the package name, the width, the height, the version
        // code, the version name, the literal "64" and the channel. All are strings except the
        // first.
        ApiClient.getApi().getServerAppVersionCode(1, appContext.getPackageName(), width, height,
                String.valueOf(versionCode), versionName, String.valueOf(64), channel
        ).enqueue(new Callback<Version_appBean>() {
            @Override
            public void onResponse(Call<Version_appBean> call, Response<Version_appBean> response) {
                Version_appBean body = response.body();
                // A failed HTTP status or an empty body leaves the earlier stored flag and info
                // untouched.
                if (!response.isSuccessful() || body == null) {
                    return;
                }
                // The installed version code is read again at response time, not taken from the
                // request.
                int vc = AppInfoUtil.getVersionCode(appContext, appContext.getPackageName());
                // The server's code is a string. For example, "12" against an installed 11 gives
                // true, and "11" gives false. A null code gives false. A non-numeric code makes
                // parseInt throw inside the callback, and nothing is stored.
                boolean isNew = body.getVersion_code() != null && Integer.parseInt(body.getVersion_code()) > vc;
                // The flag is written on every usable response, so an older or equal server
                // version clears an earlier true.
                PrefsUtil.putBoolean(appContext, "SPKEY_ISNEW_VERSION", isNew);
                // The whole answer is stored even when it is not newer. hasUpdate therefore also
                // checks the flag.
                PrefsUtil.putString(appContext, KEY_INFO, new Gson().toJson(body));
            }

            @Override
            public void onFailure(Call<Version_appBean> call, Throwable t) {
                // A network failure only logs and leaves the stored state as it was.
                Log.d(TAG, "onFailure: " + t);
            }
        });
    }

    public boolean hasUpdate() {
        // True only when the latest stored answer was newer and its JSON is present.
        return PrefsUtil.getBoolean(appContext, "SPKEY_ISNEW_VERSION")
                && !TextUtils.isEmpty(PrefsUtil.getString(appContext, KEY_INFO));
    }

    public void showUpdate() {
        // A finishing Activity is skipped so no update UI is attached to a closing window.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // The stored JSON is non-empty whenever hasUpdate returned true. With no stored answer,
        // Gson yields null from the empty string, and that null goes to handleUpdate.
        Version_appBean bean = new Gson().fromJson(PrefsUtil.getString(appContext, KEY_INFO), Version_appBean.class);
        new AppUpdater(context).handleUpdate(bean);
    }
}
