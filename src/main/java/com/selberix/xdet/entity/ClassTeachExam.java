/*
 * Holds one exam entry for a class teacher, pairing the exam's ID and name with its class. All
 * five values are fixed by the constructor and read through getters.
 */
package com.selberix.xdet.entity;

/**
 * 班主任的考试列表项
 */
public class ClassTeachExam {
	private String examID;// 考试ID
	private String examName;// 考试名称
	/**
	 * Stored as given; no ordering happens here.
	 */
	private int sortNo;// 排序
	private String cid;// 班级ID
	private String cname;// 班级名称

	public ClassTeachExam(String examID, String examName, int sortNo, String cid, String cname) {
		this.examID = examID;
		this.examName = examName;
		this.sortNo = sortNo;
		this.cid = cid;
		this.cname = cname;
	}

	public String getCid() {
		return cid;
	}

	public String getCname() {
		return cname;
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
}
