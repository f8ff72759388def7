/*
 * JSON holder of the SMS-code answer: the top-level code is the status, while the nested data.code
 * holds the code text itself. The strings start as "" and data as null, so check data before
 * reading it.
 */
package com.torsarix.nui.yhsuper.bean;

/**
 * SMS-code answer: code 200 means sent and data.code is the code; error is the server's message.
 */
public class PhoneMsgBean {

    private int code;
    private String error = "";
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "PhoneMsgBean{" +
                "code=" + code +
                ", error='" + error + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {

        /**
         * Held as a string, unlike the numeric status above.
         */
        private String code = "";

        public String getCode() {
            return code;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "code='" + code + '\'' +
                    '}';
        }
    }
}
