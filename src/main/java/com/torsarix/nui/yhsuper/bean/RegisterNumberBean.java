package com.torsarix.nui.yhsuper.bean;

/**
 * Answer of the register and forgot-password requests: code 200 means OK; error is the server's
 * message.
 */
public class RegisterNumberBean {

    /**
     * Defaults to 0 when missing. That is never 200, so it reads as failure.
     */
    private int code;
    private String error = "";

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        return "RegisterNumberBean{" +
                "code=" + code +
                ", error='" + error + '\'' +
                '}';
    }
}
