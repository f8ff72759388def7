/*
 * Stand-in for MobTech ShareSDK's Wechat platform (closed share SDK): its name only.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
