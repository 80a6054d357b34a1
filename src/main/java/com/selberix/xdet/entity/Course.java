/*
 * Course slot in a student timetable identified by day, period and course id, parcelable for
 * passing between components. The four-argument constructor also derives the display strings
 * weekDay and section from day and period through Weeks and Sections. Those two are not parcelled
 * but recomputed when CREATOR rebuilds the object.
 */
package com.selberix.xdet.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 学生课表课程对像
 * 
 */
public class Course implements Parcelable {

	
	/**
	 * 星期
	 */
	private int day;
	/**
	 * 节次
	 */
	private int period;
	/**
	 * 课程
	 */
	private String course;
	/**
	 * 课程编号
	 */
	private String courseID;
	private String weekDay;
	private String section;
	
	/**
	 * Empty slot: course is an empty string and day is -1, the marker getDay documents for no
	 * course; weekDay and section stay null.
	 */
	public Course() {
		course = "";
		day = -1;
	}

	public Course(int day, int period, String course, String courseID) {
		this.day = day;
		this.period = period;
		this.course = course;
		this.courseID = courseID;
		weekDay = Weeks.whatDayOfWeek(this.day);
		section = Sections.sectionName(this.period);
	}

	/**
	 * Equal only when both ids are non-null and match, so two courses with null ids are unequal.
	 */
	@Override
	public boolean equals(Object o) {
		Course c = (Course) o;
		// 课程id
		// 需要判断null
		return c.courseID != null && this.courseID != null && c.courseID.equals(this.courseID);
	}

	@Override
	public int hashCode() {
		return courseID == null ? 0 : courseID.hashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/** 获得课程名称；无课程则返回空字符串 */
	public String getCourse() {
		return course;
	}

	/** 获得课程编号 */
	public String getCourseID() {
		return courseID;
	}

	/** 获得课程所处之星期；为-1时表示无课程 */
	public int getDay() {
		return day;
	}

	public int getPeriod() {
		return period;
	}

	/** 获得节
	 */
	public String getSection() {
		return section;
	}

	/** 获得星期 */
	public String getWeekDay() {
		return weekDay;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public void setCourseID(String courseID) {
		this.courseID = courseID;
	}

	/**
	 * Setting day or period does not refresh weekDay or section, which keep the values derived at
	 * construction.
	 */
	public void setDay(int day) {
		this.day = day;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeInt(day);
		dest.writeInt(period);
		dest.writeString(course);
		dest.writeString(courseID);
	}
	
	public static final Parcelable.Creator CREATOR = new Creator(){

		@Override
		public Course createFromParcel(Parcel source) {		
			return new Course(source.readInt(),source.readInt(),source.readString(),source.readString());
		}

		@Override
		public Course[] newArray(int size) {
			return new Course[size];
		}
		
	};

}
