/*
 * Holds a student ID with an evaluation level and score, all strings. score is not parsed here, so
 * arithmetic needs a conversion first.
 */
package com.selberix.xdet.entity;

/**
 * 老师已评价的学生
 */
public class EvaluatedStudent {
	private String studentID;// 学生ID
	private String level;// 评价等级
	private String score;// 评价分数

	public EvaluatedStudent(String studentID, String level, String score) {
		this.studentID = studentID;
		this.level = level;
		this.score = score;
	}

	public String getLevel() {
		return level;
	}

	public String getScore() {
		return score;
	}

	public String getStudentID() {
		return studentID;
	}
}
