/*
 * Timetable slot for attendance made of a period id, course name, teacher-related id and period
 * number, parcelable so it can be passed between Android components. The no-argument constructor
 * yields an empty slot whose course name is an empty string and whose other strings are null.
 */
package com.selberix.xdet.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 考勤课程表
 */
public class AttenceTimetable implements Parcelable{
	
	private String periodID;
	private String courseName;
	private String teachId;
	private int period;
	/**
	 * Starts courseName as an empty string so callers showing the name get text rather than null;
	 * period stays 0 and the ids stay null.
	 */
	public AttenceTimetable() {
		courseName = "";
	}
	
	public AttenceTimetable(String periodID, String courseName, String teachId, int period) {
		
		this.periodID = periodID;
		this.courseName = courseName;
		this.teachId = teachId;
		this.period = period;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	
	public String getCourseName() {
		return courseName;
	}
	
	public int getPeriod() {
		return period;
	}
	public String getPeriodID() {
		return periodID;
	}

	public String getTeachID() {
		return teachId;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	
	public void setPeriod(int period) {
		this.period = period;
	}
	public void setPeriodID(String periodID) {
		this.periodID = periodID;
	}
	public void setTeachID(String teachId) {
		this.teachId = teachId;
	}

	/**
	 * The write order here (periodID, courseName, teachId, period) must match the reads in
	 * createFromParcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeString(periodID);
		dest.writeString(courseName);
		dest.writeString(teachId);
		dest.writeInt(period);
	}
	
	public static final Parcelable.Creator CREATOR = new Creator(){

		@Override
		public AttenceTimetable createFromParcel(Parcel source) {		
			return new AttenceTimetable(source.readString(),source.readString(),source.readString(),source.readInt());
		}

		@Override
		public AttenceTimetable[] newArray(int size) {
			return new AttenceTimetable[size];
		}
		
	};

	
	
	
}
