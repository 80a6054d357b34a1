/*
 * A mutable holder for one score row per course, filled through the constructor and then read or
 * changed through plain getters and setters, with no checks on any value.
 */
package com.selberix.xdet.entity;

public class ScoreCourse {
	private String id;// 科目ID
	private String cid;
	private int no;
	/**
	 * Kept as a String, so it is not parsed or range-checked here.
	 */
	private String score;
	private String rname;
	private String schedule;
	private String tname;
	private String name;

	/**
	 * @param id
	 */
	public ScoreCourse(String id, String cid, int no, String score,
			String rname, String schedule, String tname, String name) {
		super();
		this.id = id;
		this.cid = cid;
		this.no = no;
		this.score = score;
		this.rname = rname;
		this.schedule = schedule;
		this.tname = tname;
		this.name = name;
	}

	public String getCid() {
		return cid;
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

	public String getRname() {
		return rname;
	}

	public String getSchedule() {
		return schedule;
	}

	public String getScore() {
		return score;
	}

	public String getTname() {
		return tname;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setTname(String tname) {
		this.tname = tname;
	}

}
