/*
 * Rebuilds a ChatEntity from a Parcel by reading values in exactly the order
 * ChatEntity.writeToParcel wrote them and passing each one to the matching setter.
 */
package com.selberix.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

class ChatEntityCreator implements Parcelable.Creator<ChatEntity> {
	@Override
	public ChatEntity createFromParcel(Parcel source) {
		// Starts from the no-argument constructor, whose defaults are all replaced by the reads
		// below.
		ChatEntity messages = new ChatEntity();

		messages.setOfMsgID(source.readString());
		messages.setMsgID(source.readInt());
		messages.setUser(source.readString());
		messages.setUserName(source.readString());
		messages.setNickname(source.readString());
		messages.setMessage(source.readString());
		messages.setDate(source.readString());
		messages.setType(source.readString());
		messages.setUnReadCount(source.readInt());
		// Expects writeToParcel to have written a MsgType constant name, or "null" when unset, at this position.
		String msgType = source.readString();
		messages.setMsgType(msgType == null || "null".equals(msgType) ? null : MsgEntity.MsgType.valueOf(msgType));
		messages.setContentType(source.readInt());
		messages.setFileName(source.readString());
		messages.setFileSize(source.readString());
		messages.setFilePath(source.readString());
		messages.setPreview(source.readString());
		messages.setFrom(source.readString());
		// Reads back the status constant's name; the text "sended", for example, becomes
		// SEND_STATUS.sended.
		messages.setStatus(ChatEntity.SEND_STATUS.valueOf(source.readString()));

		return messages;
	}

	@Override
	public ChatEntity[] newArray(int size) {
		return null;
	}
}
