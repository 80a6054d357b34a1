/*
 * Mutable holder for a period's ID, name, an int afternoon marker and an integer sort position.
 */
package com.selberix.xdet.entity;

/*
 * 节
 */

public class Period {
	private String periodID;
	private String name;
	/**
	 * An int rather than a boolean; this class accepts any value and never reads it, so its
	 * meaning is fixed only by the code that sets and reads it.
	 */
	private int afternoon;
	private int sortNo;

	public Period(String periodID, String name, int afternoon, int sortNo) {
		super();
		this.periodID = periodID;
		this.name = name;
		this.afternoon = afternoon;
		this.sortNo = sortNo;
	}

	public int getAfternoon() {
		return afternoon;
	}

	public String getName() {
		return name;
	}

	public String getPeriodID() {
		return periodID;
	}

	public int getSortNo() {
		return sortNo;
	}

	public void setAfternoon(int afternoon) {
		this.afternoon = afternoon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPeriodID(String periodID) {
		this.periodID = periodID;
	}

	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}

}
