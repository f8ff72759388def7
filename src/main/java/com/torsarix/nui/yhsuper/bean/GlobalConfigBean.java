/*
 * Represents a global config response: an int code, a message and a data block that mixes int
 * switches, string lists and four small nested records. Gson field naming applies, so each field
 * name acts as its JSON key unless @SerializedName overrides it. The getters mostly return fields
 * untouched. The exception is Pkg64ListBean.getVer, which replaces a null or empty version with
 * "0" and writes that back into the field. Because toString goes through that getter, printing a
 * record can change it.
 */
package com.torsarix.nui.yhsuper.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GlobalConfigBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "GlobalConfigBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {

        /**
         * The int switches are primitives, so each one missing from the input stays 0.
         */
        private int deleteAppCache;
        private LockScreenBean lockScreen;
        private ActivityAppBean activityApp;
        private int showDataAndMemory;
        private int bz1show;
        private int isUploadLog;
        /**
         * The explicit 0 equals the int default, so a fresh object and one whose input lacks this
         * key both report 0.
         */
        private int forbidAddApp=0;
        /**
         * Records of the 64 group, stored and returned as the same list reference; null until set.
         */
        private List<Pkg64ListBean> pkg64List;
        /**
         * Holds only package names, kept separate from pkg64List; nothing here relates the two
         * lists.
         */
        private List<String> support32pkg;
        private AlertAbBean alertAb;
        /**
         * A plain name list, null when unset; getPreStartPkgs returns the stored reference without
         * copying.
         */
        private List<String> preStartPkgs;

        public ActivityAppBean getActivityApp() {
            return activityApp;
        }

        public AlertAbBean getAlertAb() {
            return alertAb;
        }

        public int getBz1show() {
            return bz1show;
        }

        public int getDeleteAppCache() {
            return deleteAppCache;
        }

        public int getForbidAddApp() {
            return forbidAddApp;
        }

        public int getIsUploadLog() {
            return isUploadLog;
        }

        public LockScreenBean getLockScreen() {
            return lockScreen;
        }

        public List<Pkg64ListBean> getPkg64List() {
            return pkg64List;
        }

        public List<String> getPreStartPkgs() {
            return preStartPkgs;
        }

        public int getShowDataAndMemory() {
            return showDataAndMemory;
        }

        public List<String> getSupport32pkg() {
            return support32pkg;
        }

        public void setActivityApp(ActivityAppBean activityApp) {
            this.activityApp = activityApp;
        }

        public void setAlertAb(AlertAbBean alertAb) {
            this.alertAb = alertAb;
        }

        public void setBz1show(int bz1show) {
            this.bz1show = bz1show;
        }

        public void setDeleteAppCache(int deleteAppCache) {
            this.deleteAppCache = deleteAppCache;
        }

        public void setForbidAddApp(int forbidAddApp) {
            this.forbidAddApp = forbidAddApp;
        }

        public void setIsUploadLog(int isUploadLog) {
            this.isUploadLog = isUploadLog;
        }

        public void setLockScreen(LockScreenBean lockScreen) {
            this.lockScreen = lockScreen;
        }

        public void setPkg64List(List<Pkg64ListBean> pkg64List) {
            this.pkg64List = pkg64List;
        }

        public void setPreStartPkgs(List<String> preStartPkgs) {
            this.preStartPkgs = preStartPkgs;
        }

        public void setShowDataAndMemory(int showDataAndMemory) {
            this.showDataAndMemory = showDataAndMemory;
        }

        public void setSupport32pkg(List<String> support32pkg) {
            this.support32pkg = support32pkg;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "activityApp=" + activityApp +
                    ", alertAb=" + alertAb +
                    ", deleteAppCache=" + deleteAppCache +
                    ", lockScreen=" + lockScreen +
                    ", showDataAndMemory=" + showDataAndMemory +
                    ", bz1show=" + bz1show +
                    ", isUploadLog=" + isUploadLog +
                    ", pkg64List=" + pkg64List +
                    ", support32pkg=" + support32pkg +
                    ", preStartPkgs=" + preStartPkgs +
                    '}';
        }

        /**
         * Holds three int settings. The JSON key switch cannot be used as a Java field name
         * because it is a keyword, hence the renamed field.
         */
        public static class LockScreenBean {

            /**
             * Gson reads and writes this field under the key "switch", so renaming switchX leaves
             * the key unchanged. Without the annotation, Gson would look for "switchX" and leave
             * the value at 0.
             */
            @SerializedName("switch")
            private int switchX;
            private int day;
            private int time;

            public int getDay() {
                return day;
            }

            public int getSwitchX() {
                return switchX;
            }

            public int getTime() {
                return time;
            }

            public void setDay(int day) {
                this.day = day;
            }

            public void setSwitchX(int switchX) {
                this.switchX = switchX;
            }

            public void setTime(int time) {
                this.time = time;
            }

            @Override
            public String toString() {
                return "LockScreenBean{" +
                        "time=" + time +
                        ", switchX=" + switchX +
                        ", day=" + day +
                        '}';
            }
        }

        /**
         * Two free-text values with no defaults; both are null until set.
         */
        public static class AlertAbBean {

            private String ab;
            private String info;

            public String getAb() {
                return ab;
            }

            public String getInfo() {
                return info;
            }

            public void setAb(String ab) {
                this.ab = ab;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            @Override
            public String toString() {
                return "AlertAbBean{" +
                        "ab='" + ab + '\'' +
                        ", info='" + info + '\'' +
                        '}';
            }
        }

        /**
         * Wraps a single package-name list, so the matching input is an object holding pkgList,
         * not a bare array.
         */
        public static class ActivityAppBean {

            private List<String> pkgList;



            public List<String> getPkgList() {
                return pkgList;
            }

            public void setPkgList(List<String> pkgList) {
                this.pkgList = pkgList;
            }

            @Override
            public String toString() {
                return "ActivityAppBean{" +
                        "pkgList=" + pkgList +
                        '}';
            }
        }

        /**
         * A package record of the 64 group. Every value is a String, including size and ver, so
         * numeric use needs parsing by the caller.
         */
        public static class Pkg64ListBean {

            private String pkg;
            private String down_url;
            private String md5;
            private String size;
            private String ver;
            private String is_force;
            private String ui_force;
            private String ui_force_type;
            private String ui_force_content;

            public String getDown_url() {
                return down_url;
            }

            public String getIs_force() {
                return is_force;
            }

            public String getMd5() {
                return md5;
            }

            public String getPkg() {
                return pkg;
            }

            public String getSize() {
                return size;
            }

            public String getUi_force() {
                return ui_force;
            }

            public String getUi_force_content() {
                return ui_force_content;
            }

            public String getUi_force_type() {
                return ui_force_type;
            }

            /**
             * TextUtils.isEmpty is true for null and for length 0, so null or "" becomes "0" and
             * is stored back; later reads see "0", and the caller can no longer tell the version
             * was missing. For example, ver=null gives "0" and ver="12" gives "12", while " " is
             * not empty and passes through as " ".
             */
            public String getVer() {
                if (TextUtils.isEmpty(ver)){
                    ver="0";
                }
                return ver;
            }

            public void setDown_url(String down_url) {
                this.down_url = down_url;
            }

            public void setIs_force(String is_force) {
                this.is_force = is_force;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }

            public void setPkg(String pkg) {
                this.pkg = pkg;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public void setUi_force(String ui_force) {
                this.ui_force = ui_force;
            }

            public void setUi_force_content(String ui_force_content) {
                this.ui_force_content = ui_force_content;
            }

            public void setUi_force_type(String ui_force_type) {
                this.ui_force_type = ui_force_type;
            }

            /**
             * Accepts null or empty text; the "0" fallback happens only on the next getVer call.
             */
            public void setVer(String ver) {
                this.ver = ver;
            }

            @Override
            public String toString() {
                // Calls getVer rather than reading ver, so logging a record with no version prints
                // '0' and also sets the field to "0".
                return "Pkg64ListBean{" +
                        "pkg='" + pkg + '\'' +
                        ", down_url='" + down_url + '\'' +
                        ", md5='" + md5 + '\'' +
                        ", size='" + size + '\'' +
                        ", ver='" + getVer() + '\'' +
                        ", is_force='" + is_force + '\'' +
                        ", ui_force='" + ui_force + '\'' +
                        ", ui_force_type='" + ui_force_type + '\'' +
                        ", ui_force_content='" + ui_force_content + '\'' +
                        '}';
            }
        }
    }
}
