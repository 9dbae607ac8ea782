/*
 * Converts between epoch milliseconds and date text with SimpleDateFormat, by default in the
 * pattern yyyy-MM-dd HH:mm:ss; each call builds its own formatter, so no formatter is shared
 * between threads.
 */
package com.solvavo.res.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtil {
	private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String formatTime(long time, String pattern) {
		// Uses the device's default time zone and locale.
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	public static String formatTime(long time) {
		return formatTime(time, DEFAULT_PATTERN);
	}

	/** The time the text gives in the pattern, or 0 when it does not parse. */
	public static long dateTimeStr2LongValue(String value, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(value).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	public static long dateTimeStr2LongValue(String value) {
		return dateTimeStr2LongValue(value, DEFAULT_PATTERN);
	}
}
