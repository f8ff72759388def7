/*
 * Static helpers for ad rotation, ad and click reporting, and a few date checks, all sharing state
 * through PrefsUtil keys. pickShowIndex walks a rotating ad list and keeps the current index and
 * its show count in preferences under keys the caller supplies. The two parameter builders gather
 * device, version, app-count and user fields for requests. reportAdClick sends an ad click through
 * ApiClient and stores any failed one in AdClickDao. A row id of -1 marks a fresh report: only
 * those are cached, while a successful resend of a cached row deletes it. updateBadge reads and
 * resets per-item badge counters to show or hide a TextView.
 */
package com.selrinor.da.nui.jsbridge;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrinor.gameutil.R;
import com.selrinor.gameutil.GameUtil;
import com.selrinor.da.nui.pay.PrivacyDialogHelper;
import com.torsarix.nui.yhsuper.bean.ADBean;
import com.torsarix.nui.yhsuper.bean.NativeUserInfoBean;
import com.torsarix.nui.yhsuper.bean.UserClickBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * AdTracker:
 *   上报和轮播相关业务
 */
public class AdTracker {

    //*****轮播时判断
    //mode 显示方式
    //list 轮播数据集
    //key_index 展示运营位上的索引
    //key_times 展示运营位中某项的次数
    //return 轮播数据集中某项广告的索引
    public static int pickShowIndex(Context context, String mode, List<ADBean.DataBean.ListBean> list, String key_index, String key_times) {
        //获取已经展示的索引值
        int indexShow = 0;
        // Mode "1" or a one-item list always yields index 0 without reading or writing
        // preferences; any other mode rotates through the list.
        if (!TextUtils.equals("1", mode) && list.size() != 1) {
            indexShow = PrefsUtil.getInt(context, key_index);
            // A stored -1, or an index past the end of the list (for example index 4 stored while
            // the list now has 3 items), resets the stored index to 0 and returns 0.
            if (-1 != indexShow && indexShow < list.size()) {
                // max_show_count must parse as an integer, otherwise Integer.parseInt throws
                // NumberFormatException out of this method.
                int adsIndex = indexShow;
                //获取广告位中可以轮播的次数
                int curMaxShowCount = Integer.parseInt(list.get(adsIndex).getMax_show_count());

                //获取已经轮播的次数
                int indexShowTimes = PrefsUtil.getInt(context, key_times);
                // This method only reads the show count or resets it to 0 and never increments it.
                // Example with 3 items, stored index 1, max 5 and stored times 5: times becomes 0
                // and the index moves to 2.
                if (indexShowTimes >= curMaxShowCount) {
                    //当轮播次数达到最大轮播次数时，轮播次数置0，展示索引+1
                    indexShowTimes = 0;
                    adsIndex++;
                    PrefsUtil.putInt(context, key_times, indexShowTimes);
                    // Same as adsIndex >= list.size(), so stepping past the last item wraps. Index
                    // 2 in a 3-item list becomes 3, fails the check and is stored as 0 with times
                    // 0.
                    if (adsIndex + 1 > list.size()) {
                        //超出数据集时从头开始，显示索引为0,展示次数为0
                        adsIndex = 0;
                        PrefsUtil.putInt(context, key_index, adsIndex);
                        PrefsUtil.putInt(context, key_times, 0);
                    } else {
                        PrefsUtil.putInt(context, key_index, adsIndex);
                    }
                }
                // When the count is still below the maximum, the stored index is returned
                // unchanged and nothing is written.
                indexShow = adsIndex;
            } else {
                indexShow = 0;
                PrefsUtil.putInt(context, key_index, 0);
            }
        }
        return indexShow;
    }

    /**
     * 组合广告位上报参数
     *
     * @return 上报参数
     */
    public static Map<String, String> buildReportParams(Context context, String adSiteId) {

        // Unlike buildUserParams, meid is always included here, and "0" replaces an empty meid or
        // creation time, so those values are never empty.
        String appCount = "" + getAppCount(context);

        int versionCode = AppInfoUtil.getVersionCode(context, context.getPackageName());
        String channelFromWx = "";
        if (TextUtils.isEmpty(channelFromWx)) {
            channelFromWx = "unknown";
        }
        String meid = ChannelUtil.getMeid(context);
        if (TextUtils.isEmpty(meid)) {
            meid = "0";
        }
        //获取用户创建时间，如果用户时间为空则置为0
        String meidCreateTime = PrefsUtil.getString(context, "SPKEY_NEWUSER_CREATETIME");

        if (TextUtils.isEmpty(meidCreateTime)) {
            meidCreateTime = "0";
        }
        // adSiteId is put into the HashMap as given, even when it is null.
        Map<String, String> params = new HashMap<>();
        params.put("ad_site_id", adSiteId);
        params.put("meid", meid);
        params.put("version", versionCode + "");
        params.put("app_count", appCount);
        params.put("channel", channelFromWx);
        params.put("meid_create_time", meidCreateTime);
        return params;
    }

    public static void placeholderReport(boolean clearCache, Context ctx, String statUrl,
                                         int rowId, String extras) {
    }

    /**
     * Takes the identity fields from buildUserParams, so meid is null when the user has not agreed
     * in the privacy dialog. The request runs asynchronously, and its callbacks decide later
     * whether to cache the click or delete the stored row.
     */
    public static void reportAdClick(boolean clearCache, Context ctx, String statUrl, String y,
                                     String mData, String extras, String toUrl, int rowId) {
        Map<String, String> u = buildUserParams(ctx);
        String meid = u.get("meid");
        String version = u.get("version");
        String appCount = u.get("app_count");
        String channel = u.get("channel");

        // Used only to enrich the diagnostic text built on the failure paths.
        final String paramLog = " 参数为 =" + " meid = " + meid
                + "version = " + version
                + "app_count = " + appCount
                + "channel = " + channel;
        // The same y, mData, extras and toUrl passed to the request go to cacheAdClick, so a
        // stored row holds exactly the arguments of the failed call.
        ApiClient.getApiService().adClickCount(y, mData, extras, toUrl, meid, appCount, version, channel).enqueue(new Callback<UserClickBean>() {
            @Override
            public void onResponse(Call<UserClickBean> call, Response<UserClickBean> response) {
                if (response.isSuccessful()) {
                    UserClickBean userClickBean = response.body();
                    if (userClickBean != null) {
                        // A body whose data is 0 counts as a rejected record, so the click is
                        // cached just like an HTTP error.
                        if (userClickBean.getData() == 0) {
                            cacheAdClick(ctx, statUrl, y, mData, extras, toUrl, rowId);
                            new Throwable("广告日志记录失败，" + "responseCode =" + response.code()
                                    + ",data = 0，ad_id=" + mData + paramLog);
                        } else {
                            // Only a resend of a cached row (rowId not -1) with clearCache set
                            // deletes that row; a fresh report has nothing stored to clean up.
                            if (clearCache && rowId != -1) {
                                new AdClickDao(ctx).deleteById("" + rowId);
                            }
                        }
                    } else {
                        // A successful response with no body is also treated as a failure and
                        // cached.
                        cacheAdClick(ctx, statUrl, y, mData, extras, toUrl, rowId);
                    }
                } else {
                    cacheAdClick(ctx, statUrl, y, mData, extras, toUrl, rowId);
                    new Throwable("广告日志记录失败 ,responseCode =" + response.code() + "，ad_id=" + mData + paramLog);
                }
            }

            @Override
            public void onFailure(Call<UserClickBean> call, Throwable t) {
                // On a transport failure, a fresh click (rowId -1) is inserted, while an already
                // cached row is left in place untouched.
                cacheAdClick(ctx, statUrl, y, mData, extras, toUrl, rowId);
                String log = t.toString();
                //重点关注
                if (!TextUtils.isEmpty(log) && log != null) {
                    new Throwable("广告操作上传失败" + log + ",ad_id = " + mData + paramLog);
                }
            }
        });
    }


    //判断是否是新玩家
    public static boolean isNewUser(Context activity) {
        // No stored creation time gives false and the value "0" gives true. Otherwise the result
        // is true only when DateUtil.daysBetween from the normalized creation time to now is at
        // least 2: created three days ago gives 3 and true, created yesterday gives 1 and false.
        boolean isNewUser = false;
        //判断是否是0
        String meidCreateTime = PrefsUtil.getString(activity, "SPKEY_NEWUSER_CREATETIME");
        if (!TextUtils.isEmpty(meidCreateTime)) {
            if (!TextUtils.equals("0", meidCreateTime)) {
                meidCreateTime = DateUtil.normalizeDate(meidCreateTime);
                String currentTime = DateUtil.getCurrentTime();

                int daysBetween = 0;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                // A parse failure leaves daysBetween at 0, so the result is false.
                try {
                    daysBetween = DateUtil.daysBetween(sdf.parse(meidCreateTime), sdf.parse(currentTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                //从创建时间到现在不少于两天则是新玩家
                if (daysBetween >= 2) {
                    isNewUser = true;
                }
            } else {
                return true;
            }
        }
        return isNewUser;
    }

    /**
     * 用户点击动作上报参数
     */

    public static Map<String, String> buildUserParams(Context ctx) {
        // App count and version are computed as in buildReportParams, but empty values are not
        // replaced with "0" here.
        String appCount = "" + getAppCount(ctx);
        int versionCode = AppInfoUtil.getVersionCode(ctx, ctx.getPackageName());
        String channelFromWx = "";
        if (TextUtils.isEmpty(channelFromWx)) {
            channelFromWx = "unknown";
        }

        Map<String, String> u = new HashMap<>();
        // meid is added only after PrivacyDialogHelper reports consent, so readers of this map
        // must expect it to be absent.
        if (PrivacyDialogHelper.isUserAgree(ctx)) {
            u.put("meid", ChannelUtil.getMeid(ctx));
        }
        u.put("version", versionCode + "");
        u.put("app_count", appCount);
        u.put("channel", channelFromWx);
        // These flags and meid_create_time are copied raw from preferences, without the "0"
        // fallback that buildReportParams applies.
        u.put("is_new_user", PrefsUtil.getString(ctx, "SPKEY_IS_NEWUSER"));
        u.put("is_new_user_js", PrefsUtil.getString(ctx, "SPKEY_IS_NEWUSER_JS"));

        // The access token comes from the cached user-info object; when nothing is cached the
        // token is an empty string.
        NativeUserInfoBean nativeUserInfoBean = JsonCache.getInstance(ctx).getObject(Constants.USER_INFO_KEY, NativeUserInfoBean.class);
        String token = nativeUserInfoBean == null ? "" : nativeUserInfoBean.getAccessToken();
        u.put("access_token", token);


        //获取用户创建时间
        u.put("meid_create_time", PrefsUtil.getString(ctx, "SPKEY_NEWUSER_CREATETIME"));
        return u;
    }


    /**
     * 缓存用户点击操作日志
     *
     * @param ctx
     * @param type
     * @param rowId
     * @param extras
     */
    static void cacheUserClick(Context ctx, String type, int rowId, String extras) {
        // Only fresh reports (rowId -1) are inserted. A failed resend of a row already in
        // AppClickDao is skipped, so that row is not duplicated.
        if (rowId == -1) {
            new AppClickDao(ctx).insertRecord(type, extras);
        }
    }

    /**
     * 缓存端内广告点击操作
     *
     * @param rowId
     */
    private static void cacheAdClick(Context ctx, String url, String y, String mData,
                                     String otherData, String toUrl, int rowId) {
        // Follows the same rule as cacheUserClick but writes to AdClickDao, so each failed ad
        // click keeps exactly one stored row.
        if (rowId == -1) {
            new AdClickDao(ctx).insertRecord(url, y, mData, otherData, toUrl);
        }
    }

    /**
     * 判断距离缓存的时间是否已超过两天
     *
     * @param oldTime 缓存的时间，为空时以当前时间写入缓存
     */
    private static boolean isIntervalElapsed(Context ctx, String oldTime) {
        String date = DateUtil.getCurrentTime();
        if (TextUtils.isEmpty(oldTime)) {
            PrefsUtil.putString(ctx, "CURRENTTIME", date);
        }
        oldTime = PrefsUtil.getString(ctx, "CURRENTTIME");
        int daysBetween = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        try {
            daysBetween = DateUtil.daysBetween(sdf.parse(oldTime), sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        //大于两天间隔

        if (Math.abs(daysBetween) >= 2) {
            return true;
        }
        return false;
    }

    /**
     * Returns false only when a saved remove-ad time exists and DateUtil.daysBetween from it to
     * now is 0. No saved time, or a parse failure, returns true.
     */
    public static boolean isRemoveAdExpired(Context context) {
        boolean isJust = true;
        //获取保存的时间
        String removeAdItemTime = PrefsUtil.getString(context, "SPKEY_REMOVE_AD_ITEM_TIME");
        if (!TextUtils.isEmpty(removeAdItemTime)) {
            //获取当前时间
            String currentTime = DateUtil.getCurrentTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            try {
                if (DateUtil.daysBetween(sdf.parse(removeAdItemTime), sdf.parse(currentTime)) == 0) {
                    isJust = false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return isJust;
    }

    /**
     * 应用列表数量
     *
     * @return
     */
    private static int getAppCount(Context context) {
        // Counts the entries returned by AppListUtil.getAppList; a null or empty list yields 0.
        int result = 0;
        List mApplicationInfos = AppListUtil.getAppList(context);
        if (mApplicationInfos != null && mApplicationInfos.size() > 0) {
            result = mApplicationInfos.size();
        }
        return result;
    }


    //更新广告位角标显示
    public static void updateBadge(Context context, ADBean.DataBean.ListBean adItemHome, TextView tvTag, String position) {
        // Each key combines a prefix with position and item id, so the same item keeps separate
        // counters in each position. A stored maximum of -1, or one that differs from badge_count,
        // saves the new maximum and resets the show count to -1, restarting the badge when the
        // server value changes.
        int badgeCountCacheNum = PrefsUtil.getInt(context, "SPKEY_AD_BADGE_MAX_SHOWCOUNT" + position + adItemHome.getId());
        //如果缓存的最大显示数为 -1 或者 与 广告项中badge_count不相等，重置展示数为-1
        if (badgeCountCacheNum == -1 || badgeCountCacheNum != adItemHome.getBadge_count()) {
            //最大显示数
            PrefsUtil.putInt(context, "SPKEY_AD_BADGE_MAX_SHOWCOUNT" + position + adItemHome.getId(), adItemHome.getBadge_count());
            //重置展示数为-1
            PrefsUtil.putInt(context, "SPKEY_AD_BADGE_SHOWCOUNT" + position + adItemHome.getId(), -1);
        }

        // The tag shows only when badge_count is positive and the stored show count is below it.
        // This method reads that count and the title-date key but never writes either.
        int badgeCountShowNum = PrefsUtil.getInt(context, "SPKEY_AD_BADGE_SHOWCOUNT" + position + adItemHome.getId());
        if (adItemHome.getBadge_count() > 0 && badgeCountShowNum < adItemHome.getBadge_count()) {
            //1.获取标签点的标题，取缓存
            String titleCache = PrefsUtil.getString(context, position + adItemHome.getId() + adItemHome.getTitle());

            //2.获取当前时间
            String currentTime = DateUtil.getCurrentTime();

            //3.距离时间
            int daysBetween = DateUtil.daysBetween(DateUtil.parseDate(titleCache), DateUtil.parseDate(currentTime));

            // 4.悬浮标签点
            if ((position.equals("21") || position.equals("22")) &&
                    (TextUtils.isEmpty(titleCache) || daysBetween != 0)) {
                // Positions "21" and "22" show the tag as it is, with no badge text or styling,
                // when no date is cached under the title key or that date falls on another day.
                tvTag.setVisibility(View.VISIBLE);
            } else if (AppHelper.isValidText(adItemHome.getBadge_text()) &&
                    (TextUtils.isEmpty(titleCache) || daysBetween != 0)) {
                //5.不是悬浮标签点
                if (adItemHome.getBadge_text().equals(" ")) {
                    //5.1获取背景资源
                    tvTag.setBackgroundResource(R.drawable.bg_comm_ad_hint_numbg2);
                    //5.2给定大小
                    int size = GameUtil.dpToPx(context, 10);
                    // Badge text of a single space draws a 10dp square dot from a background
                    // drawable instead of text. The existing layout params are changed in place,
                    // so the view must already have them.
                    ViewGroup.LayoutParams layoutParams = tvTag.getLayoutParams();
                    layoutParams.width = size;
                    layoutParams.height = size;
                    tvTag.setLayoutParams(layoutParams);
                } else {
                    // Any other valid badge text is shown with 3dp of horizontal padding.
                    int padding = GameUtil.dpToPx(context, 3);
                    tvTag.setText(adItemHome.getBadge_text());
                    tvTag.setPadding(padding, 0, padding, 0);
                }
                tvTag.setVisibility(View.VISIBLE);
            } else {
                // Both remaining cases use GONE, so the hidden tag takes no layout space.
                tvTag.setVisibility(View.GONE);
            }
        } else {
            tvTag.setVisibility(View.GONE);
        }
    }

}
