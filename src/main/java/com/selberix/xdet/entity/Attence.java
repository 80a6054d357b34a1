/*
 * Attendance record holding an id, status, date, period name and sort number. The fields are
 * protected, so subclasses and classes in this package can reach them without the getters.
 */
package com.selberix.xdet.entity;

/**
 * 考勤记录
 */
public class Attence {

	protected String attenceID;
	protected String attenceStatus;
	protected String attenceDate;
	protected String periodName;
	/**
	 * Integer ordering key kept alongside the string fields; this class only stores it and applies
	 * no ordering itself.
	 */
	protected int sortNo;
	
	/**
	 * Assigns every field from the arguments without checks, so null strings are stored as given.
	 */
	public Attence(String attenceID,
			String attenceStatus,
			String attenceDate,
			String periodName,
			int sortNo) {
		
		this.attenceID = attenceID;
		this.attenceStatus = attenceStatus;
		this.attenceDate = attenceDate;
		this.periodName = periodName;
		this.sortNo = sortNo;
	}
	
	public String getAttenceDate() {
		return attenceDate;
	}
	public String getAttenceID() {
		return attenceID;
	}
	public String getAttenceStatus() {
		return attenceStatus;
	}
	public String getPeriodName() {
		return periodName;
	}
	public int getSortNo() {
		return sortNo;
	}
	public void setAttenceDate(String attenceDate) {
		this.attenceDate = attenceDate;
	}
	public void setAttenceID(String attenceID) {
		this.attenceID = attenceID;
	}
	public void setAttenceStatus(String attenceStatus) {
		this.attenceStatus = attenceStatus;
	}
	public void setPeriodName(String periodName) {
		this.periodName = periodName;
	}
	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}
	
	
}
