/*
 * Lazily creates one shared BasePay subclass, built with argument 0, inside a synchronized
 * getInstance. Its doPay override performs no work.
 */
package com.selrinor.da.nui.jsbridge;

import android.content.Context;

import com.selrinor.da.nui.pay.BasePay;

public class PayManager extends BasePay {
    private static PayManager instance;

    private PayManager() {
        super(0);
    }

    public static synchronized PayManager getInstance(Context context) {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    @Override
    public void doPay() {
    }
}
