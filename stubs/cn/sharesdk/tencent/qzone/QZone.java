/*
 * Stand-in for MobTech ShareSDK's QZone platform (closed share SDK): its name only.
 */
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
