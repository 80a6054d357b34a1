/*
 * Holds one chat message, with sender, text, date, attached file details and a send or download
 * state, and carries it between Android components as a Parcelable. writeToParcel writes the
 * fields in a fixed order, and ChatEntityCreator reads them back in that same order into a new
 * instance, so the two must change together. Equality and hashing use only the user field.
 */
package com.selberix.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatEntity implements Parcelable, Cloneable {

	/**
	 * Stays at -1 until setMsgID is called; neither constructor sets it.
	 */
	private int msgID = -1;

	private String ofMsgID;
	private String user;
	private String userName;
	private String nickname;
	private String message;
	private String date;
	private String type;
	//未读消息数目
	private int unReadCount;
	//收发状态
	private SEND_STATUS status;
	//消息类别(自定义)
	private MsgEntity.MsgType  chatType;
	private int contentType;
	private String from;

	/**
	 * writeToParcel stores a constant's name and ChatEntityCreator maps it back with valueOf, so
	 * both ends must know the same names.
	 */
	public enum SEND_STATUS {
		resend, sending, sended, fail, download, downloading, undownload, canceldownload, cancelsend;
	}

	private String fileName;
	private String fileSize;
	private String filePath;


	public String getPreview() {
		return preview;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	private String preview;

	/**
	 * Leaves user, message, date, type, from and the file fields null; ChatEntityCreator starts
	 * from this constructor and then overwrites every field.
	 */
	public ChatEntity() {
		nickname = "";
		preview = "";
		this.ofMsgID = "";
		status = SEND_STATUS.sended;
	}

	/**
	 * Unlike the no-argument constructor, this one also sets contentType to 0 and from to an empty
	 * string.
	 */
	public ChatEntity(String user, String userName, String message,
			String date, String type) {
		super();
		this.user = user;
		this.userName = userName;
		this.message = message;
		this.date = date;
		this.type = type;
		this.contentType=0;
		nickname = "";
		preview = "";
		ofMsgID = "";
		this.from = "";
		status = SEND_STATUS.sended;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public SEND_STATUS getStatus() {
		return status;
	}

	public void setStatus(SEND_STATUS status) {
		this.status = status;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getOfMsgID() {
		return ofMsgID;
	}

	public void setOfMsgID(String ofMsgID) {
		this.ofMsgID = ofMsgID;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public MsgEntity.MsgType getMsgType() {
		return chatType;
	}

	public void setMsgType(MsgEntity.MsgType msgType) {
		this.chatType = msgType;
	}

	public int getUnReadCount() {
		return unReadCount;
	}

	public void setUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getMsgID() {
		return msgID;
	}

	public void setMsgID(int msgID) {
		this.msgID = msgID;
	}

	/**
	 * Two entities are equal when their user values match or are both null, so any two messages
	 * from one user compare equal; hashCode uses the same field to stay consistent with this.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ChatEntity)) {
			return false;
		}
		ChatEntity chatMsgEntity = (ChatEntity) obj;
		return user == null ? chatMsgEntity.user == null : user.equals(chatMsgEntity.user);
	}

	@Override
	public int hashCode() {
		return user == null ? 0 : user.hashCode();
	}

	@Override
	public String toString() {
		// The value labelled msgType here is contentType, not chatType.
		return "Messages [user=" + user + ", message=" + message + ", date="
				+ date + ", type=" + type + ", unReadCount=" + unReadCount
				+ ", msgType=" + contentType + ", fileName=" + fileName
				+ ", fileSize=" + fileSize + ", filePath=" + filePath + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * This write order is the parcel layout that ChatEntityCreator reads; any added, removed or
	 * moved write needs the same change there.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ofMsgID);
		dest.writeInt(msgID);
		dest.writeString(user);
		dest.writeString(userName);
		dest.writeString(nickname);
		dest.writeString(message);
		dest.writeString(date);
		dest.writeString(type);
		dest.writeInt(unReadCount);
		// String.valueOf turns an unset chatType into the text "null", which the creator maps back
		// to null.
		dest.writeString(String.valueOf(chatType));
		dest.writeInt(contentType);
		dest.writeString(fileName);
		dest.writeString(fileSize);
		dest.writeString(filePath);
		dest.writeString(preview);
		dest.writeString(from);
		dest.writeString(String.valueOf(status));
	}

	public static final Parcelable.Creator<ChatEntity> CREATOR = new ChatEntityCreator();

	/**
	 * super.clone copies each field, and since all are primitives, Strings or enum constants, the
	 * copy shares no mutable state with the original; the catch branch cannot run because the
	 * class implements Cloneable.
	 */
	@Override
	public ChatEntity clone() {
		ChatEntity chatMessageAll = null;
		try {
			chatMessageAll = (ChatEntity) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return chatMessageAll;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

}
