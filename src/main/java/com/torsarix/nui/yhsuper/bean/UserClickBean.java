package com.torsarix.nui.yhsuper.bean;

/**
 * Answer of the ad-click report; data 0 means the click was rejected.
 */
public class UserClickBean {

    /**
     * Defaults to 0, so a missing field reads as rejected.
     */
    private int data;

    public int getData() {
        return data;
    }
}
