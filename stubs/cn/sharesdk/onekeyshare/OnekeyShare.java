/*
 * Stand-in for MobTech OnekeyShare (closed share SDK and its share sheet), written from its
 * callers only. Nothing leaves the device: with no platform set, the sheet picks its first one
 * (Wechat), as a user's pick would; show() lets the customize callback adjust the content, then
 * reports on the main thread onComplete for one of the five platforms the app names, or onError
 * for an unknown platform name.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    private static final List<String> PLATFORMS =
            Arrays.asList("Wechat", "WechatMoments", "QQ", "QZone", "SinaWeibo");
    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platformName;
    private String imageUrl;
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPlatform(String platform) {
        platformName = platform;
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setSite(String site) {
        params.setSite(site);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setSiteUrl(String siteUrl) {
        params.setSiteUrl(siteUrl);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void show(Context context) {
        if (platformName == null) {
            platformName = PLATFORMS.get(0);
        }
        final Platform platform = new Platform(platformName);
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, params);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (PLATFORMS.contains(platformName)) {
                    HashMap<String, Object> res = params.toMap();
                    res.put("imageUrl", imageUrl);
                    callback.onComplete(platform, 0, res);
                } else {
                    callback.onError(platform, 0, new Throwable("unknown platform " + platformName));
                }
            }
        });
    }
}
