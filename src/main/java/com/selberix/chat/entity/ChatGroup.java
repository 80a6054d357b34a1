package com.selberix.chat.entity;

/**
 * One row of chat_group: a chat room the user belongs to.
 */
public class ChatGroup {

	private String groupID;
	private String groupName;

	public ChatGroup(String groupID, String groupName) {
		this.groupID = groupID;
		this.groupName = groupName;
	}

	public String getGroupID() {
		return groupID;
	}

	public String getGroupName() {
		return groupName;
	}
}
