package com.torsarix.nui.yhsuper.bean;

/**
 * The logged-in user as the app caches it. Grade is held as a string and defaults to "0" (no
 * member); the other fields default to "". cleanAll is the logout and puts every field back to
 * its default.
 */
public class NativeUserInfoBean {

    private String uid = "";
    private String userName = "";
    private String accessToken = "";
    /**
     * A string, so compare it with "0" instead of parsing it.
     */
    private String grade = "0";
    private String platformFrom = "";

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getGrade() {
        return grade;
    }

    public String getPlatformFrom() {
        return platformFrom;
    }

    /**
     * Setters store null as given. Only the initializers and cleanAll guarantee non-null values.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setPlatformFrom(String platformFrom) {
        this.platformFrom = platformFrom;
    }

    /**
     * Mirrors the initializers. A new field must be reset here too, or it survives logout.
     */
    public void cleanAll() {
        uid = "";
        userName = "";
        accessToken = "";
        grade = "0";
        platformFrom = "";
    }
}
