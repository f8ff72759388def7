/*
 * Extends AppInfo with display state for one entry: which dot marker to show, whether notices are
 * on, and a message count. The fields are plain values with no checks, so setShowDotType accepts
 * any int, not only the three TYPE_SHOW_DOT constants.
 */
package com.torsarix.nui.yhsuper.bean;

import com.selrinor.da.nui.pay.AppInfo;

public class SkNativeInfoBean extends AppInfo {


    /**
     * Values for showDotType; since the field defaults to TYPE_SHOW_DOT_NONE, a new instance shows
     * no dot until a setter changes it.
     */
    public static final int TYPE_SHOW_DOT_NONE = 0;
    public static final int TYPE_SHOW_DOT_RED = 1;
    public static final int TYPE_SHOW_DOT_BLUE = 2;

    private int showDotType = TYPE_SHOW_DOT_NONE;//小红点显示类型
    private boolean isOpenNotice = true;//是否开启消息
    private int messageBadge = 0;//消息数量

    public int getMessageBadge() {
        return messageBadge;
    }

    public int getShowDotType() {
        return showDotType;
    }


    public boolean isOpenNotice() {
        return isOpenNotice;
    }

    public void setMessageBadge(int messageBadge) {
        this.messageBadge = messageBadge;
    }

    public void setOpenNotice(boolean openNotice) {
        isOpenNotice = openNotice;
    }

    public void setShowDotType(int showDotType) {
        this.showDotType = showDotType;
    }

    @Override
    public String toString() {
        // Prepends the parent AppInfo's own toString output, so its fields appear before the three
        // added here.
        return "SkNativeInfoBean{" +
                super.toString() +
                ", hasShowRedDot=" + showDotType +
                ", isOpenNotice=" + isOpenNotice +
                ", messageBadge=" + messageBadge +
                '}';
    }
}
