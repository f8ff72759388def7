package com.selrinor.da.nui.jsbridge;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /** Epoch seconds or milliseconds as "yyyy-MM-dd HH:mm"; other text as it is; null gives "". */
    public static String formatTime(String createTime) {
        if (createTime == null) {
            return "";
        }
        if (!createTime.matches("\\d{1,13}")) {
            return createTime;
        }
        long millis = Long.parseLong(createTime);
        // Up to 10 digits means seconds: "1700000000" becomes 1700000000000 ms; 11 to 13 digits
        // are already milliseconds.
        if (createTime.length() <= 10) {
            millis *= 1000L;
        }
        // Formatted in the device's default time zone and locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
