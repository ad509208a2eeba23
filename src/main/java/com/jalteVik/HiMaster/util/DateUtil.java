/*
 * Converts timestamps in seconds since the epoch into formatted date strings or single calendar
 * fields, using the default time zone and locale. Each method multiplies by 1000 to get the
 * milliseconds that Date expects and builds its own formatter or Calendar on every call.
 */
package com.jalteVik.HiMaster.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	// 通过时间得到月份和日期
	public static String[] getMonthDay(long time) {
		String[] ret = new String[2];
		
		// E.g. 86400 becomes 86400000 ms, one day after the epoch; in UTC that formats as "01-02"
		// and is split at the dash into {"01", "02"}, keeping leading zeros.
		Date dat = new Date(time * 1000L);
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
		String dateString = formatter.format(dat);
		ret[0] = dateString.substring(0, dateString.indexOf("-"));
		ret[1] = dateString.substring(dateString.indexOf("-") + 1);
		return ret;
	}

	// 通过时间得到年月日
	public static String getYearMonthDay(long time) {
		Date dat = new Date(time * 1000L);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(dat);
	}
	
	// 通过时间得到年月日 时分
	public static String getMonthDayHourMinute(long time) {
		Date dat = new Date(time * 1000L);
		
		Calendar c = Calendar.getInstance();
		c.setTime(dat);
		int y = c.get(Calendar.YEAR);
		int m = c.get(Calendar.MONTH) + 1;
		int d = c.get(Calendar.DAY_OF_MONTH);
		int h = c.get(Calendar.HOUR_OF_DAY);
		int mm = c.get(Calendar.MINUTE);
		// Fields below 10 get a leading zero, e.g. minute 5 becomes "05"; two spaces separate the
		// date from the time.
		String t = (y<10?"0"+y:y+"") + "-" + 
				(m<10?"0"+m:m+"") + "-" + 
				(d<10?"0"+d:d+"") + "  " + 
				(h<10?"0"+h:h+"") + ":" + 
				(mm<10?"0"+mm:mm+"");
		// Every call logs the formatted result at error level.
		Log.e("yhb", "time->" + t);
		return t;
	}

	// 通过时间得到年
	public static int getYear(long time) {
		Date dat = new Date(time * 1000L);
		Calendar c = Calendar.getInstance();
		c.setTime(dat);
		int y = c.get(Calendar.YEAR);
		// Padding and then parsing gives back the same int, e.g. month 3 becomes "03" and then 3,
		// so these getters return unpadded values.
		return Integer.parseInt(y < 10 ? "0" + y : y + "");
	}

	// 通过时间得到月
	public static int getMonth(long time) {
		Date dat = new Date(time * 1000L);
		Calendar c = Calendar.getInstance();
		c.setTime(dat);
		int m = c.get(Calendar.MONTH) + 1;
		return Integer.parseInt(m < 10 ? "0" + m : m + "");
	}

	// 通过时间得到日
	public static int getDay(long time) {
		Date dat = new Date(time * 1000L);
		Calendar c = Calendar.getInstance();
		c.setTime(dat);
		int d = c.get(Calendar.DAY_OF_MONTH);
		return Integer.parseInt(d < 10 ? "0" + d : d + "");
	}

	// 通过时间得到时
	public static int getHour(long time) {
		Date dat = new Date(time * 1000L);
		Calendar c = Calendar.getInstance();
		c.setTime(dat);
		int h = c.get(Calendar.HOUR_OF_DAY);
		return Integer.parseInt(h < 10 ? "0" + h : h + "");
	}

	// 通过时间得到分
	public static int getMinute(long time) {
		Date dat = new Date(time * 1000L);
		Calendar c = Calendar.getInstance();
		c.setTime(dat);
		int mm = c.get(Calendar.MINUTE);
		return Integer.parseInt(mm < 10 ? "0" + mm : mm + "");
	}
}
