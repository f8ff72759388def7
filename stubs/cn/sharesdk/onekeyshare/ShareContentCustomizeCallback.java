/*
 * Stand-in for MobTech OnekeyShare's ShareContentCustomizeCallback (closed share SDK).
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
