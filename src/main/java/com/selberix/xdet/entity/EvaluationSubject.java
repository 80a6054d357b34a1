/*
 * Mutable holder for a subject's ID, the group ID it is stored with, its name and an integer sort
 * position. Values are stored exactly as passed, including null.
 */
package com.selberix.xdet.entity;

/**
 * 课程评价科目
 * 
 * 
 */
public class EvaluationSubject {

	private String subjectID;
	private String groupID;
	private String subjectName;
	/**
	 * No range check: negative or duplicate values pass through, and ordering among equal values
	 * is left to the caller's sort.
	 */
	private int sortNo;

	public EvaluationSubject(String subjectID, String groupID,
			String subjectName, int sortNo) {
		super();
		this.subjectID = subjectID;
		this.groupID = groupID;
		this.subjectName = subjectName;
		this.sortNo = sortNo;
	}

	public String getGroupID() {
		return groupID;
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

	public void setGroupID(String groupID) {
		this.groupID = groupID;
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
