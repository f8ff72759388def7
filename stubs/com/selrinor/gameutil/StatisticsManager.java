package com.selrinor.gameutil;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the cloning platform's usage statistics (closed): it logs the start and does no work.
 */
public class StatisticsManager {
    private static final StatisticsManager INSTANCE = new StatisticsManager();

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        Log.d("StatisticsManager", "start " + context.getPackageName());
    }
}
