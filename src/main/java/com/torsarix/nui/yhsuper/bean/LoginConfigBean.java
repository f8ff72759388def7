package com.torsarix.nui.yhsuper.bean;

/**
 * Login configuration answer; data.public_key is the RSA key passwords are encrypted with.
 */
public class LoginConfigBean {

    /**
     * Has no default, so it is null unless the parser fills it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Starts empty, so a missing key gives "" rather than null.
         */
        private String public_key = "";

        public String getPublic_key() {
            return public_key;
        }
    }
}
