package com.torsarix.nui.yhsuper.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Device-registration answer: when the device was first registered, whether it is new ("1") and
 * its push alias and tags.
 */
public class NewUserBean {

    /**
     * Null unless the parser fills it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String create_time = "";
        /**
         * Only "1" means new. Any other value, including the default "", means not new.
         */
        private String is_new_user = "";
        /**
         * Starts as an empty list, so it can be iterated without a null check unless the parser
         * sets null.
         */
        private List<String> jpush_tag = new ArrayList<>();
        private String jpush_alias = "";

        public String getCreate_time() {
            return create_time;
        }

        public String getIs_new_user() {
            return is_new_user;
        }

        public List<String> getJpush_tag() {
            return jpush_tag;
        }

        public String getJpush_alias() {
            return jpush_alias;
        }
    }
}
