/*
 * Holds one subject's mark. The score is kept as a String, so values that are not numbers pass
 * through unchanged, and sortNo is only stored; nothing here sorts by it.
 */
package com.selberix.xdet.entity;

public class SubjectMark {

	private String subjectId;
	private String subjectName;
	private String subjectScore;
	private int sortNo;
	/**
	 * subjectId, subjectName and subjectScore are all Strings, so the compiler does not catch them
	 * being passed in the wrong order.
	 */
	public SubjectMark(String subjectId,String subjectName,
			String subjectScore,int sortNo){
				this.subjectId = subjectId;
				this.subjectName = subjectName;
				this.subjectScore = subjectScore;
				this.sortNo = sortNo;
		
	}
	
	public int getSortNo() {
		return sortNo;
	}


	public String getSubjectId() {
		return subjectId;
	}


	public String getSubjectName() {
		return subjectName;
	}


	public String getSubjectScore() {
		return subjectScore;
	}


	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}


	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}


	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}


	public void setSubjectScore(String subjectScore) {
		this.subjectScore = subjectScore;
	}
	
	
}
