/*
 * Holds one elective module's capacity figures as given to the constructor. The class relates none
 * of them: nothing checks that min is at most max, or that include fits count times max.
 */
package com.selberix.xdet.entity;

/**
 * 可选修模块
 */
public class ModelCourseEntity {
	private String id;
	private String name;
	private int no;// 排序
	private int count;// 计划开班数
	private int max;// 班级最多人数
	private int min;// 班级最少人数
	private int include;// 已录取人数

	public ModelCourseEntity(String id, String name, int no, int count, int max, int min, int include) {
		this.id = id;
		this.name = name;
		this.no = no;
		this.count = count;
		this.max = max;
		this.min = min;
		this.include = include;
	}

	public int getCount() {
		return count;
	}

	public String getId() {
		return id;
	}

	public int getInclude() {
		return include;
	}

	public int getMax() {
		return max;
	}

	public int getMin() {
		return min;
	}

	public String getName() {
		return name;
	}
}
