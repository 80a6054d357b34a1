/*
 * Adds a score string to the option fields that EvaluationOptionsItem takes; sortNo is passed on
 * as a String.
 */
package com.selberix.xdet.entity;

/**
 * 老师评价学生的指标选项, 带分数
 */
public class SEvaluationOptionsItem extends EvaluationOptionsItem {
	private String score;

	public SEvaluationOptionsItem(String itemID, String itemName, String sortNo, String score) {
		super(itemID, itemName, sortNo);
		this.score = score;
	}

	public String getScore() {
		return score;
	}
}
