/*
 * Result line for one option of an objective question. Its ID, name and rate are strings, and the
 * sort number goes to the parent.
 */
package com.selberix.xdet.entity;

/**
 * 客观题评教结果选项; sortNo 是所属题目的排序
 */
public class ObjectiveResultItem extends EvaluateResultItem {
	private String itemID;// 选项ID
	private String itemName;// 选项名称
	private String rate;// 选择比例, 显示为 rate + "%"

	public ObjectiveResultItem(int sortNo, String itemID, String itemName, String rate) {
		// Java requires the super call first, so sortNo reaches EvaluateResultItem before this
		// class stores its own fields.
		super(sortNo);
		this.itemID = itemID;
		this.itemName = itemName;
		this.rate = rate;
	}

	public String getItemID() {
		return itemID;
	}

	public String getItemName() {
		return itemName;
	}

	public String getRate() {
		return rate;
	}
}
