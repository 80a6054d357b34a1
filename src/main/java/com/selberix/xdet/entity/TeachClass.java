/*
 * Mutable holder for a class ID, class name and sort number, set by the constructor and changeable
 * through setters with no validation.
 */
package com.selberix.xdet.entity;

public class TeachClass {
	private String classID;
	private String className;
	private int sortNo;

	public TeachClass(String classID,String className,
					int sortNo){
						this.classID = classID;
						this.className = className;
						this.sortNo = sortNo;
	}
		
	public String getClassID() {
		return classID;
	}

	public String getClassName() {
		return className;
	}

	public int getSortNo() {
		return sortNo;
	}

	public void setClassID(String classID) {
		this.classID = classID;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}
	
	
	
}
