/*
 * Turns a past Date into a short relative label by measuring the gap to now and picking a unit
 * from fixed thresholds; the to* helpers convert milliseconds by truncating integer division.
 */
package com.obratro.etd.qinge.utils;

import java.util.Date;

public class PrettyTimeUtil {

	private final static long ONE_MINUTE = 60L * 1000;
	private final static long ONE_HOUR = 60L * 60 * 1000;
	private final static long ONE_DAY = 24L * 60 * 60 * 1000;
	private static final long ONE_WEEK = 7 * 24L * 60 * 60 * 1000;

	private final static String ONE_SECOND_AGO = " 秒前";
	private final static String ONE_MINUTE_AGO = " 分钟前";
	private final static String ONE_HOUR_AGO = " 小时前";
	private final static String ONE_DAY_AGO = " 天前";
	private final static String ONE_MONTH_AGO = " 月前";
	private final static String ONE_YEAR_AGO = " 年前";

	public static String formatBefore(Date date) {
		long delta = new Date().getTime() - date.getTime();
		// A future date gives a negative delta, lands here and is shown as 1 second, since counts
		// of zero or less are clamped to 1.
		if (delta < 1L * ONE_MINUTE) {
			long seconds = toSeconds(delta);
			return (seconds <= 0 ? 1 : seconds) + ONE_SECOND_AGO;
		}
		if (delta < 45L * ONE_MINUTE) {
			long minutes = toMinutes(delta);
			return (minutes <= 0 ? 1 : minutes) + ONE_MINUTE_AGO;
		}
		// Gaps of 45 to 59 minutes give 0 hours, which the clamp shows as 1.
		if (delta < 24L * ONE_HOUR) {
			long hours = toHours(delta);
			return (hours <= 0 ? 1 : hours) + ONE_HOUR_AGO;
		}
		if (delta < 48L * ONE_HOUR) {
			return "昨天";
		}
		if (delta < 30L * ONE_DAY) {
			long days = toDays(delta);
			return (days <= 0 ? 1 : days) + ONE_DAY_AGO;
		}
		// The bound is 48 weeks, i.e. 336 days; months are days/30, so 40 days shows 1.
		if (delta < 12L * 4L * ONE_WEEK) {
			long months = toMonths(delta);
			return (months <= 0 ? 1 : months) + ONE_MONTH_AGO;
		} else {
			// Uses 365-day years, so a gap of 340 days gives 0 and is clamped to 1.
			long years = toYears(delta);
			return (years <= 0 ? 1 : years) + ONE_YEAR_AGO;
		}
	}

	private static long toSeconds(long date) {
		return date / 1000L;
	}

	private static long toMinutes(long date) {
		return toSeconds(date) / 60L;
	}

	private static long toHours(long date) {
		return toMinutes(date) / 60L;
	}

	private static long toDays(long date) {
		return toHours(date) / 24L;
	}

	private static long toMonths(long date) {
		return toDays(date) / 30L;
	}

	private static long toYears(long date) {
		return toDays(date) / 365L;
	}
}
