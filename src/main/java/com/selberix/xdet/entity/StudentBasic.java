/*
 * Holds a student's class ID, student code, class and a list of teacher entries; Student stores
 * one of these after the basic-info request succeeds.
 */
package com.selberix.xdet.entity;

import java.util.ArrayList;

public class StudentBasic {
	private String classId;
	private String studentCode;
	private String studentClass;
	/**
	 * Raw ArrayList, so the element type is not checked here; the constructor and setter keep the
	 * reference passed in.
	 */
	private ArrayList teacherInfos;

	public StudentBasic(String classId,String studentCode,String studentClass,
						ArrayList teacherInfos){
			this.classId = classId;
			this.studentCode = studentCode;
			this.studentClass = studentClass;
			this.teacherInfos = teacherInfos;
	}
		
	public String getClassId() {
		return classId;
	}

	public String getStudentClass() {
		return studentClass;
	}
	

	/**
	 * Returns an empty string for a null code, so callers can display or concatenate it without a
	 * null check; the other getters return null as stored.
	 */
	public String getStudentCode() {
		if(studentCode == null){
			return "";
		}else{
			return studentCode;
		}
		
	}
	
	
	public ArrayList getTeacherInfos() {
		return teacherInfos;
	}
	public void setClassId(String classId) {
		this.classId = classId;
	}
	public void setStudentClass(String studentClass) {
		this.studentClass = studentClass;
	}
	public void setStudentCode(String studentCode) {
		this.studentCode = studentCode;
	}
	public void setTeacherInfos(ArrayList teacherInfos) {
		this.teacherInfos = teacherInfos;
	}
}
