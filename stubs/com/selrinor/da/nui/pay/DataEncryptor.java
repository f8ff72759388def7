package com.selrinor.da.nui.pay;

/**
 * Stand-in for the cipher agreed with the app's HTTP API server (not part of the project); nothing
 * sends its output. It returns the text unchanged.
 */
public class DataEncryptor {

    public static String encrypt(String text) {
        return text == null ? "" : text;
    }
}
