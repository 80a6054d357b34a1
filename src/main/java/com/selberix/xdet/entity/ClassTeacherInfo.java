/*
 * Holds a teacher's ID, name and phone exactly as passed to the constructor. There are no setters.
 */
package com.selberix.xdet.entity;

/**
 * 学生的班级老师
 */
public class ClassTeacherInfo {
	private String teacherId;
	private String teacherName;
	private String phone;

	public ClassTeacherInfo(String teacherId, String teacherName, String phone) {
		this.teacherId = teacherId;
		this.teacherName = teacherName;
		this.phone = phone;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public String getTeacherName() {
		return teacherName;
	}
}
