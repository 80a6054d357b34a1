/*
 * Mutable holder for one item's ID, display name and sort key, set by the constructor or setters
 * with no checks.
 */
package com.selberix.xdet.entity;

/**
 * 教学评价选项
 * 
 */
public class EvaluationOptionsItem {
	private String itemID;
	private String itemName;
	/**
	 * Unlike the int sortNo of sibling classes this is a String, so sorting on it directly is
	 * lexical: "10" comes before "9" unless parsed first.
	 */
	private String sortNo;

	public EvaluationOptionsItem(String itemID, String itemName, String sortNo) {
		super();
		this.itemID = itemID;
		this.itemName = itemName;
		this.sortNo = sortNo;
	}
	public String getItemID() {
		return itemID;
	}

	public String getItemName() {
		return itemName;
	}

	public String getSortNo() {
		return sortNo;
	}

	public void setItemID(String itemID) {
		this.itemID = itemID;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setSortNo(String sortNo) {
		this.sortNo = sortNo;
	}
}
