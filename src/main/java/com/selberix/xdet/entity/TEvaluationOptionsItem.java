/*
 * Adds a selected flag to an evaluation option. The id, name and sort number pass to the
 * superclass as given.
 */
package com.selberix.xdet.entity;

/**
 * 学生评教的指标选项
 */
public class TEvaluationOptionsItem extends EvaluationOptionsItem {
	/**
	 * 1 = 已选中, 0 = 未选中
	 */
	private int status;

	public TEvaluationOptionsItem(String itemID, String itemName, String sortNo, int status) {
		super(itemID, itemName, sortNo);
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * The value is stored as given, with no check that it is 1 or 0.
	 */
	public void setStatus(int status) {
		this.status = status;
	}
}
