/*
 * Request payload asking the server for a room's members: the room set through setRoom goes in a
 * room element inside load, in this class's namespace, and an unset room is sent as "null".
 */
package com.selberix.chat.asmack.extensions;

import org.jivesoftware.smack.packet.IQ;

public class LoadRoomMemberIQ extends IQ {

	public static final String NAMESPACE="com:selberix:load:room:member";
	public static final String ELEMENT="load";
	private String room;
	

	@Override
	public String getChildElementXML() {
		StringBuffer sbuf=new StringBuffer();
		sbuf.append("<").append(ELEMENT).append(" xmlns=\"").append(NAMESPACE).append("\">");
		sbuf.append("<room>").append(room).append("</room>");
		sbuf.append("</").append(ELEMENT).append(">");
		return sbuf.toString();
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}
	
}
