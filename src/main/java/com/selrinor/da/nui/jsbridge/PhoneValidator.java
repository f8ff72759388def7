/*
 * Accepts only an 11-digit string made of a leading 1, a digit from 3 to 9, and nine more digits.
 * Null is rejected.
 */
package com.selrinor.da.nui.jsbridge;

import java.util.regex.Pattern;

public class PhoneValidator {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** A mainland mobile number. */
    public static boolean isValid(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
