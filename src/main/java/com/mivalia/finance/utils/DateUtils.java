/*
 * Date helpers in the device's time zone and locale: the first and the inclusive last millisecond
 * of a day or a month (month is Calendar.MONTH, 0-based), and the display formats the screens use
 * for dates, times and month labels.
 */
package com.mivalia.finance.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class DateUtils {

    private DateUtils() {}

    public static long getStartOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** 23:59:59.999 of the same day, so callers can compare with <= or BETWEEN. */
    public static long getEndOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getStartOfDay(millis));
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis() - 1;
    }

    public static long getStartOfMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        return c.getTimeInMillis();
    }

    /** Last millisecond of the month, inclusive. */
    public static long getEndOfMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        c.add(Calendar.MONTH, 1);
        return c.getTimeInMillis() - 1;
    }

    public static String formatDate(long millis) { return format("MMM d, yyyy", millis); }

    public static String formatFullDate(long millis) { return format("EEEE, MMMM d, yyyy", millis); }

    public static String formatDateTime(long millis) { return format("MMM d, yyyy hh:mm a", millis); }

    public static String formatTime(long millis) { return format("hh:mm a", millis); }

    public static String formatMonthYear(long millis) { return format("MMMM yyyy", millis); }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(millis);
    }
}
