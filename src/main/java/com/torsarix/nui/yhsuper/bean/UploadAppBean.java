/*
 * Holds descriptive data about one app package: package and display name, version code and name,
 * abi value, signature, md5 and size. It is a plain mutable holder with getters and setters and no
 * logic. Every field starts at its Java default (null, 0 or false) until set, and toString prints
 * them all in declaration order with the strings quoted.
 */
package com.torsarix.nui.yhsuper.bean;

public class UploadAppBean {

    private String pkgName;
    private String appName;
    /**
     * Numeric version, kept apart from the string verName; nothing here keeps the two consistent.
     */
    private int verCode;
    private String verName;
    /**
     * Stored as a plain int; this class gives its values no meaning and does no range check.
     */
    private int abi;
    private String sign;
    private String md5;
    /**
     * A long, so sizes above Integer.MAX_VALUE fit without overflow.
     */
    private long size;
    private boolean isMultiApk;

    public int getAbi() {
        return abi;
    }

    public String getAppName() {
        return appName;
    }

    public String getMd5() {
        return md5;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getSign() {
        return sign;
    }

    public long getSize() {
        return size;
    }

    public int getVerCode() {
        return verCode;
    }

    public String getVerName() {
        return verName;
    }

    public boolean isMultiApk() {
        return isMultiApk;
    }

    public void setAbi(int abi) {
        this.abi = abi;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * The setter drops the is prefix of the field, pairing with isMultiApk() in the usual JavaBean
     * way.
     */
    public void setMultiApk(boolean multiApk) {
        isMultiApk = multiApk;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }

    @Override
    public String toString() {
        // String concatenation prints unset String fields as the text null rather than throwing.
        return "UploadAppBean{" +
                "pkgName='" + pkgName + '\'' +
                ", appName='" + appName + '\'' +
                ", verCode=" + verCode +
                ", verName='" + verName + '\'' +
                ", abi=" + abi +
                ", sign='" + sign + '\'' +
                ", md5='" + md5 + '\'' +
                ", size=" + size +
                ", isMultiApk=" + isMultiApk +
                '}';
    }
}
