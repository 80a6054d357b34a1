/*
 * Carries four strings between Android components by implementing Parcelable. writeToParcel writes
 * uid, chatType, name and att in that order, and CREATOR reads them back in the same order into a
 * blank instance. Both sides must keep that order.
 */
package com.selberix.xdet.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * javaBean对应push通知的bundle类
 * 
 */
public class PushBundle implements Parcelable {
	private String uid;
	private String chatType;
	private String name;
	private String att;
	
	/**
	 * Needed by CREATOR, which builds an empty object and fills it through the setters.
	 */
	public PushBundle() {
		super();
	}

	public PushBundle(String uid, String chatType, String name,String att) {
		super();
		this.uid = uid;
		this.chatType = chatType;
		this.name = name;
		this.att=att;
	}

	public String getAtt() {
		return att;
	}
	
	public String getChatType() {
		return chatType;
	}

	public String getName() {
		return name;
	}

	public String getUid() {
		return uid;
	}

	public void setAtt(String att) {
		this.att = att;
	}

	public void setChatType(String chatType) {
		this.chatType = chatType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public int describeContents() {
		// 0 means the flattened content holds no file descriptors.
		return 0;
	}

	/**
	 * Order must match createFromParcel exactly; swapping two writes would put, say, the name into
	 * chatType on the receiving side. Null strings go through writeString and come back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.uid);
		dest.writeString(this.chatType);
		dest.writeString(this.name);
		dest.writeString(this.att);
		
	}
	
	
/**
 * Android finds this through the public static field named CREATOR; its raw Creator type means
 * callers cast the result of createFromParcel.
 */
public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		
		@Override
		public PushBundle[] newArray(int size) {
			return new PushBundle[size];
		}
		
		@Override
		public PushBundle createFromParcel(Parcel source) {
			PushBundle p = new PushBundle();
			p.setUid(source.readString());
			p.setChatType(source.readString());
			p.setName(source.readString());
			p.setAtt(source.readString());
			return p;
		}
	};

}
