/*
 * Represents an entry in a message list: a user's icon, id, names, latest content, badge count,
 * message type and date, plus a list of child entries. writeToParcel writes the single-value
 * fields first and the child list last, and MsgEntityCreator reads them back in that order,
 * rebuilding each child with the same creator. Equality compares userID only.
 */
package com.selberix.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MsgEntity implements Parcelable {

	/**
	 * 消息类型
	 */
	public enum MsgType {
		//单聊,群聊,自定义通道Custom_Channel,系统消息System
		SingleChat, GroupChat, Custom_Channel,System, chat, groupchat, check;
	}

	private String iconURL;
	private String userID;
	private String userName;
	private String nickname;
	private String content;
	private int badgeCount;
	private MsgType msgType;
	private String date;
	/** 子消息列表 */
	private ArrayList msgEntities = new ArrayList();

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}


	/**
	 * Leaves every field null or zero, except msgEntities, which starts as an empty list.
	 */
	public MsgEntity() {
	};

	public MsgEntity(String iconURL, String userID, String userName,
			String content, int badgeCount, MsgType msgType, String dateStr) {
		super();
		this.iconURL = iconURL;
		this.userID = userID;
		this.userName = userName;
		this.content = content;
		this.badgeCount = badgeCount;
		this.msgType = msgType;
		this.date = dateStr;
		this.nickname = "";
	}

	public int getBadgeCount() {
		return badgeCount;
	}

	public String getContent() {
		return content;
	}

	public String getIconURL() {
		return iconURL;
	}

	public MsgType getMsgType() {
		return msgType;
	}

	public String getUserID() {
		return userID;
	}

	public String getUserName() {
		return userName;
	}

	public ArrayList getMsgEntities() {
		return msgEntities;
	}

	public void setBadgeCount(int badgeCount) {
		this.badgeCount = badgeCount;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}

	public void setMsgType(MsgType formUserType) {
		this.msgType = formUserType;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setMsgEntities(ArrayList msgEntities) {
		this.msgEntities = msgEntities;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * Compares the other object's userID with this one's; msgType, content and the child list play
	 * no part.
	 */
	@Override
	public boolean equals(Object obj) {
		MsgEntity chatListEntity = (MsgEntity) obj;
		return chatListEntity.userID.equals(userID);
	}

	@Override
	public String toString() {
		return "MsgEntity [iconURL=" + iconURL + ", userID=" + userID
				+ ", userName=" + userName + ", nickname=" + nickname
				+ ", content=" + content + ", badgeCount=" + badgeCount
				+ ", msgType=" + msgType + ", date=" + date + ", msgEntities="
				+ msgEntities + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(iconURL);
		dest.writeString(userID);
		dest.writeString(userName);
		dest.writeString(nickname);
		dest.writeString(content);
		dest.writeInt(badgeCount);
		// Writes the enum constant's name, or the text "null" when msgType is unset.
		dest.writeString(String.valueOf(msgType));
		dest.writeString(date);
		dest.writeTypedList(msgEntities);
	}

	/*
	 * Parcelable.Creator用于从Parcel中读取对象的数据，并返回该类的实例对象。
	 */
	public static final Parcelable.Creator<MsgEntity> CREATOR = new MsgEntityCreator();

}
