package com.selberix.chat.entity;

/**
 * One row of friends_table. contact is 0 while our request waits for the peer, 1 when both are
 * friends.
 */
public class Friends {

	private String name;
	private int contact;
	private String user;

	public Friends(String name, int contact, String user) {
		this.name = name;
		this.contact = contact;
		this.user = user;
	}

	public String getName() {
		return name;
	}

	public int getContact() {
		return contact;
	}

	public String getUser() {
		return user;
	}
}
