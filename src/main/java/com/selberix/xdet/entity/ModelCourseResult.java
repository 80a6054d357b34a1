/*
 * Pairs an upper and lower bound on how many choices may be picked with the list of options to
 * choose from.
 */
package com.selberix.xdet.entity;

import java.util.List;

/**
 * 课程选择的结果
 * 
 */
public class ModelCourseResult {
	/**
	 * No check keeps min <= max or either non-negative; callers enforcing the range must handle,
	 * for example, max 2 with min 3.
	 */
	private int max;//最多选课数
	private int min;//最少选课数
	private List modelCourses;//选项
	public ModelCourseResult(int max, int min, List modelCourses) {
		super();
		this.max = max;
		this.min = min;
		this.modelCourses = modelCourses;
	}
	public int getMax() {
		return max;
	}
	public int getMin() {
		return min;
	}

	public List getModelCourses() {
		return modelCourses;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public void setModelCourses(List modelCourses) {
		this.modelCourses = modelCourses;
	}
}
