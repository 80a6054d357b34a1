/*
 * Holds the ID, name and int sort number of one module, all set at construction.
 */
package com.selberix.xdet.entity;

/**
 * 模块选课中可选的模块
 */
public class ModelCourse {
	private String id;
	private String name;
	private int no;// 排序

	public ModelCourse(String id, String name, int no) {
		this.id = id;
		this.name = name;
		this.no = no;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
