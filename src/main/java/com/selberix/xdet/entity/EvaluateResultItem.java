/*
 * Holds a single integer sort number for one evaluation result item, with a plain getter and
 * setter.
 */
package com.selberix.xdet.entity;

/**
 * 评教结果选项
 */
public class EvaluateResultItem {

	private int sortNo;
	
	public EvaluateResultItem(int sortNo) {
	
		this.sortNo = sortNo;	
		
	}
	
	public int getSortNo() {
		return sortNo;
	}
	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}
	
}
