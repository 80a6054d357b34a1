/*
 * Holds one home-screen entry, fixed once by the constructor. no is its int sort key; code is the
 * string that tells which function the entry stands for.
 */
package com.selberix.xdet.entity;

/**
 * 首页的功能模块
 */
public class FunctionModel {
	private String id;
	private int no;// 排序
	private String name;// 模块名称
	private String code;// 模块代码, 与 R.string.code_school_* 比较

	public FunctionModel(String id, int no, String name, String code) {
		this.id = id;
		this.no = no;
		this.name = name;
		this.code = code;
	}

	public String getCode() {
		return code;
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
