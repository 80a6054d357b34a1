/*
 * Holds one notice's ID, title, summary, editor, date string and sort position. Identity for
 * equals and hashCode rests on noticeID alone, so collections treat two notices with the same ID
 * as one.
 */
package com.selberix.xdet.entity;

/**
 * 公告
 * 
 */
public class Notices {
	private String noticeID;
	private String title;
	private String summary;
	private String pubEditor;
	private String date;
	/**
	 * sortNo takes no part in equality: two notices with ID "a" but sort positions 1 and 5 are
	 * equal, and adding both to a HashSet keeps only the first.
	 */
	private int sortNo;

	public Notices(String noticeID, String title, String summary,
			String pubEditor, String date, int sortNo) {
		super();
		this.noticeID = noticeID;
		this.title = title;
		this.summary = summary;
		this.pubEditor = pubEditor;
		this.date = date;
		this.sortNo = sortNo;

	}

	/**
	 * Equality depends only on noticeID. An argument that is not a Notices is never equal;
	 * otherwise its noticeID is dereferenced, so it must be non-null.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Notices)) {
			return false;
		}
		return ((Notices) o).noticeID.equals(this.noticeID);
	}

	/**
	 * Matches equals by hashing only noticeID, with a null ID hashing to 0.
	 */
	@Override
	public int hashCode() {
		return noticeID == null ? 0 : noticeID.hashCode();
	}

	public String getDate() {
		return date;
	}

	public String getNoticeID() {
		return noticeID;
	}

	public String getPubEditor() {
		return pubEditor;
	}

	public int getSortNo() {
		return sortNo;
	}

	public String getSummary() {
		return summary;
	}

	public String getTitle() {
		return title;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * Changing the ID of a notice already held in a HashSet or used as a HashMap key changes its
	 * hash, so later lookups for it miss.
	 */
	public void setNoticeID(String noticeID) {
		this.noticeID = noticeID;
	}

	public void setPubEditor(String pubEditor) {
		this.pubEditor = pubEditor;
	}

	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
