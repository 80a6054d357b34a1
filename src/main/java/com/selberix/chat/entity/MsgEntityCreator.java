/*
 * Rebuilds a MsgEntity from a Parcel in the order MsgEntity.writeToParcel wrote it, then reads the
 * child list with MsgEntity.CREATOR, so nested entries are rebuilt the same way at every depth.
 */
package com.selberix.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

class MsgEntityCreator implements Parcelable.Creator<MsgEntity> {
	@Override
	public MsgEntity createFromParcel(Parcel source) {
		MsgEntity chatListEntity = new MsgEntity();

		chatListEntity.setIconURL(source.readString());
		chatListEntity.setUserID(source.readString());
		chatListEntity.setUserName(source.readString());
		chatListEntity.setNickname(source.readString());
		chatListEntity.setContent(source.readString());
		chatListEntity.setBadgeCount(source.readInt());
		// Turns the written constant name back into a MsgType; "GroupChat", for example, becomes
		// MsgType.GroupChat.
		chatListEntity.setMsgType(MsgEntity.MsgType.valueOf(source.readString()));
		chatListEntity.setDate(source.readString());
		ArrayList list = new ArrayList();
		source.readTypedList(list, MsgEntity.CREATOR);
		chatListEntity.setMsgEntities(list);

		return chatListEntity;
	}

	@Override
	public MsgEntity[] newArray(int size) {
		return null;
	}

}
