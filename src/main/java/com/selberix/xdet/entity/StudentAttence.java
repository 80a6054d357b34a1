/*
 * Student attendance entry that passes the shared attendance fields up to Attence and adds two
 * separately stored name strings.
 */
package com.selberix.xdet.entity;

// 学生考勤实体
public class StudentAttence extends Attence{

	private String teachName;	

	private String teacherName;
	/**
	 * The last two parameters are both Strings, so passing teacherName before teachName compiles
	 * but swaps the fields.
	 */
	public StudentAttence(String attenceId, String studentId, String model, 
			String attenceEvaluation, int sortNo,String teachName,String teacherName) {
		super(attenceId, studentId, model, attenceEvaluation, sortNo);
		this.teachName = teachName;
		this.teacherName = teacherName;
	}

	public String getTeachName() {
		return teachName;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeachName(String teachName) {
		this.teachName = teachName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	

}
