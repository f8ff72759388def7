/*
 * Carries the data for one package fetch: its name, download URL, size, checksum, version code and
 * uid, plus a clicked package name, two boolean flags and a local file path. It is a flat, mutable
 * holder with get/set pairs and a toString for logging. Nothing validates or links the fields, so
 * setting needUpdate or fileDownloadPath has no effect on any other value.
 */
package com.torsarix.nui.yhsuper.bean;

public class ArmBean {


    private String pkgName;
    private String downloadUrl;
    /**
     * An int, so sizes above 2147483647 cannot be stored, and an unset size reads as 0.
     */
    private int apkSize;
    private String apkMd5;
    private int verCode;
    private int uid;

    private String clickPkg;
    /**
     * Both booleans default to false, so an object that was never configured reports no import and
     * no update needed.
     */
    private boolean importWx;
    private boolean needUpdate;
    private String fileDownloadPath;

    public String getApkMd5() {
        return apkMd5;
    }

    public int getApkSize() {
        return apkSize;
    }

    public String getClickPkg() {
        return clickPkg;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFileDownloadPath() {
        return fileDownloadPath;
    }

    public String getPkgName() {
        return pkgName;
    }

    public int getUid() {
        return uid;
    }

    public int getVerCode() {
        return verCode;
    }

    public boolean isImportWx() {
        return importWx;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setApkMd5(String apkMd5) {
        this.apkMd5 = apkMd5;
    }

    public void setApkSize(int apkSize) {
        this.apkSize = apkSize;
    }

    public void setClickPkg(String clickPkg) {
        this.clickPkg = clickPkg;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileDownloadPath(String fileDownloadPath) {
        this.fileDownloadPath = fileDownloadPath;
    }

    public void setImportWx(boolean importWx) {
        this.importWx = importWx;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }

    @Override
    public String toString() {
        return "ArmBean{" +
                "pkgName='" + pkgName + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", apkSize=" + apkSize +
                ", apkMd5='" + apkMd5 + '\'' +
                ", verCode=" + verCode +
                ", uid=" + uid +
                ", clickPkg='" + clickPkg + '\'' +
                ", importWx=" + importWx +
                ", needUpdate=" + needUpdate +
                ", fileDownloadPath='" + fileDownloadPath + '\'' +
                '}';
    }
}
