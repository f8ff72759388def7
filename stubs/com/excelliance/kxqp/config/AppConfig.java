package com.excelliance.kxqp.config;

import android.content.Context;

/**
 * Stand-in for the cloning platform's app configuration (closed): the app and channel ids given to
 * the statistics module. They are the same numbers as "mainch" and "subch" of
 * GameUtilBuild.getAllInfos.
 */
public class AppConfig {

    public static int getAppId(Context context) {
        return 0;
    }

    public static int getChannelId(Context context) {
        return 0;
    }
}
