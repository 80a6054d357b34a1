/*
 * Mutable holder for five strings: a date, a week label, a name, a subject and free text content.
 * It can be built whole or empty and filled through setters.
 */
package com.selberix.xdet.entity;

/**
 * 备忘录
 * 
 */
public class Memo {
	/**
	 * date and week are kept as plain strings with no parsing, so nothing here checks that they
	 * agree with each other or are well formed.
	 */
	private String date;
	private String week;
	private String pname;
	private String subject;
	private String content;

	/**
	 * Leaves every field null until the matching setter is called.
	 */
	public Memo() {
		super();
	}

	public Memo(String date, String week, String pname, String subject, String content) {
		super();
		this.date = date;
		this.week = week;
		this.pname = pname;
		this.subject = subject;
		this.content = content;
	}
	
	public String getContent() {
		return content;
	}

	public String getDate() {
		return date;
	}

	public String getPname() {
		return pname;
	}

	public String getSubject() {
		return subject;
	}

	public String getWeek() {
		return week;
	}
	
	public void setContent(String content) {
		this.content = content;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setWeek(String week) {
		this.week = week;
	}
}
