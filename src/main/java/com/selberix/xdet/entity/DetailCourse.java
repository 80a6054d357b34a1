/*
 * Holds a timetable course's name, teacher, subject and room as passed in. All four are strings in
 * one row, so two swapped arguments at a call site go unnoticed.
 */
package com.selberix.xdet.entity;

/**
 * 课表课程详情
 */
public class DetailCourse {
	private String courseName;// 课程名称
	private String teacher;// 任课老师
	private String subject;// 科目
	private String room;// 教室

	public DetailCourse(String courseName, String teacher, String subject, String room) {
		this.courseName = courseName;
		this.teacher = teacher;
		this.subject = subject;
		this.room = room;
	}

	public String getCourseName() {
		return courseName;
	}

	public String getRoom() {
		return room;
	}

	public String getSubject() {
		return subject;
	}

	public String getTeacher() {
		return teacher;
	}
}
