/*
 * Shares an image URL with optional text through the OnekeyShare sheet. The first overload can
 * preselect one platform by an integer type. The second always shows the sheet without a preset
 * platform.
 */
package com.selrinor.da.nui.jsbridge;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Shares an image through the share SDK.
 */
public class ShareImageUtil {

    /** type 0 WeChat, 1 Moments, 2 QQ, 3 QZone, 4 Weibo, other: the sheet offers all. */
    public static void shareImage(Context context, int type, String imageUrl, String text, String unused) {
        OnekeyShare oks = new OnekeyShare();
        oks.setImageUrl(imageUrl);
        // Empty or null text is not set, so the share carries only the image.
        if (!TextUtils.isEmpty(text)) {
            oks.setText(text);
        }
        // The chosen platform is the one whose NAME is passed to setPlatform. Type 2, for example,
        // selects QQ.NAME.
        switch (type) {
            case 0:
                oks.setPlatform(Wechat.NAME);
                break;
            case 1:
                oks.setPlatform(WechatMoments.NAME);
                break;
            case 2:
                oks.setPlatform(QQ.NAME);
                break;
            case 3:
                oks.setPlatform(QZone.NAME);
                break;
            case 4:
                oks.setPlatform(SinaWeibo.NAME);
                break;
            // No platform is set here, so the sheet is shown unrestricted.
            default:
                break;
        }
        oks.show(context);
    }

    /**
     * The text is set unconditionally, even when null or empty, unlike the typed overload.
     */
    public static void shareImage(Context context, String text, String imageUrl) {
        OnekeyShare oks = new OnekeyShare();
        oks.setImageUrl(imageUrl);
        oks.setText(text);
        oks.show(context);
    }
}
