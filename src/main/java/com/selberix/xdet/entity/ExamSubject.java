/*
 * Mutable holder for a subject's ID, name and integer sort position, with no validation.
 */
package com.selberix.xdet.entity;

/**
 * 阅卷科目
 * 
 */
public class ExamSubject {
	/**
	 * Identity-based equality applies here too; deduplicating by subjectID needs an explicit
	 * comparison on getSubjectID().
	 */
	private String subjectID;
	private String subjectName;
	private int sortNo;

	public ExamSubject(String subjectID, String subjectName, int sortNo) {
		super();
		this.subjectID = subjectID;
		this.subjectName = subjectName;
		this.sortNo = sortNo;
	}

	public int getSortNo() {
		return sortNo;
	}

	public String getSubjectID() {
		return subjectID;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}

	public void setSubjectID(String subjectID) {
		this.subjectID = subjectID;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
}
