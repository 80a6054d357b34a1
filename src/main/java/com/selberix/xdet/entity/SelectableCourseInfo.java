/*
 * A mutable holder for one selectable course: its id, name, teacher, seat limit, selected count,
 * sort order, a further id and a raw list of schedule entries, all set in the constructor and open
 * to setters. Nothing here compares the counts or validates any field.
 */
package com.selberix.xdet.entity;

import java.util.ArrayList;

public class SelectableCourseInfo {
	private String courseID; // 课程ID
	private String courseName; // 课程名
	private String teacher; // 授课老师
	/**
	 * limitCount and selectedCount are independent ints; the constructor accepts a selected count
	 * above the limit, such as 31 of 30.
	 */
	private int limitCount; // 限制人数
	private int selectedCount; // 已选人数
	private int sortNo;
	private String cid;
	/**
	 * Stored and returned by reference, so the caller and this object share one list.
	 */
	private ArrayList schedules;// Child

	/**
	 * Parameters are assigned in order; the four String ids and names can be swapped without a
	 * compile error.
	 */
	public SelectableCourseInfo(String courseID, String courseName,
			String teacher, int limitCount, int selectedCount, int sortNo,
			String cid, ArrayList schedules) {
		super();
		this.courseID = courseID;
		this.courseName = courseName;
		this.teacher = teacher;
		this.limitCount = limitCount;
		this.selectedCount = selectedCount;
		this.sortNo = sortNo;
		this.cid = cid;
		this.schedules = schedules;
	}

	public String getCid() {
		return cid;
	}

	public String getCourseID() {
		return courseID;
	}

	public String getCourseName() {
		return courseName;
	}

	public int getLimitCount() {
		return limitCount;
	}

	public ArrayList getSchedules() {
		return schedules;
	}

	public int getSelectedCount() {
		return selectedCount;
	}

	public int getSortNo() {
		return sortNo;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setCourseID(String courseID) {
		this.courseID = courseID;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public void setLimitCount(int limitCount) {
		this.limitCount = limitCount;
	}

	public void setSchedules(ArrayList schedules) {
		this.schedules = schedules;
	}

	public void setSelectedCount(int selectedCount) {
		this.selectedCount = selectedCount;
	}

	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

}
