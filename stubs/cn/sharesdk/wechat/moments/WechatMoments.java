/*
 * Stand-in for MobTech ShareSDK's WechatMoments platform (closed share SDK): its name only.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
