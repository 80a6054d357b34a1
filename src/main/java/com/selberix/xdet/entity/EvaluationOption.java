/*
 * Holds one evaluation option: its ID, name, sort position, free-text content and an untyped list
 * of items, plus two nested enums that turn integer codes into an option kind and a selection
 * mode. Both enums decode any unknown code to a default constant, so decoding never throws and
 * never returns null.
 */
package com.selberix.xdet.entity;

import java.util.List;

/**
 * 教学评价指标
 * 
 */
public class EvaluationOption {
	public enum ObjectiveType {
		multi(0), single(1);

		private int value = 0;

		private ObjectiveType(int value) {
			this.value = value;
		}

		/**
		 * This overloads the compiler-generated valueOf(String); any code other than 0 or 1 falls
		 * to single, so for input 7 the result's value() is 1, not 7.
		 */
		public static ObjectiveType valueOf(int value) {
			switch (value) {
			case 0:
				return multi;
			case 1:
				return single;
			default:
				return single;
			}
		}

		public int value() {
			return this.value;
		}
	}

	public enum EVOptionTYPE {
		objective(0), subjective(1);
		private int value = 0;

		private EVOptionTYPE(int value) {
			this.value = value;
		}

		/**
		 * Same fallback rule: -1 or any code other than 0 and 1 decodes to objective, whose
		 * value() is 0.
		 */
		public static EVOptionTYPE valueOf(int value) {
			switch (value) {
			case 0:
				return objective;
			case 1:
				return subjective;
			default:
				return objective;
			}
		}

		public int value() {
			return this.value;
		}
	}
	private String optionID;
	private String optionName;
	private EVOptionTYPE type;
	private ObjectiveType select;
	private int sortNo;
	private String content;
	/**
	 * Raw List with no element type, so element casts happen in the caller; the getter and setter
	 * pass the same reference through, so changes made through one are seen by all holders.
	 */
	private List eoItems;

	public EvaluationOption(String optionID, String optionName,
			EVOptionTYPE type, ObjectiveType select, int sortNo,
			String content, List eoItems) {
		super();
		this.optionID = optionID;
		this.optionName = optionName;
		this.type = type;
		this.select = select;
		this.sortNo = sortNo;
		this.eoItems = eoItems;
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public List getEoItems() {
		return eoItems;
	}

	public String getOptionID() {
		return optionID;
	}
	public String getOptionName() {
		return optionName;
	}
	public ObjectiveType getSelect() {
		return select;
	}

	public int getSortNo() {
		return sortNo;
	}

	public EVOptionTYPE getType() {
		return type;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setEoItems(List eoItems) {
		this.eoItems = eoItems;
	}

	public void setOptionID(String optionID) {
		this.optionID = optionID;
	}

	public void setOptionName(String optionName) {
		this.optionName = optionName;
	}

	public void setSelect(ObjectiveType select) {
		this.select = select;
	}

	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}

	public void setType(EVOptionTYPE type) {
		this.type = type;
	}
}
