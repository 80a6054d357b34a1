/*
 * Evaluation result for one option: an id, name, sort number and a raw List of result items. The
 * list is stored by reference as passed in, and getResultItems returns that same object, so
 * changes made through either side are visible to both.
 */
package com.selberix.xdet.entity;

import java.util.List;

/**
 * 评教结果
 */
public class EvaluateResult {

	private String optionID;
	private String optionName;
	private int sortNo;	
	private List resultItems;	
	
	public EvaluateResult(String optionID,String optionName,int sortNo,List resultItems) {
		
		this.optionID = optionID;
		this.optionName = optionName;
		this.sortNo = sortNo;
		this.resultItems = resultItems;
	}
	
	public String getOptionID() {
		return optionID;
	}
	public String getOptionName() {
		return optionName;
	}
	
	public List getResultItems() {
		return resultItems;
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
	
	public void setResultItems(List resultItems) {
		this.resultItems = resultItems;
	}
	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}
	
		
}
