/*
 * Plain holder for an app version record: a name, a download URL, two description texts, a toggle
 * value and a version code. All of them are Strings with getters and setters and no logic, and
 * each starts null until set.
 */
package com.torsarix.nui.yhsuper.bean;

/**
 * 版本更新    Version_app 的 bean
 */

public class Version_appBean {

    private String app_desc;
    private String app_desc2;
    private String app_name;
    private String app_url;
    /**
     * Stored as free text; nothing in this class checks its value.
     */
    private String toggle;
    /**
     * The version code is a String here, so any numeric comparison needs parsing by the caller,
     * and Integer.parseInt would throw on null or on non-digit text.
     */
    private String version_code;

    public String getApp_desc() {
        return app_desc;
    }

    public String getApp_desc2() {
        return app_desc2;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getApp_url() {
        return app_url;
    }

    public String getToggle() {
        return toggle;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setApp_desc(String app_desc) {
        this.app_desc = app_desc;
    }

    public void setApp_desc2(String app_desc2) {
        this.app_desc2 = app_desc2;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public void setToggle(String toggle) {
        this.toggle = toggle;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    @Override
    public String toString() {
        // Prints all six fields in declaration order, with unset fields shown as null.
        return "Version_appBean{" +
                "app_desc='" + app_desc + '\'' +
                ", app_desc2='" + app_desc2 + '\'' +
                ", app_name='" + app_name + '\'' +
                ", app_url='" + app_url + '\'' +
                ", toggle='" + toggle + '\'' +
                ", version_code='" + version_code + '\'' +
                '}';
    }
}
