/*
 * Mutable holder for an exam's ID, name and integer sort position.
 */
package com.selberix.xdet.entity;

/**
 * equals and hashCode are not overridden, so two Exam objects with the same examID are different
 * keys in sets and maps.
 */
public class Exam {

	private String examID;
	private String examName;
	private int sortNo;

	public Exam(String examID, String examName, int sortNo) {
		super();
		this.examID = examID;
		this.examName = examName;
		this.sortNo = sortNo;
	}

	public String getExamID() {
		return examID;
	}

	public String getExamName() {
		return examName;
	}

	public int getSortNo() {
		return sortNo;
	}

	public void setExamID(String examID) {
		this.examID = examID;
	}

	public void setExamName(String examName) {
		this.examName = examName;
	}

	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}
}
