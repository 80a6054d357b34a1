/*
 * Holds one evaluation option result: its ID, name, the selected option, the score and a sort
 * number. The score and selected option stay as strings, so no numeric check or conversion happens
 * here, and every field can be changed through its setter.
 */
package com.selberix.xdet.entity;

public class StudentEvaluationResult {
	
		
			private String optionID;
			private String optionName;
			private String selectOpt;
			private String score;
			private int sortNo;
			
			/**
			 * Argument order is optionID, optionName, selectOpt, score, then sortNo; the four
			 * String parameters can be swapped without a compile error.
			 */
			public StudentEvaluationResult(String optionID,String optionName,						
							String selectOpt,String score,int sortNo){
				this.optionID = optionID;
				this.optionName = optionName;
				this.selectOpt = selectOpt;
				this.score = score;
				this.sortNo = sortNo;
			}

			public String getOptionID() {
				return optionID;
			}

			public String getOptionName() {
				return optionName;
			}
			

			public String getScore() {
				return score;
			}

			public String getSelectOpt() {
				return selectOpt;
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
		
			
			public void setScore(String score) {
				this.score = score;
			}
			public void setSelectOpt(String selectOpt) {
				this.selectOpt = selectOpt;
			}
			public void setSortNo(int sortNo) {
				this.sortNo = sortNo;
			}
			
			
	
}
