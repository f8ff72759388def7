/*
 * Describes a response with an int code, a message and a data block that splits package
 * information into two parallel groups, one for 32 and one for 64. Each group has a list of full
 * package records and a list of plain package-name strings. The getters hand back the stored lists
 * and records as they are, with no copies or defaults, so unset lists read as null. toString nests
 * down through DataBean into each PkgBean, giving a single log line.
 */
package com.torsarix.nui.yhsuper.bean;

import java.util.List;

public class AbiConfigBean {

    /**
     * An int, so an absent code reads as 0.
     */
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
        // Prints data through DataBean.toString, which prints each list via List.toString and so
        // each PkgBean, giving one nested line; a null list prints as null.
        return "AbiConfigBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * The record list and the name list of each group are independent fields. Nothing here keeps
     * them in step, so a name may appear in one with no matching record in the other.
     */
    public static class DataBean {
        private List<PkgBean> pkg32List;
        private List<String> support32pkg;
        private List<PkgBean> pkg64List;
        private List<String> support64pkg;

        public List<PkgBean> getPkg32List() {
            return pkg32List;
        }

        public List<PkgBean> getPkg64List() {
            return pkg64List;
        }

        public List<String> getSupport32pkg() {
            return support32pkg;
        }

        public List<String> getSupport64pkg() {
            return support64pkg;
        }

        public void setPkg32List(List<PkgBean> pkg32List) {
            this.pkg32List = pkg32List;
        }

        public void setPkg64List(List<PkgBean> pkg64List) {
            this.pkg64List = pkg64List;
        }

        public void setSupport32pkg(List<String> support32pkg) {
            this.support32pkg = support32pkg;
        }

        public void setSupport64pkg(List<String> support64pkg) {
            this.support64pkg = support64pkg;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "pkg32List=" + pkg32List +
                    ", support32pkg=" + support32pkg +
                    ", pkg64List=" + pkg64List +
                    ", support64pkg=" + support64pkg +
                    '}';
        }

        /**
         * One downloadable package record. size, ver, md5 and the force flags are Strings, so
         * comparisons such as version ordering need parsing by the caller; compared as text, "10"
         * sorts before "9".
         */
        public static class PkgBean {

            private String pkg;
            private String down_url;
            /**
             * Checksum text is stored as given; no format or length check happens here.
             */
            private String md5;
            private String size;
            private String ver;
            private String is_force;
            private String ui_force;
            private String ui_force_type;
            /**
             * Plain text with no default, so getBit returns null until set; the same holds for ver
             * here, unlike the package record in GlobalConfigBean.
             */
            private String bit;

            public String getBit() {
                return bit;
            }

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

            public String getUi_force_type() {
                return ui_force_type;
            }

            public String getVer() {
                return ver;
            }

            public void setBit(String bit) {
                this.bit = bit;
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

            public void setUi_force_type(String ui_force_type) {
                this.ui_force_type = ui_force_type;
            }

            public void setVer(String ver) {
                this.ver = ver;
            }

            @Override
            public String toString() {
                return "PkgBean{" +
                        "pkg='" + pkg + '\'' +
                        ", down_url='" + down_url + '\'' +
                        ", md5='" + md5 + '\'' +
                        ", size='" + size + '\'' +
                        ", ver='" + ver + '\'' +
                        ", is_force='" + is_force + '\'' +
                        ", ui_force='" + ui_force + '\'' +
                        ", ui_force_type='" + ui_force_type + '\'' +
                        ", bit='" + bit + '\'' +
                        '}';
            }
        }
    }
}
