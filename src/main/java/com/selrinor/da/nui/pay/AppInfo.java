package com.selrinor.da.nui.pay;

/**
 * One cloned app: its package name, the apk it runs from, the clone space it lives in (uid, 0 for
 * the default space) and whether it was imported from an apk on external storage.
 */
public class AppInfo {

    /**
     * Plain holder; a new instance has null names, uid 0 (the default space) and false for the
     * import flag.
     */
    private String appPackageName;
    private String path;
    private int uid;
    private boolean importFromSdCard;

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getPath() {
        return path;
    }

    public int getUid() {
        return uid;
    }

    public boolean isImportFromSdCard() {
        return importFromSdCard;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setImportFromSdCard(boolean importFromSdCard) {
        this.importFromSdCard = importFromSdCard;
    }

    @Override
    public String toString() {
        return "AppInfo{" +
                "appPackageName='" + appPackageName + '\'' +
                ", path='" + path + '\'' +
                ", uid=" + uid +
                ", importFromSdCard=" + importFromSdCard +
                '}';
    }
}
