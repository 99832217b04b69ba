/*
 * Computes the first and last day of a period around a date string, for Monday–Sunday weeks,
 * Sunday–Saturday weeks and calendar months, parsing and formatting through DateUtil.
 * getStartByStr picks where the current round begins from today, a start date and a frequency, and
 * getEndByStr takes that round start and returns the end of its day, week or month, or the given
 * end date.
 */
package com.obratro.etd.qinge.utils;

import java.util.Calendar;

import static com.obratro.etd.qinge.logic.ConstantsLogic.FREQUENCY_DAILY;
import static com.obratro.etd.qinge.logic.ConstantsLogic.FREQUENCY_MONTHLY;
import static com.obratro.etd.qinge.logic.ConstantsLogic.FREQUENCY_TOTAL;
import static com.obratro.etd.qinge.logic.ConstantsLogic.FREQUENCY_WEEKLY;

public class DeadlineUtil {

    public static String getWeekMondayStartByStr(String todayStr) {
        Calendar cal = DateUtil.getCalendar(todayStr);
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        int day = cal.get(Calendar.DAY_OF_WEEK);

        // Calendar numbers Sunday 1 through Saturday 7 whatever setFirstDayOfWeek says, so Sunday
        // becomes 8 to count as the week's last day; Wednesday (4) then adds 2-4 = -2 days and
        // Sunday (8) adds -6, both landing on Monday.
        if (day == Calendar.SUNDAY) {
            day = day + 7;
        }
        cal.add(Calendar.DATE, Calendar.MONDAY - day);
        return DateUtil.getDateStr(cal.getTime());
    }

    public static String getWeekSundayEndByStr(String todayStr) {
        Calendar cal = DateUtil.getCalendar(todayStr);
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        int day = cal.get(Calendar.DAY_OF_WEEK);

        if (day == Calendar.SUNDAY) {
            return DateUtil.getDateStr(cal.getTime());
        } else {
            // Adds 8 - day: Monday (2) moves 6 days and Saturday (7) moves 1 day, both reaching
            // Sunday.
            cal.add(Calendar.DATE, 7 - day + 1);
            return DateUtil.getDateStr(cal.getTime());
        }
    }

    public static String getWeekSundayStartByStr(String todayStr) {
        Calendar c = DateUtil.getCalendar(todayStr);
        c.setFirstDayOfWeek(Calendar.SUNDAY);
        int day = c.get(Calendar.DAY_OF_WEEK);

        // Adds 1 - day, so Wednesday (4) goes back 3 days to Sunday and Sunday stays put.
        c.add(Calendar.DATE, Calendar.SUNDAY - day);
        return DateUtil.getDateStr(c.getTime());
    }

    public static String getWeekSaturdayEndByStr(String todayStr) {
        Calendar cal = DateUtil.getCalendar(todayStr);
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        int day = cal.get(Calendar.DAY_OF_WEEK);

        // Adds 7 - day to reach Saturday (7); Wednesday (4) moves forward 3 days.
        cal.add(Calendar.DATE, 7 - day);
        return DateUtil.getDateStr(cal.getTime());
    }

    public static String getMonthStartByStr(String todayStr) {
        Calendar cal = DateUtil.getCalendar(todayStr);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return DateUtil.getDateStr(cal.getTime());
    }

    public static String getMonthEndByStr(String todayStr) {
        Calendar cal = DateUtil.getCalendar(todayStr);
        // Going to day 1 before adding a month avoids clamping: from 31 January, adding a month
        // directly gives 28 February and one day back 27, while via 1 February it gives 31
        // January.
        cal.set(Calendar.DAY_OF_MONTH,1);
        cal.add(Calendar.MONTH,1);
        cal.add(Calendar.DAY_OF_MONTH,-1);
        return DateUtil.getDateStr(cal.getTime());
    }

    /**
     * 用于查询的「轮」的开始日期，返回值若不研究细节可忽略时间差异。
     * 如果当前日期晚于目标的开始日期，则返回当前日期所在周期（日、周、月）的起始日期；
     * 否则返回目标的起始日期。
     */
    public static String getStartByStr(String today, String dateStart, String frequency) {
        // Compares strings, so it orders dates only if DateUtil's format sorts like the dates;
        // equal strings count as not later, and every case then yields dateStart.
        boolean isTodayBigger = today.compareTo(dateStart) > 0;

        if (!isTodayBigger) {
            today = dateStart;
        }

        String temp;

        // A null frequency makes the String switch throw NullPointerException; unknown values fall
        // back to dateStart.
        switch (frequency) {
            case FREQUENCY_DAILY:
                temp = today;
                break;
            case FREQUENCY_WEEKLY:
                temp = isTodayBigger ? getWeekMondayStartByStr(today) : dateStart;
                break;
            case FREQUENCY_MONTHLY:
                temp = isTodayBigger ? getMonthStartByStr(today) : dateStart;
                break;
            case FREQUENCY_TOTAL:
                temp = dateStart;
                break;
            default:
                temp = dateStart;
                break;
        }
        return temp;
    }

    /**
     * 返回值若不研究细节可忽略时间差异。
     * @param roundDateStart 当前轮的「开始日期」
     * @param dateEnd 该目标的结束日期
     * @param frequency 目标频率（日、周、月、完成即止）
     */
    public static String getEndByStr(String roundDateStart, String dateEnd, String frequency) {
        String temp;
        // Daily rounds end on their own start day; an unknown frequency falls back to dateEnd like
        // the total case.
        switch (frequency) {
            case FREQUENCY_DAILY:
                temp = roundDateStart;
                break;
            case FREQUENCY_WEEKLY:
                temp = getWeekSundayEndByStr(roundDateStart);
                break;
            case FREQUENCY_MONTHLY:
                temp = getMonthEndByStr(roundDateStart);
                break;
            case FREQUENCY_TOTAL:
                temp = dateEnd;
                break;
            default:
                temp = dateEnd;
                break;
        }
        return temp;
    }
}
