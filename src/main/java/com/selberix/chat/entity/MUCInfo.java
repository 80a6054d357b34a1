/*
 * Holds the account, room id, nickname and display name of one chat room; only the room and room
 * name can be read back, and all four appear in toString.
 */
package com.selberix.chat.entity;

/**
 * One room of the user's room list, as the server sends it.
 */
public class MUCInfo {

	private String account;
	private String room;
	private String nickname;
	private String roomname;

	public void setAccount(String account) {
		this.account = account;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getRoomname() {
		return roomname;
	}

	public void setRoomname(String roomname) {
		this.roomname = roomname;
	}

	@Override
	public String toString() {
		// Joins the four fields into one line for logging.
		return "MUCInfo [account=" + account + ", room=" + room + ", nickname=" + nickname
				+ ", roomname=" + roomname + "]";
	}
}
