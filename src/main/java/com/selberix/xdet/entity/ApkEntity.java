/*
 * Holds one update-package record (download url, text content, a length kept as a string, and an
 * integer update type) and lets it cross Android component boundaries as a Parcelable.
 * writeToParcel and CREATOR must agree on field order: three strings (url, content,
 * contentlength), then one int.
 */
package com.selberix.xdet.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *自动更新
 */
public class ApkEntity implements Parcelable{
	
	private String url;
	private String content;
	private String contentlength;	
	private int updateType;

	public ApkEntity(String url,String content,String contentlength,int updateType){
		this.url = url;
		this.content = content;
		this.contentlength = contentlength;
		this.updateType = updateType;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}



	public String getContent() {
		return content;
	}

	public String getContentlength() {
		return contentlength;
	}

	public int getUpdateType() {
		return updateType;
	}

	public String getUrl() {
		return url;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContentlength(String contentlength) {
		this.contentlength = contentlength;
	}

	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Writes fields in constructor-argument order. Adding or reordering a field here requires the
	 * same change in createFromParcel, or values shift into the wrong fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		dest.writeString(content);
		dest.writeString(contentlength);	
		dest.writeInt(updateType);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		@Override
		public ApkEntity createFromParcel(Parcel source) {
			
			// Java evaluates arguments left to right, so the three readString calls return url,
			// content and contentlength in the order they were written.
			return new ApkEntity(source.readString(),
					               source.readString(),
					               source.readString(),					              					               
					               source.readInt());
		}

		@Override
		public ApkEntity[] newArray(int size) {
			return new ApkEntity[size];
		}

	};
}
