/*
 * A process-wide singleton whose init runs at most once. It starts the BI, GameUtilBuild and
 * StatisticsManager SDKs with the application context, but only when PrivacyDialogHelper already
 * reports consent.
 */
package com.selrinor.da.nui.pay;

import android.content.Context;

import com.example.bytedancebi.BiManager;
import com.excelliance.kxqp.GameUtilBuild;
import com.excelliance.kxqp.config.AppConfig;
import com.selrinor.gameutil.StatisticsManager;

/**
 * Starts the statistics SDKs once per process on launches where privacy consent is already
 * stored; the consenting launch starts them itself.
 */
public class AppInitializer {
    private static AppInitializer instance;
    private final Context context;
    private boolean done;

    private AppInitializer(Context context) {
        // Only the application context is kept, since the singleton outlives any activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized AppInitializer getInstance(Context context) {
        if (instance == null) {
            instance = new AppInitializer(context);
        }
        return instance;
    }

    public void init() {
        // done is set before the consent check. A call made while consent is missing therefore
        // marks the work finished, and later calls in the same process start nothing.
        if (done) {
            return;
        }
        done = true;
        if (PrivacyDialogHelper.isUserAgree(context)) {
            // The BI SDK is started before the other two, using the app id and channel id from
            // AppConfig.
            BiManager.init(context, AppConfig.getAppId(context), AppConfig.getChannelId(context));
            GameUtilBuild.getIntance().initStatitics(context, GameUtilBuild.getIntance().getCurProcessName());
            StatisticsManager.getInstance().start(context);
        }
    }
}
