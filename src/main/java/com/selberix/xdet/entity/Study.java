/*
 * Holds one study-menu row: the drawable resource id of its icon and its title, both set once in
 * the constructor.
 */
package com.selberix.xdet.entity;

/**
 * 学习菜单的一行: 图标和标题
 */
public class Study {
	private int imageId;// 图标的 drawable 资源ID
	private String name;

	public Study(int imageId, String name) {
		this.imageId = imageId;
		this.name = name;
	}

	public int getImageId() {
		return imageId;
	}

	public String getName() {
		return name;
	}
}
