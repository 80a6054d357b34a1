/*
 * Holds one class in an evaluation, fixed by the constructor: its ID, name, sort number and group
 * ID. The getters return them unchecked, null or empty included.
 */
package com.selberix.xdet.entity;

/**
 * 评价中的班级(教学班)
 */
public class EvaluationClass {
	private String classID;// 班级ID
	private String className;// 班级名称
	private int sortNo;// 排序
	private String groupID;// 分组ID

	public EvaluationClass(String classID, String className, int sortNo, String groupID) {
		this.classID = classID;
		this.className = className;
		this.sortNo = sortNo;
		this.groupID = groupID;
	}

	public String getClassID() {
		return classID;
	}

	public String getClassName() {
		return className;
	}

	public String getGroupID() {
		return groupID;
	}

	public int getSortNo() {
		return sortNo;
	}
}
