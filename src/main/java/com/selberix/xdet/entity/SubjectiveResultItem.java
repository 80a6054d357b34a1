/*
 * Carries the text of one subjective evaluation answer. The sort number of its question goes to
 * the superclass constructor.
 */
package com.selberix.xdet.entity;

/**
 * 主观题评教结果的一条内容; sortNo 是所属题目的排序
 */
public class SubjectiveResultItem extends EvaluateResultItem {
	private String content;

	public SubjectiveResultItem(int sortNo, String content) {
		super(sortNo);
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
