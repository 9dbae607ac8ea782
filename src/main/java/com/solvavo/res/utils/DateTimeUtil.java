package com.solvavo.res.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtil {
	public static String formatTime(long time, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}
}
