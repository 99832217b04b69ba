package com.obratro.etd.qinge.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates travel as zero-padded yyyy-MM-dd text, so that they compare as strings in date order.
 */
public class DateUtil {

    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static String getDateStr(Date date) {
        return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(date);
    }

    public static String getTodayStr() {
        return getAfterTodayStr(0);
    }

    public static String getTomorrowStr() {
        return getAfterTodayStr(1);
    }

    public static String getAfterTodayStr(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, days);
        return getDateStr(cal.getTime());
    }

    public static String getBeforeTodayStr(int days) {
        return getAfterTodayStr(-days);
    }

    /**
     * The day of a yyyy-MM-dd text at midnight; today when the text does not parse.
     */
    public static Calendar getCalendar(String dateStr) {
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(dateStr));
        } catch (ParseException | NullPointerException e) {
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
        }
        return cal;
    }

    /**
     * Days from the second date to the first: diffDays("2016-03-10", "2016-03-08") is 2.
     */
    public static int diffDays(String dateStr, String fromStr) {
        // both are local midnights: rounding absorbs a daylight-saving hour between them
        long millis = getCalendar(dateStr).getTimeInMillis() - getCalendar(fromStr).getTimeInMillis();
        return (int) Math.round(millis / (double) DAY_MILLIS);
    }

    /**
     * The clock time of a moment, as HH:mm.
     */
    public static String formatTime(long time) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(time));
    }
}
