/*
 * Plain holder for one saved web link: an id, title, description, icon URL and link URL. All are
 * Strings that start null and are reached only through getters and setters.
 */
package com.torsarix.nui.yhsuper.bean;

/**
 * webView 收藏联网数据的 bean
 */

public class WebCollectBean {

    /**
     * The leading underscore carries into the accessor names get_id and set_id.
     */
    private String _id;
    private String desc;
    private String iconUrl;
    private String linkUrl;
    private String title;

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public String get_id() {
        return _id;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
