package com.selrinor.da.nui.jsbridge;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as "yyyy-MM-dd-HH-mm-ss" and day differences.
 */
public class DateUtil {

    private static final String PATTERN = "yyyy-MM-dd-HH-mm-ss";

    public static String getCurrentTime() {
        // Locale.US keeps the digits ASCII whatever the device locale is.
        return new SimpleDateFormat(PATTERN, Locale.US).format(new Date());
    }

    /**
     * Brings a server time into the pattern: epoch seconds (10 digits) or milliseconds (13) are
     * formatted; "2024-01-02 03:04:05" style text gets "-" between its fields and "00" for missing
     * time fields; anything else is returned unchanged.
     */
    public static String normalizeDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return date;
        }
        if (date.matches("\\d{10}|\\d{13}")) {
            // 10 digits are seconds and 13 are milliseconds, so "1700000000" becomes 1700000000000
            // ms.
            long millis = Long.parseLong(date) * (date.length() == 10 ? 1000L : 1L);
            return new SimpleDateFormat(PATTERN, Locale.US).format(new Date(millis));
        }
        // Splitting on runs of non-digits turns "2024-01-02 03:04:05" into six parts; a leading
        // non-digit leaves an empty first part, which is rejected below.
        String[] parts = date.trim().split("\\D+");
        if (parts.length < 3 || parts.length > 6 || parts[0].isEmpty()) {
            return date;
        }
        StringBuilder sb = new StringBuilder();
        // Always six fields: "2024/1/2" becomes "2024-1-2-00-00-00", and single digits are not
        // padded.
        for (int i = 0; i < 6; i++) {
            if (i > 0) {
                sb.append('-');
            }
            sb.append(i < parts.length ? parts[i] : "00");
        }
        return sb.toString();
    }

    /** The date in the pattern, null for null, empty or unparseable text. */
    public static Date parseDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            // A new SimpleDateFormat per call, because one shared instance would mix state between
            // threads.
            return new SimpleDateFormat(PATTERN, Locale.US).parse(date);
        } catch (Exception e) {
            return null;
        }
    }

    /** Calendar days from a to b in the local time zone; 0 when either is null. */
    public static int daysBetween(Date a, Date b) {
        if (a == null || b == null) {
            return 0;
        }
        long dayA = startOfDay(a);
        long dayB = startOfDay(b);
        // Rounding absorbs a 23- or 25-hour day across a daylight-saving change.
        return (int) Math.round((dayB - dayA) / (24.0 * 60 * 60 * 1000));
    }

    private static long startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
