/*
 * Packet extension that carries a server time string as the value attribute of a time element in
 * the chat:server:time namespace; MessageExtensionProvider rebuilds it from that attribute.
 */
package com.selberix.chat.asmack.extensions;

import org.jivesoftware.smack.packet.PacketExtension;

public class MessageExtension  implements PacketExtension{
	
	  public static final String NAMESPACE_STRING = "chat:server:time";
	  
	  private String time;
	  
	  public MessageExtension(String time){
		  this.time=time;
	  }


	@Override
	public String getElementName() {
		return "time";
	}


	@Override
	public String getNamespace() {
		return NAMESPACE_STRING;
	}

	public String getTime() {
		return time;
	}

	@Override
	public String toXML() {
		// The time is written as given: "123" gives <time xmlns="chat:server:time" value="123"/>,
		// and a null time writes value="null".
		return new StringBuilder("<")
        .append("time")
        .append(" xmlns=\"")
        .append(NAMESPACE_STRING)
        .append("\" value=\"")
        .append(time)
        .append("\"/>").toString();
	}

	
	
	

}
