package com.selrinor.da.nui.pay;

/**
 * Formats a VM flag as binary text, the base its JSON field "atr" is parsed from.
 */
public class FlagFormatter {

    public static String format(long flag) {
        return Long.toBinaryString(flag);
    }
}
