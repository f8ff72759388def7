/*
 * Builds the query text from phone, type and time in whole seconds. It then appends the MD5 of
 * exactly that text as sign, so the sign covers the encoded values in that order.
 */
package com.selrinor.da.nui.pay;

import android.content.Context;

import com.selrinor.da.nui.jsbridge.MD5Util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Query text of the SMS-code request: phone, type, time and an MD5 sign over them.
 */
public class SignedParamsBuilder {

    private static final SignedParamsBuilder INSTANCE = new SignedParamsBuilder();

    public static SignedParamsBuilder getInstance() {
        return INSTANCE;
    }

    public String buildSignedParams(String phone, int type, Context context) {
        String params = "phone=" + encode(phone) + "&type=" + type
                + "&time=" + (System.currentTimeMillis() / 1000);
        String sign = MD5Util.getStringMd5(params.getBytes(StandardCharsets.UTF_8));
        return params + "&sign=" + sign;
    }

    /**
     * A null phone or an encoding failure becomes an empty value, so the query still carries
     * "phone=".
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
