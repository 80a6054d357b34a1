/*
 * Holds one attendance option: an id, a display name and an integer sort number, each replaceable
 * through its setter.
 */
package com.selberix.xdet.entity;

/**
 * 考勤选项列表
 */
public class AttenceOption {

	private String optionID;
	private String optionName;
	private int sortNo;
	
	/**
	 * Stores the three values as given, with no validation, so nulls and any sortNo are accepted.
	 */
	public AttenceOption(String optionID, String optionName, int sortNo) {
		
		this.optionID = optionID;
		this.optionName = optionName;
		this.sortNo = sortNo;
	}
	
	public String getOptionID() {
		return optionID;
	}
	public String getOptionName() {
		return optionName;
	}
	


	public int getSortNo() {
		return sortNo;
	}



	public void setOptionID(String optionID) {
		this.optionID = optionID;
	}
	public void setOptionName(String optionName) {
		this.optionName = optionName;
	}
	
	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}
	
	
}
