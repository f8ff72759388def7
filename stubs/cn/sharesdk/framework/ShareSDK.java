/*
 * Stand-in for MobTech ShareSDK (closed share SDK), written from its callers only.
 */
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
