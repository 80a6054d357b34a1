/*
 * Student entry with an id, name, code and an optional cID. The three-argument constructor leaves
 * cID null; the four-argument one sets it.
 */
package com.selberix.xdet.entity;

public class ClassStudent {

	private String studentID;
	
	private String studentName;
	
	private String studentCode;
	
	private String cID;
	
	/**
	 * Used when no cID is known; getcID then returns null.
	 */
	public ClassStudent(String studentID,String studentName,String studentCode){
		this.studentID = studentID;
		this.studentName = studentName;
		this.studentCode = studentCode;
	}
	/**
	 * Argument order differs from the other constructor: cID comes second, between studentID and
	 * studentName, so swapping them silently mislabels data.
	 */
	public ClassStudent(String studentID,String cID, String studentName,String studentCode){
		this.cID = cID;
		this.studentID = studentID;
		this.studentName = studentName;
		this.studentCode = studentCode;
	}
	public String getStudentCode() {
		return studentCode;
	}

	public String getStudentID() {
		return studentID;
	}

	public String getStudentName() {
		return studentName;
	}
	public String getcID() {
		return cID;
	}
	public void setStudentCode(String studentCode) {
		this.studentCode = studentCode;
	}
	public void setStudentID(String studentID) {
		this.studentID = studentID;
	}
	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}
	public void setcID(String cID) {
		this.cID = cID;
	}
	
	
	
}
