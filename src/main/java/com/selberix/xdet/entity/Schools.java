/*
 * Holds a school's ID, display name and int sort position, fixed once by the constructor.
 */
package com.selberix.xdet.entity;

/**
 * 学校列表中的学校
 */
public class Schools {
	private String id;
	private String name;
	private int no;// 排序

	public Schools(String id, String name, int no) {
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

	public int getNo() {
		return no;
	}
}
