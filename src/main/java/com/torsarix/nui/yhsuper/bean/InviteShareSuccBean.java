package com.torsarix.nui.yhsuper.bean;

/**
 * Answer of the reward and invite-share requests: code 200 means OK, data.is 1 means granted and
 * data.day is the number of days given.
 */
public class InviteShareSuccBean {

    private int code;
    /**
     * Has no default, so it is null unless the parser fills it.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * is and day stay 0 when the answer lacks them, which reads as not granted.
         */
        private int is;
        private int day;

        public int getIs() {
            return is;
        }

        public int getDay() {
            return day;
        }
    }
}
