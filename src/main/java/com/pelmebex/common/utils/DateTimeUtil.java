package com.pelmebex.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {
    /** Today as yyyy-MM-dd, a key prefix for the day. */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** This month as yyyy-MM, a key prefix for the month. */
    public static String getCurrentMonthTime() {
        return new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date());
    }

    /** A duration in ms as mm:ss, or h:mm:ss from one hour on. */
    public static String generateTime(long time) {
        long totalSeconds = time / 1000;
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60 % 60;
        long hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
