/*
 * Comment record that can be placed in an Android Bundle or Intent because it implements
 * Parcelable. writeToParcel writes the six fields in one fixed order, and CREATOR reads them back
 * in that same order into an instance made by the no-argument constructor. The setters and getters
 * are plain field access with no checks.
 */
package com.selberix.xdet.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class StudentComment implements Parcelable{
	private String commentID; // 学生评语ID
	private String termYear;// 学年
	private String content; // 评语内容
	private String teacher; // 评语老师
	private String date;// 评语日期
	private int sortNo;// 排序

	
	
	//parcel parcelable
	public static final Creator CREATOR = new Creator(){
		
		@Override
		public StudentComment[] newArray(int size) {
			return new StudentComment[size];
		}

		@Override
		public StudentComment createFromParcel(Parcel in) {
			// Reads must mirror writeToParcel exactly, five strings then one int; reordering
			// either side silently mixes up fields.
			StudentComment comment  = new StudentComment();
			comment.setCommentID(in.readString());
			comment.setTermYear(in.readString());
			comment.setContent(in.readString());
			comment.setTeacher(in.readString());
			comment.setDate(in.readString());
			comment.setSortNo(in.readInt());
			return comment;
		}
	};
	
	/**
	 * Needed by createFromParcel, which fills the fields through setters.
	 */
	public StudentComment(){
		
	}
	
	public StudentComment(String commentID, String termYear, String content,
			String teacher, String date, int sortNo) {
		super();
		this.commentID = commentID;
		this.termYear = termYear;
		this.content = content;
		this.teacher = teacher;
		this.date = date;
		this.sortNo = sortNo;
	}

	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors.
		return 0;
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

	public int getSortNo() {
		return sortNo;
	}

	public String getTeacher() {
		return teacher;
	}

	public String getTermYear() {
		return termYear;
	}

	public void setCommentID(String commentID) {
		this.commentID = commentID;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public void setTermYear(String termYear) {
		this.termYear = termYear;
	}

	@Override
	public String toString() {
		return "StudentComment [commentID=" + commentID + ", termYear="
				+ termYear + ", content=" + content + ", teacher=" + teacher
				+ ", date=" + date + ", sortNo=" + sortNo + "]";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the contract with createFromParcel; a new field must be added at the same
		// position in both.
		dest.writeString(commentID);
		dest.writeString(termYear);
		dest.writeString(content);
		dest.writeString(teacher);
		dest.writeString(date);
		dest.writeInt(sortNo);
	}


	
	


}
