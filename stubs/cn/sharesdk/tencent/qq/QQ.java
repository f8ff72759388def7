/*
 * Stand-in for MobTech ShareSDK's QQ platform (closed share SDK): its name only.
 */
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
