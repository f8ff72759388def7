package com.selrinor.da.nui.pay;

/**
 * Writes a flag as text for the log, in base 2: the form its JSON field "atr" is read from.
 */
public class FlagFormatter {

    public static String format(long flag) {
        // Example: 5 gives "101". A negative flag gives all 64 bits.
        return Long.toBinaryString(flag);
    }
}
