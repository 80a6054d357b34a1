/*
 * Holds one reminder with eight values fixed at construction. These are the user, the course date
 * and ID, the month, day, hour and minute it fires, and the request code. date stays a string
 * beside the separate numbers, and nothing here checks that they agree.
 */
package com.selberix.xdet.entity;

/**
 * 课程提醒闹钟, 对应 alarmclock 表的一行
 */
public class Remind {
	private String userid;
	private String date;// 课程日期
	private String pid;// 课程ID
	/**
	 * Stored as passed; no zero- or one-based rule is applied here.
	 */
	private int month;
	private int day;
	private int hour;
	private int min;
	private int requestcode;// PendingIntent 的 requestCode

	public Remind(String userid, String date, String pid, int month, int day, int hour, int min,
			int requestcode) {
		this.userid = userid;
		this.date = date;
		this.pid = pid;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.min = min;
		this.requestcode = requestcode;
	}

	public String getDate() {
		return date;
	}

	public int getDay() {
		return day;
	}

	public int getHour() {
		return hour;
	}

	public int getMin() {
		return min;
	}

	public int getMonth() {
		return month;
	}

	public String getPid() {
		return pid;
	}

	public int getRequestcode() {
		return requestcode;
	}

	public String getUserid() {
		return userid;
	}
}
