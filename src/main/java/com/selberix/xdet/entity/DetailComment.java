/*
 * Holds one comment, fixed at construction. date is kept as the given string, with no parsing or
 * format check, so any date ordering needs conversion elsewhere.
 */
package com.selberix.xdet.entity;

/**
 * 班主任给一个学生写的评语
 */
public class DetailComment {
	private String commentID;// 评语ID
	private String content;// 评语内容
	private String teacher;// 评语老师
	private String date;// 评语日期

	public DetailComment(String commentID, String content, String teacher, String date) {
		this.commentID = commentID;
		this.content = content;
		this.teacher = teacher;
		this.date = date;
	}

	public String getCommentID() {
		return commentID;
	}

	public String getContent() {
		return content;
	}

	public String getDate() {
		return date;
	}

	public String getTeacher() {
		return teacher;
	}
}
