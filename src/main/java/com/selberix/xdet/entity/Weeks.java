/*
 * Weekday record with an ID, a name and a sort number, plus a static helper that names a day
 * number.
 */
package com.selberix.xdet.entity;

public class Weeks {

	private String weekDayID;
	private String name;
	private int sortNo;

	public Weeks(String weekDayID, String name, int sortNo) {
		this.weekDayID = weekDayID;
		this.name = name;
		this.sortNo = sortNo;
	}

	/**
	 * Maps 1 to 7 to the Chinese weekday names, Monday through Sunday. Any other number, such as 0
	 * or 8, returns an empty string.
	 */
	public static String whatDayOfWeek(int day) {
		String weekDay = "";

		switch (day) {
		case 1:
			weekDay = "星期一";
			break;
		case 2:
			weekDay = "星期二";
			break;
		case 3:
			weekDay = "星期三";
			break;
		case 4:
			weekDay = "星期四";
			break;
		case 5:
			weekDay = "星期五";
			break;
		case 6:
			weekDay = "星期六";
			break;
		case 7:
			weekDay ="星期天";
			break;

		default:
			break;
		}

		return weekDay;
	}

	public String getName() {
		return name;
	}

	public int getSortNo() {
		return sortNo;
	}

	public String getWeekDayID() {
		return weekDayID;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}

	public void setWeekDayID(String weekDayID) {
		this.weekDayID = weekDayID;
	}

}
