/*
 * Plain record for one list item carrying an id, title, summary, date and two URL strings, with
 * identity defined by id alone.
 */
package com.selberix.xdet.entity;

public class Article {

	private String id;
	private String title;
	private String summary;
	private String date;
	private String detailURL;
	private String iconURL;
	
	
	public Article(String id, String title, String summary, String date,
			String detailURL, String iconURL) {
		this.id = id;
		this.title = title;
		this.summary = summary;
		this.date = date;
		this.detailURL = detailURL;
		this.iconURL = iconURL;
	}
	
	
	/**
	 * Equality compares only id, so two entries with the same id but different titles or dates
	 * count as the same item in sets and list lookups.
	 */
	public boolean equals(Object obj) {
		return ((Article) obj).id.equals(this.id);
	}

	/**
	 * Hashes only id, matching equals; a null id hashes to 0.
	 */
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	public String getDate() {
		return date;
	}

	public String getDetailURL() {
		return detailURL;
	}

	public String getIconURL() {
		return iconURL;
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


	public void setDetailURL(String detailURL) {
		this.detailURL = detailURL;
	}


	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}


	public void setTitle(String title) {
		this.title = title;
	}



}
