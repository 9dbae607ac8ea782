package com.solvavo.res.tools;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
	public TimeUtil() {
	}

	/**
	 * 获取最后更新时间
	 * 
	 * @return
	 */
	public static String getLastUpdateTime() {
		// Uses the device's default time zone, as every formatter in this class does. The year is
		// left out.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		String time = sdf.format(new Date(System.currentTimeMillis()));
		return time;
	}

	/**
	 * 将字符串转换成小时数
	 * 
	 * @param time
	 * @return
	 */
	public static int getHour(String time) {
		// Returns -1 for null or empty input. Text that cannot be parsed makes getTime return 0,
		// which then formats as the epoch hour in the local zone.
		int hour = -1;
		if (!TextUtils.isEmpty(time)) {
			long vl = getTime(time);
			SimpleDateFormat sdf = new SimpleDateFormat("HH");
			String ret = sdf.format(new Date(vl));
			if (!TextUtils.isEmpty(ret))
				hour = Integer.parseInt(ret);
		}
		return hour;
	}
	/**
	 * 获取 HH点mm分 格式
	 * @param time
	 * @return
	 */
	public static String getHourMini(String time) {
		// Empty input gives "". Input ending 09:05:00 gives "09点05分".
		String hour = "";
		if (TextUtils.isEmpty(time)) {
			return hour;
		}
		long vl = getTime(time);
		SimpleDateFormat sdf1HH = new SimpleDateFormat("HH");
		SimpleDateFormat sdf1mm = new SimpleDateFormat("mm");		
		String retHH = sdf1HH.format(new Date(vl));
		String retmm = sdf1mm.format(new Date(vl));
		if (!TextUtils.isEmpty(retHH) && !TextUtils.isEmpty(retmm)){
			hour = retHH + "点" + retmm + "分";
		}
		return hour;
	}
	/**
	 * 获取格式为：
	 *  xx-xx xx:xx 的时间字段
	 *  
	 * @param time
	 * @return
	 */
	public static String getDate(long time) {
		// A time of 0 is treated as no value and gives "".
		if (time == 0)
			return "";
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		String date = sdf.format(new Date(time));
		return date;
	}

	/**
	 * 获取格式为：
	 * 今天； 
	 * 明天时间；
	 * 后天时间；
	 * MM月dd日HH点 的时间字段
	 * 
	 * @param time
	 * @return
	 */
	public static String getMonthDayHour(long time) {
		if (time == 0)
			return "";
		// days counts whole 24-hour spans from today's local midnight, rounding down. A time 30
		// hours after midnight gives 1 (明天), and a time before midnight gives a negative day.
		long days = getSpanDays(getTime(new StringBuilder(getFullDate(System.currentTimeMillis())).append(" 00:00:00").toString()),
				time);
		String date = "";
		if (days == 0) {
			SimpleDateFormat sdf = new SimpleDateFormat("今天HH点");
			date = sdf.format(new Date(time));
		} else if (days == 1) {
			SimpleDateFormat sdf1 = new SimpleDateFormat("明天HH点");
			date = sdf1.format(new Date(time));
		} else if (days == 2) {
			SimpleDateFormat sdf2 = new SimpleDateFormat("后天HH点");
			date = sdf2.format(new Date(time));
		} else {
			SimpleDateFormat sdf3 = new SimpleDateFormat("MM月dd日HH点");
			date = sdf3.format(new Date(time));
		}
		return date;
	}

	/**
	 * 获取格式为：
	 * 今天； 
	 * 明天时间；
	 * 后天时间；
	 * MM月dd日HH点 的时间字段
	 * 
	 * @param time
	 * @return
	 */
	public static String getMonthDayHour(String time) {
		if (TextUtils.isEmpty(time))
			return "";
		// Input must match yyyy-MM-dd HH:mm:ss. Otherwise getTime returns 0, and that value is
		// formatted as a time.
		long vl = getTime(time);
		long days = getSpanDays(getTime(new StringBuilder(getFullDate(System.currentTimeMillis())).append(" 00:00:00").toString()),
				vl);
		String date = "";
		if (days == 0) {
			SimpleDateFormat sdf = new SimpleDateFormat("今天HH点");
			date = sdf.format(new Date(vl));
		} else if (days == 1) {
			SimpleDateFormat sdf1 = new SimpleDateFormat("明天HH点");
			date = sdf1.format(new Date(vl));
		} else if (days == 2) {
			SimpleDateFormat sdf2 = new SimpleDateFormat("后天HH点");
			date = sdf2.format(new Date(vl));
		} else {
			SimpleDateFormat sdf3 = new SimpleDateFormat("MM月dd日HH点");
			date = sdf3.format(new Date(vl));
		}
		return date;
	}

	/**
	 * 获取格式：
	 *    今天HH点mm分; 
	 *    明天HH点mm分；
	 *    后天HH点mm分；
	 *    MM月dd日HH点mm分; 的时间字段
	 *    
	 * @param time
	 * @return
	 */
	public static String getMonthDayHourMini(String time) {
		if (TextUtils.isEmpty(time))
			return "";
		long vl = getTime(time);
		long days = getSpanDays(getTime(new StringBuilder(getFullDate(System.currentTimeMillis())).append(" 00:00:00").toString()),
				vl);
		String date = "";
		if (days == 0) {
			SimpleDateFormat sdf = new SimpleDateFormat("今天HH点mm分");
			date = sdf.format(new Date(vl));
		} else if (days == 1) {
			SimpleDateFormat sdf1 = new SimpleDateFormat("明天HH点mm分");
			date = sdf1.format(new Date(vl));
		} else if (days == 2) {
			SimpleDateFormat sdf2 = new SimpleDateFormat("后天HH点mm分");
			date = sdf2.format(new Date(vl));
		} else {
			SimpleDateFormat sdf3 = new SimpleDateFormat("MM月dd日HH点mm分");
			date = sdf3.format(new Date(vl));
		}
		return date;
	}
	/**
	 * 获取 time1 time2 之间的分钟数
	 * @param strBegin
	 * @param strEnd
	 * @return
	 */
	public static long getSpanMinutes(String strBegin, String strEnd) {
		if (TextUtils.isEmpty(strBegin) || TextUtils.isEmpty(strEnd)) {
			return -1;
		}
		long vl1 = getTime(strBegin);
		long vl2 = getTime(strEnd);
		// Truncates toward zero, so a 90-second span gives 1 and -90 seconds gives -1.
		long minutes = (vl2 - vl1) / (60 * 1000);
		return minutes;
	}
	/**
	 * 获取 time1 time2 之间的分钟数
	 * @param timeBegin
	 * @param timeEnd
	 * @return
	 */
	public static long getSpanMinutes(long timeBegin, long timeEnd) {
		// A 0 on either side means a missing value and returns -1.
		if (timeBegin == 0 || timeEnd == 0) {
			return -1;
		}
		long minutes = (timeEnd - timeBegin) / (60 * 1000);
		return minutes;
	}

	/**
	 * 获取time1 time2间的天数
	 * @param timeBegin
	 * @param timeEnd
	 * @return
	 */
	public static long getSpanDays(long timeBegin, long timeEnd) {
		if (timeBegin == 0 || timeEnd == 0) {
			return -1;
		}
		// A day is 86,400,000 ms. The result rounds down, so 47 hours gives 1 and 1 hour before gives -1.
		long days = Math.floorDiv(timeEnd - timeBegin, 60 * 60 * 24 * 1000L);
		return days;
	}

	/**
	 * 获取格式：
	 *   xxxx-xx-xx xx:xx:xx
	 * @param time
	 * @return
	 */
	public static String getFullDateTime(long time) {
		if (time == 0)
			return "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = sdf.format(new Date(time));
		return date;
	}

	/**
	 * 获取格式
	 * xxxx-xx-xx 
	 * @param time
	 * @return
	 */
	public static String getFullDate(long time) {
		if (time == 0)
			return "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date = sdf.format(new Date(time));
		return date;
	}
	/**
	 * 获取格式
	 * xxxx-xx-xx xx:mm
	 * @param time
	 * @return
	 */
	public static String getFullDateHourMini(long time) {
		if (time == 0)
			return "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String date = sdf.format(new Date(time));
		return date;
	}
	/**
	 * 获取格式
	 * xxxx-xx-xx xx
	 * @param time
	 * @return
	 */
	public static String getFullDateHour(long time) {
		if (time == 0)
			return "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH");
		String date = sdf.format(new Date(time));
		return date;
	}
	/**
	 * 将字符串转换为时间字段
	 * @param dateString
	 * @return
	 */
	public static long getTime(String dateString) {
		// Parses in the local zone. A ParseException is printed and 0 returned, which the
		// long-based methods here treat as no value.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long time = 0;
		Date date = null;
		try {
			date = formatter.parse(dateString);
			time = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * 将分钟转换为 XX小时XX分钟格式
	 * @param iMinutes
	 * @return
	 */
	public static String getMiniShow(int iMinutes) {
		String showTime = "";
		// 125 gives "2小时 5分钟", with a space before the minutes, and 120 gives "2小时". 45 gives
		// "45分钟", and negative input takes this branch too, so -5 gives "-5分钟".
		if (iMinutes >= 60) {
			int h = iMinutes / 60;
			int m = iMinutes % 60;
			if (m > 0) {
				showTime = h + "小时 " + m + "分钟";
			} else {
				showTime = h + "小时";
			}
		} else {
			showTime = iMinutes + "分钟";
		}
		return showTime;
	}
}
