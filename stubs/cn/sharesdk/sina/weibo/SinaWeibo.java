/*
 * Stand-in for MobTech ShareSDK's SinaWeibo platform (closed share SDK): its name only.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
