/*
 * Static helpers that convert between Date objects, epoch-millisecond strings and several text
 * formats, mostly yyyy-MM-dd and yyyy-MM-dd HH:mm(:ss), and that work out weekdays, day shifts and
 * relative-day labels. Parsing goes through stringToDate or detailStringToDate, which fall back to
 * the current time on a ParseException, so the day-shift methods and formatDate that build on them
 * inherit that fallback. Weekday methods take Calendar's numbering (Sunday 1 to Saturday 7) and
 * map it onto the string resources first to seven, which weekToCircu maps back to short Chinese
 * labels. Each formatter is created per call, so none is shared between threads, and all but
 * ofDateToString use the device's default time zone.
 */
package com.selberix.common.utils;

import android.content.Context;
import android.text.format.DateFormat;

import com.selberix.xdet.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class XDDateUtils {

	/**
	 * Returns eight strings: [0] is the month (1-12) of the Monday, and [1] to [7] are the
	 * day-of-month numbers from Monday to Sunday. The week is taken from the given date.
	 */
	public static String[] convertWeekByDate(Date date) {
		String cBeginDay = "";
		String cMondayDay = "";
		String cTuesdayDay = "";
		String cWednesdayDay = "";
		String cThursdayDay = "";
		String cFriday = "";
		String cSaturday = "";
		String cSunday = "";
		
		String [] convertDay= new String[8];
		Calendar c = Calendar.getInstance();
		c.setTime(date);

		// Calendar numbers Sunday 1, so the Monday offset below would be +1 and jump into the next
		// week; stepping back to Saturday (7) gives an offset of -5 instead, keeping Sunday in the
		// week that began on the previous Monday.
		if (Calendar.SUNDAY == c.get(Calendar.DAY_OF_WEEK)) {
			c.add(Calendar.DATE, -1);
		}

		c.setFirstDayOfWeek(Calendar.MONDAY);
		int day = c.get(Calendar.DAY_OF_WEEK);
		// The offset is Monday (2) minus the weekday: for a Wednesday (4) it is -2, landing on
		// that week's Monday; setFirstDayOfWeek does not change the DAY_OF_WEEK numbers.
		c.add(Calendar.DATE, c.getFirstDayOfWeek() - day);
		

		cMondayDay = String.valueOf(c.get(Calendar.DATE));

		// The month is read only from Monday; the later entries are plain day numbers, so a week
		// crossing a month end yields values such as 30, 31, 1, 2 under Monday's month.
		cBeginDay = String.valueOf(c.get(Calendar.MONTH) + 1);

		c.add(Calendar.DATE, 1);
		cTuesdayDay = String.valueOf(c.get(Calendar.DATE));

		c.add(Calendar.DATE, 1);
		cWednesdayDay = String.valueOf(c.get(Calendar.DATE));

		c.add(Calendar.DATE, 1);
		cThursdayDay = String.valueOf(c.get(Calendar.DATE));

		c.add(Calendar.DATE, 1);
		cFriday = String.valueOf(c.get(Calendar.DATE));

		c.add(Calendar.DATE, 1);
		cSaturday = String.valueOf(c.get(Calendar.DATE));

		c.add(Calendar.DATE, 1);
		cSunday = String.valueOf(c.get(Calendar.DATE));
		
		convertDay[0]=cBeginDay;
		convertDay[1]=cMondayDay;
		convertDay[2]=cTuesdayDay;
		convertDay[3]=cWednesdayDay;
		convertDay[4]=cThursdayDay;
		convertDay[5]=cFriday;
		convertDay[6]=cSaturday;
		convertDay[7]=cSunday;
		
		return convertDay;

	}

	/**
	 * date 日期转换为string
	 */
	public static String dateToString(Date date) {
		return DateFormat.format("yyyy-MM-dd", date).toString();
	}

	public static String detailDateToSecond(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(date);
		return dateString;
	}

	/**
	 * date 日期详细时间转换为string
	 */
	public static String detailDateToString(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String dateString = formatter.format(date);
		return dateString;
	}

	public static Date detailStringToDate(String strTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Stays the result when parsing fails, so a malformed string yields the current instant
		// rather than an exception.
		Date date = new Date();
		try {
			date = sdf.parse(strTime);
		} catch (ParseException e) {
			ZBLog.e("DateUtils", e.toString());
		}
		return date;
	}


	

	public static String detaildateToLong(Date date) {
		long l = date.getTime();
		// Epoch milliseconds as a decimal string; longTimeToString turns such a string back into
		// yyyy-MM-dd HH:mm:ss.
		return String.valueOf(l);
	}

	public static String formatCovernt(String updateTime) {
		SimpleDateFormat smdf = new SimpleDateFormat("yyyyMMddHHmm");// 时间格式
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 显示格式
		Date cou = null;
		try {
			cou = smdf.parse(updateTime);
			// If parsing fails this assignment is skipped and the input is returned unchanged.
			updateTime = df.format(cou);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return updateTime;
	}

	// 非标准时间
	public static String formatDate(String datetime) {
		// Round-tripping now through the seconds format drops its milliseconds.
		String curr_time = detailDateToSecond(new Date(System
				.currentTimeMillis()));
		Date d1 = detailStringToDate(curr_time); // 定义起始日期
		// The end is midnight of datetime's day, so the interval is the time since that midnight:
		// at 10:00, a same-day datetime gives 36000 s (today), one from the previous day gives
		// 122400 s (yesterday), and one from the next day gives -50400 s (tomorrow).
		Date d2 = stringToDate(datetime.substring(0, 10)); // 定义结束日期

		Calendar start = Calendar.getInstance();
		Calendar end = Calendar.getInstance();

		start.setTime(d1);
		end.setTime(d2);

		long interval_milli = start.getTimeInMillis() - end.getTimeInMillis();
		
		ZBLog.e("intervalMilli= ", String.valueOf(interval_milli));
		
		// datetime needs at least 16 characters in yyyy-MM-dd HH:mm order; with no label it
		// returns characters 5 to 15 (MM-dd HH:mm), otherwise the label, a space and HH:mm.
		if (judgeToday((interval_milli / 1000)).equals("")) {
			String tempString = datetime.substring(5, 16);
			return tempString;
		} else {
			return judgeToday((interval_milli / 1000)) + " "
					+ datetime.substring(11, 16);
		}

	}
	
	public static String getMothAndDayByDateStr( Context activity,String  dateStr){
		String month = "";
		String day = "";
		// Fixed positions assume a yyyy-MM-dd prefix; a leading zero is dropped from month and
		// day, so month 03 and day 07 give 3月7.
		month = dateStr.substring(5,7);
		if (month.substring(0,1).equals("0")) {
			month = month.substring(1,2);
		}
		day = dateStr.substring(8,10);
		if (day.substring(0,1).equals("0")) {
			day = day.substring(1,2);
		}
		return month+ "月" + day;
	}

	public static String getNextDate(String s) {
		String nextDate = "";

		Calendar c = Calendar.getInstance();
		Date date = stringToDate(s); // 定义起始日期
		c.setTime(date);
		// Calendar.add rolls over month and year ends; an unparseable s falls back to today
		// through stringToDate, giving tomorrow's date.
		c.add(Calendar.DATE, 1);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		nextDate = formatter.format(c.getTime());

		return nextDate;
	}
	
	public static String getNextDate(Date date) {
		String nextDate = "";
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DATE, 1);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		nextDate = formatter.format(c.getTime());
		return nextDate;
	}

	public static String getPreDate(String s) {
		String nextDate = "";

		Calendar c = Calendar.getInstance();
		Date date = stringToDate(s); // 定义起始日期
		c.setTime(date);
		c.add(Calendar.DATE, -1);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		nextDate = formatter.format(c.getTime());
		return nextDate;
	}
	
	public static String getPreDate(Date date) {
		String nextDate = "";
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DATE, -1);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		nextDate = formatter.format(c.getTime());
		return nextDate;
	}

	public static String getPreSevenDay(String s) {
		String nextDate = "";

		Calendar c = Calendar.getInstance();
		Date date = stringToDate(s); // 定义起始日期
		c.setTime(date);
		// Seven days back, which is the same weekday of the previous week.
		c.add(Calendar.DATE, -7);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		nextDate = formatter.format(c.getTime());
		return nextDate;
	}
	
	public static int getTodayOfWeek(Date date){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int index = 0;
		// Shifts Calendar's Sunday-first 1 to 7 down to Monday 1 through Saturday 6, then Sunday's
		// 0 becomes 7.
		index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (index == 0) {
			index = 7;
		}
		return index;
	}

	public static String getWeek(Context context, int num) {
		String result = "";
		// num is a Calendar.DAY_OF_WEEK value, so 1 (Sunday) maps to seven and 2 to 7 map to first
		// through six; any other value returns an empty string.
		switch (num) {
		case 1:
			result = context.getResources().getString(R.string.seven);
			break;
		case 2:
			result = context.getResources().getString(R.string.first);
			break;
		case 3:
			result = context.getResources().getString(R.string.second);
			break;
		case 4:
			result = context.getResources().getString(R.string.third);
			break;
		case 5:
			result = context.getResources().getString(R.string.fouth);
			break;
		case 6:
			result = context.getResources().getString(R.string.fiveth);
			break;
		case 7:
			result = context.getResources().getString(R.string.six);
			break;
		default:
			break;
		}
		return result;
	}

	public static String getWeekByDate(Context context, String date) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c1 = Calendar.getInstance();
		try {
			c1.setTime(format.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// If parsing failed, c1 still holds the current time, so today's weekday is returned.
		return getWeek(context, (c1.get(Calendar.DAY_OF_WEEK)));
	}

	public static String getWeekByDateIsNumber(Context context, String date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c1 = Calendar.getInstance();
		try {
			c1.setTime(format.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Returns the raw Calendar number, Sunday "1" to Saturday "7", not the Monday-first
		// numbering of getTodayOfWeek.
		return String.valueOf((c1.get(Calendar.DAY_OF_WEEK)));
	}

	public static String judgeToday(long intervalSecond) {
		String flag = "";
		// Each range leaves out its end points, so an interval of exactly 0 or a whole multiple of
		// 86400 s gets the empty result, as does anything three or more days back or two or more
		// days ahead.
		if ((0 < intervalSecond) & (intervalSecond < 24 * 60 * 60)) {
			flag = "今天";
		} else if ((24 * 60 * 60 < intervalSecond)
				& (intervalSecond < 48 * 60 * 60)) {
			flag = "昨天";
		} else if ((48 * 60 * 60 < intervalSecond)
				& (intervalSecond < 72 * 60 * 60)) {
			flag = "前天";
		} else if ((-24 * 60 * 60 < intervalSecond) & (intervalSecond < 0)) {
			flag = "明天";
		} else if ((-48 * 60 * 60 < intervalSecond)
				& (intervalSecond < -24 * 60 * 60)) {
			flag = "后天";
		} else {
			flag = "";
		}
		return flag;
	}

	public static String longTimeToString(String strTime) {
		// Non-numeric text throws NumberFormatException, which is not caught here.
		Date date = new Date(Long.parseLong(strTime.trim()));
		return detailDateToSecond(date);
	}

	public static String monthAndDay(String date) {
		// Keeps leading zeros (03月07), unlike getMothAndDayByDateStr.
		return DateFormat.format("MM月dd", stringToDate(date)).toString();
	}

	public static String ofDateToString(Date date) {
		String dateString = "";
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		// The pattern writes a literal Z, so the formatter is set to UTC to make the digits match
		// that suffix.
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		dateString = formatter.format(date);
		return dateString;
	}

	/**
	 * string 转换为 date
	 */

	public static Date stringToDate(String strTime) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Returned as is when parsing fails, so a bad string becomes the current instant.
		Date date = new Date();
		try {
			date = sdf.parse(strTime);
		} catch (ParseException e) {
			ZBLog.e("DateUtils", e.toString());
		}
		return date;
	}

	public static String weekToCircu(Context context, String week) {
		String back = "";

		// Inverse of getWeek: compares against the same resources and returns a fixed Chinese
		// short weekday name; text matching none of them yields an empty string.
		if (week.equals(context.getResources().getString(R.string.first))) {
			back = "周一";
		} else if (week.equals(context.getResources().getString(R.string.second))) {
			back = "周二";
		} else if (week.equals(context.getResources().getString(R.string.third))) {
			back = "周三";
		} else if (week.equals(context.getResources().getString(R.string.fouth))) {
			back = "周四";
		} else if (week.equals(context.getResources().getString(R.string.fiveth))) {
			back = "周五";
		} else if (week.equals(context.getResources().getString(R.string.six))) {
			back = "周六";
		} else if (week.equals(context.getResources().getString(R.string.seven))) {
			back = "周日";
		}

		return back;

	}

}
