/*
 * Models a response envelope with a numeric code, a message, error text and a nested DataBean that
 * carries the account details of one user. The outer fields have no defaults, so data stays null
 * until set. DataBean starts with empty strings, zero expires_in, grade "0" and an empty tag list,
 * so its getters return non-null values unless a setter stores null. toString on the outer object
 * nests DataBean.toString, giving one string with every field.
 */
package com.torsarix.nui.yhsuper.bean;

import java.util.ArrayList;
import java.util.List;

public class UserBean {


    /**
     * Status code of the response; this class does not interpret it.
     */
    private int code;
    private String msg;
    /**
     * Null until setData is called, so callers of getData() must check for null before reading the
     * nested fields.
     */
    private DataBean data;
    private String error;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public String getError() {
        return error;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setError(String error) {
        this.error = error;
    }

    @Override
    public String toString() {
        // Concatenation turns a null data into the text null, so this does not throw when data is
        // unset.
        return "UserBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", error='" + error + '\'' +
                '}';
    }

    /**
     * Static nested, so it can be built without an outer UserBean instance; the underscore field
     * names are kept as-is in the getter and setter names.
     */
    public static class DataBean {

        /**
         * Each String field starts as an empty string rather than null.
         */
        private String id = "";
        private String name = "";
        private String head_img = "";
        private String uid = "";
        private String openid = "";
        private String access_token = "";
        /**
         * Zero until set; this class attaches no unit or meaning to the value.
         */
        private int expires_in = 0;
        /**
         * grade is a String whose default is the text "0", not a number.
         */
        private String grade = "0";
        private String vip_expire_time = "";
        private String tip_type = "";
        private String user_type = "";
        private String account = "";
        private String platformFrom = "";
        private String jpush_alias = "";
        private String share_img_url = "";

        /**
         * Starts as an empty ArrayList; getJpush_tag returns this same list, so changes a caller
         * makes to it change this bean.
         */
        private List<String> jpush_tag = new ArrayList<>();

        public String getAccess_token() {
            return access_token;
        }

        public String getAccount() {
            return account;
        }

        public int getExpires_in() {
            return expires_in;
        }

        public String getGrade() {
            return grade;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getId() {
            return id;
        }

        public String getJpush_alias() {
            return jpush_alias;
        }

        public List<String> getJpush_tag() {
            return jpush_tag;
        }

        public String getName() {
            return name;
        }

        public String getOpenid() {
            return openid;
        }

        public String getPlatformFrom() {
            return platformFrom;
        }

        public String getShare_img_url() {
            return share_img_url;
        }

        public String getTip_type() {
            return tip_type;
        }

        public String getUid() {
            return uid;
        }

        public String getUser_type() {
            return user_type;
        }

        public String getVip_expire_time() {
            return vip_expire_time;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setExpires_in(int expires_in) {
            this.expires_in = expires_in;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setJpush_alias(String jpush_alias) {
            this.jpush_alias = jpush_alias;
        }

        /**
         * Replaces the list reference; passing null makes getJpush_tag return null afterwards.
         */
        public void setJpush_tag(List<String> jpush_tag) {
            this.jpush_tag = jpush_tag;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public void setPlatformFrom(String platformFrom) {
            this.platformFrom = platformFrom;
        }

        public void setShare_img_url(String share_img_url) {
            this.share_img_url = share_img_url;
        }

        public void setTip_type(String tip_type) {
            this.tip_type = tip_type;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public void setVip_expire_time(String vip_expire_time) {
            this.vip_expire_time = vip_expire_time;
        }

        @Override
        public String toString() {
            // Lists every field in declaration order, with the tag list printed through its own
            // toString.
            return "DataBean{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", head_img='" + head_img + '\'' +
                    ", uid='" + uid + '\'' +
                    ", openid='" + openid + '\'' +
                    ", access_token='" + access_token + '\'' +
                    ", expires_in=" + expires_in +
                    ", grade='" + grade + '\'' +
                    ", vip_expire_time='" + vip_expire_time + '\'' +
                    ", tip_type='" + tip_type + '\'' +
                    ", user_type='" + user_type + '\'' +
                    ", account='" + account + '\'' +
                    ", platformFrom='" + platformFrom + '\'' +
                    ", jpush_alias='" + jpush_alias + '\'' +
                    ", share_img_url='" + share_img_url + '\'' +
                    ", jpush_tag=" + jpush_tag +
                    '}';
        }
    }


}
