/*
 * Groups a max and min with a list of ScoreCourse rows, stored and returned as given.
 */
package com.selberix.xdet.entity;

import java.util.List;

public class ScoreCourseResult {

	private int max;
	private int min;
	private List scoreCourses;

	/**
	 * @param max
	 * @param min
	 * @param scoreCourses
	 *            ArrayList<ScoreCourse>类型数据
	 */
	public ScoreCourseResult(int max, int min, List scoreCourses) {
		super();
		this.max = max;
		this.min = min;
		this.scoreCourses = scoreCourses;
	}

	public int getMax() {
		return max;
	}

	public int getMin() {
		return min;
	}

	public List getScoreCourses() {
		return scoreCourses;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public void setScoreCourses(List scoreCourses) {
		this.scoreCourses = scoreCourses;
	}

}
