/*
 * Captures the extra fields of a push message: an action string, a target url, a back url and a
 * list of tags, all null until given. The getters return the stored values as they are, including
 * the list reference, and there is no toString override.
 */
package com.torsarix.nui.yhsuper.bean;

import java.util.List;

public class JPushExtrasBean {
    private String action;
    private String url;
    private String back_url;
    private List<String> newTags;

    public String getAction() {
        return action;
    }

    public String getBack_url() {
        return back_url;
    }

    public List<String> getNewTags() {
        return newTags;
    }

    public String getUrl() {
        return url;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBack_url(String back_url) {
        this.back_url = back_url;
    }

    public void setNewTags(List<String> newTags) {
        this.newTags = newTags;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
