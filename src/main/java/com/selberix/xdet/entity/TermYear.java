/*
 * Mutable holder for one term record: an ID, a name, a parent ID and three integers (type, active,
 * sortNo), all set in the constructor and exposed through plain getters and setters. No validation
 * or ordering happens here, so sortNo matters only where other code reads it.
 */
package com.selberix.xdet.entity;

public class TermYear {
	private String termID;
	private String termName;
	private String parentID;
	private int type;
	private int active;
	private int sortNo;

	public TermYear(String termID, String termName, String parentID, int type, int active, int sortNo) {

		this.termID = termID;
		this.termName = termName;
		this.parentID = parentID;
		this.type = type;
		this.active = active;
		this.sortNo = sortNo;

	}

	public int getActive() {
		return active;
	}

	public String getParentID() {
		return parentID;
	}

	public int getSortNo() {
		return sortNo;
	}

	public String getTermID() {
		return termID;
	}

	public String getTermName() {
		return termName;
	}

	public int getType() {
		return type;
	}

	public void setActive(int active) {
		this.active = active;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}

	public void setTermID(String termID) {
		this.termID = termID;
	}

	public void setTermName(String termName) {
		this.termName = termName;
	}

	public void setType(int type) {
		this.type = type;
	}

}
