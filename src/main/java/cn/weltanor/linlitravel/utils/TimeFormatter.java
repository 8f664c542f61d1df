package cn.weltanor.linlitravel.utils;

import android.text.TextUtils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Formats dates and epoch milliseconds as relative Chinese phrases or fixed patterns, adds days to
 * a date, and converts a day string into year-month form. The three relative formatters share the
 * same thresholds in seconds and differ only in how much detail the hour and day-range branches
 * keep. Months are counted as 30 days and years as 360 days, and every SimpleDateFormat is created
 * per call.
 */
public class TimeFormatter {
	static {
		Calendar.getInstance();
	}

	/**
	 * 以相对时间显示时间信息，如 **分钟前/**小时**分钟前/昨天**点**分/**天前/**个月**天前
	 */
	public static String formatRelativeTime(Date dt) {
		// The calendar is only read for the clock time in the yesterday and day-before branches
		// and for the month and day in the year branch.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dt);
		// Both times are cut to whole seconds before subtracting, so temp is the age in seconds; a
		// future date gives a negative temp, which falls into the first branch.
		long time1 = dt.getTime() / 1000;
		long time2 = new Date().getTime() / 1000;
		long temp = time2 - time1;

		// Up to one hour shows whole minutes, so 59 seconds reads as 0 minutes.
		if (temp <= 60l * 60l) {
			long minute = temp / 60;
			return minute + "分钟前";
		} else if (temp <= 60l * 60l * 24l) {
			// Up to one day splits into hours and leftover minutes: 5400 seconds gives 1 and 30,
			// returning 1小时30分钟前.
			int hour = (int) (temp / 3600);
			int minute =  (int) (temp % 3600 / 60);
			return hour + "小时" + minute + "分钟前";
		} else if (temp <= 60l * 60l * 24l * 2) {
			// Between one and two days old it shows yesterday with the date's own hour and minute;
			// minutes are not zero-padded.
			return "昨天" + calendar.get(Calendar.HOUR_OF_DAY) + "点" + calendar.get(Calendar.MINUTE) + "分";
		} else if (temp <= 60l * 60l * 24 * 3l) {
			return "前天" + calendar.get(Calendar.HOUR_OF_DAY) + "点" + calendar.get(Calendar.MINUTE) + "分";
		} else if (temp <= 60l * 60l * 24l * 30) {
			int days = (int) (temp / (60l * 60l * 24l));
			return days + "天前";
		} else if (temp <= 60l * 60l * 24l * 30 * 12) {
			// Past 30 days the age is split into 30-day months and leftover days: 40 days gives 1
			// month and 10 days.
			int months = (int) (temp / (60l * 60l * 24l * 30));
			int days = (int) (temp % (60l * 60l * 24l * 30) / (60l * 60l * 24));
			return months + "个月" + days + "天前";
		} else {
			// Past 360 days it shows whole 360-day years and then the original month and day;
			// Calendar.MONTH is zero-based, hence the + 1.
			long years =  (temp / (60l * 60l * 24l * 30 * 12));
			return years +"年前" + (calendar.get(Calendar.MONTH) + 1) + "月"+calendar.get(Calendar.DAY_OF_MONTH) + "日";
		}
	}

	/**
	 * Same thresholds as formatRelativeTime, but the hour branch drops the minutes and the one-
	 * and two-day branches drop the clock time.
	 */
	public static String formatRelativeTimeShort(Date dt) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dt);
		long time1 = dt.getTime() / 1000;
		long time2 = new Date().getTime() / 1000;
		long temp = time2 - time1;

		if (temp <= 60l * 60l) {
			long minute = temp / 60;
			return minute + "分钟前";
		} else if (temp <= 60l * 60l * 24l) {
			int hour = (int) (temp / 3600);
			return hour + "小时前";
		} else if (temp <= 60l * 60l * 24l * 2) {
			return "昨天";
		} else if (temp <= 60l * 60l * 24 * 3l) {
			return "前天";
		} else if (temp <= 60l * 60l * 24l * 30) {
			int days = (int) (temp / (60l * 60l * 24l));
			return days + "天前";
		} else if (temp <= 60l * 60l * 24l * 30 * 12) {
			int months = (int) (temp / (60l * 60l * 24l * 30));
			int days = (int) (temp % (60l * 60l * 24l * 30) / (60l * 60l * 24));
			return months + "个月" + days + "天前";
		} else {
			long years =  (temp / (60l * 60l * 24l * 30 * 12));
			return years +"年前" + (calendar.get(Calendar.MONTH) + 1) + "月"+calendar.get(Calendar.DAY_OF_MONTH) + "日";
		}
	}

	public static String formatYearMonth(long time) {
		Timestamp timestamp = new Timestamp(time);
		// Timestamp is a Date subclass, so SimpleDateFormat formats it in the default time zone
		// like any Date.
		return new SimpleDateFormat("yyyy/MM").format(timestamp);
	}

	public static String formatDateTime(long time) {
		Timestamp timestamp = new Timestamp(time);
		// The pattern has two spaces between the date and the time.
		return new SimpleDateFormat("yyyy-MM-dd  HH:mm").format(timestamp);
	}

	public static String formatDate(long time) {
		Timestamp timestamp = new Timestamp(time);
		return new SimpleDateFormat("yyyy-MM-dd").format(timestamp);
	}
	/**
	 * 由毫秒字符串获取时间，yyyy-MM
	 */
	public static String formatMonthFromMillis(String time) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
		// The string must hold a decimal number of milliseconds; anything else throws
		// NumberFormatException.
		Long milliSeconds = new Long(time);
		return simpleDateFormat.format(new Date(milliSeconds));
	}
	/**
	 * Takes epoch milliseconds directly; otherwise it behaves like formatRelativeTime except that
	 * the one- and two-day branches omit the clock time.
	 */
	public static String formatRelativeMillis(long dt) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(dt);
		long time1 = dt / 1000;
		long time2 = new Date().getTime() / 1000;
		long temp = time2 - time1;
		if (temp <= 60l * 60l) {
			long minute = temp / 60;
			return minute + "分钟前";
		} else if (temp <= 60l * 60l * 24l) {
			int hour = (int) (temp / 3600);
			int minute =  (int) (temp % 3600 / 60);
			return hour + "小时" + minute + "分钟前";
		} else if (temp <= 60l * 60l * 24l * 2) {
			return "昨天";
		} else if (temp <= 60l * 60l * 24 * 3l) {
			return "前天";
		} else if (temp <= 60l * 60l * 24l * 30) {
			int days = (int) (temp / (60l * 60l * 24l));
			return days + "天前";
		} else if (temp <= 60l * 60l * 24l * 30 * 12) {
			int months = (int) (temp / (60l * 60l * 24l * 30));
			int days = (int) (temp % (60l * 60l * 24l * 30) / (60l * 60l * 24));
			return months + "个月" + days + "天前";
		} else {
			long years =  (temp / (60l * 60l * 24l * 30 * 12));
			return years +"年前" + (calendar.get(Calendar.MONTH) + 1) + "月"+calendar.get(Calendar.DAY_OF_MONTH) + "日";
		}
	}

	public static Date addDays(Date date, int days){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		System.out.println(calendar.get(Calendar.DAY_OF_MONTH));
		// Calendar is lenient by default, so a day past the month's end rolls forward: day 30 of a
		// 31-day month plus 5 becomes day 4 of the next month, and negative days roll back.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + days);
		System.out.println(calendar.get(Calendar.DAY_OF_MONTH));
		return calendar.getTime();
	}

	public static String formatDateString(String dateStr) throws ParseException {
		// Null or empty input is returned unchanged rather than parsed.
		if(TextUtils.isEmpty(dateStr)){
			return dateStr;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = sdf.parse(dateStr);
		// The date is turned into a millisecond string and formatted again, which turns a
		// yyyy-MM-dd value into yyyy-MM; text that does not parse throws ParseException.
		String dateString = TimeFormatter.formatMonthFromMillis(date.getTime()+"");
        return dateString;
	}
}
