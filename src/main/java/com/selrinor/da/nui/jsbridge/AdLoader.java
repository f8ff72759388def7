/*
 * Fetches a site's ad list through ApiService.getAdList and turns the reply into one call on the
 * splash screen: either a show method for the picked ad or skipAd. Each failed check, from a bad
 * HTTP reply to a malformed count or stay time, ends in skipAd. The show type and a running show
 * counter are kept in preferences under the keys the caller passes. This ties successive loads
 * together through AdTracker.pickShowIndex.
 */
package com.selrinor.da.nui.jsbridge;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torsarix.nui.yhsuper.bean.ADBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the splash ad list of one ad site and hands the picked ad to the launcher. The answer
 * arrives on the main thread, after loadAd has returned; anything unusable skips the ad.
 */
public class AdLoader {
    private static final String TAG = "AdLoader";

    private final Context context;
    private final com.selrinor.da.nui.pay.SplashActivity splash;

    public AdLoader(Context context, com.selrinor.da.nui.pay.SplashActivity splash) {
        this.context = context;
        this.splash = splash;
    }

    public void loadAd(String adSiteId, String showTypeKey, String positionKey, String showCountKey) {
        ApiClient.getService().getAdList(AdTracker.buildReportParams(context, adSiteId)).enqueue(new Callback<ADBean>() {
            @Override
            public void onResponse(Call<ADBean> call, Response<ADBean> response) {
                ADBean bean = response.body();
                // Requires HTTP success, a parsed body, a body code of 200 and a data block;
                // missing any of these skips the ad.
                if (!response.isSuccessful() || bean == null || bean.getCode() != 200 || bean.getData() == null) {
                    splash.skipAd();
                    return;
                }
                showAd(bean.getData(), showTypeKey, positionKey, showCountKey);
            }

            @Override
            public void onFailure(Call<ADBean> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t);
                splash.skipAd();
            }
        });
    }

    private void showAd(ADBean.DataBean data, String showTypeKey, String positionKey, String showCountKey) {
        List<ADBean.DataBean.ListBean> list = data.getList();
        if (list == null || list.isEmpty()) {
            splash.skipAd();
            return;
        }
        // A single non-numeric max_show_count anywhere in the list skips the whole ad, even when
        // another item would have been picked.
        for (ADBean.DataBean.ListBean item : list) {
            if (!isInt(item.getMax_show_count())) {
                splash.skipAd();
                return;
            }
        }
        PrefsUtil.putString(context, showTypeKey, data.getType());
        int index = AdTracker.pickShowIndex(context, data.getType(), list, positionKey, showCountKey);
        int shown = PrefsUtil.getInt(context, showCountKey);
        // A negative stored count is treated as 0, so a first load stores 1. The counter is raised
        // before the picked ad's type is checked, so a later skip still counts as a show.
        PrefsUtil.putInt(context, showCountKey, Math.max(shown, 0) + 1);

        ADBean.DataBean.ListBean ad = list.get(index);
        // A null type becomes "", which falls to default and skips.
        String type = ad.getType() == null ? "" : ad.getType();
        // Types 1 to 5 need a whole-number stay_time, while type 0 does not. matches tests the
        // whole string, so "12" is not in the range and reaches default.
        if (type.matches("[1-5]") && !isInt(ad.getStay_time())) {
            splash.skipAd();
            return;
        }
        switch (type) {
            case "0":
                splash.loadSplashAd(ad);
                break;
            case "1":
                splash.showWebAd(list, index);
                break;
            case "2":
            case "3":
            case "4":
            case "5":
                // type is a single digit here, so parseInt cannot fail.
                splash.showAdByType(list, Integer.parseInt(type), index);
                break;
            default:
                splash.skipAd();
        }
    }

    /**
     * Integer.parseInt accepts a leading sign, so "-3" passes, while " 3" and values beyond the
     * int range fail.
     */
    private static boolean isInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
