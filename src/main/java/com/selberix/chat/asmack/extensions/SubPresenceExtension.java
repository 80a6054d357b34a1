/*
 * Packet extension carrying a display name as the value attribute of a name element in the
 * user:nickname:name namespace; SubPresenceRecProvider rebuilds it from that attribute.
 */
package com.selberix.chat.asmack.extensions;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

public class SubPresenceExtension  implements PacketExtension{
	
	  public static final String NAMESPACE_STRING = "user:nickname:name";
	  
	  private String name;
	  
	  public SubPresenceExtension(String name){
		  this.name=name;
	  }


	@Override
	public String getElementName() {
		return "name";
	}


	@Override
	public String getNamespace() {
		return NAMESPACE_STRING;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toXML() {
		// Escaping keeps names that contain markup characters valid, so "A&B" is written as
		// value="A&amp;B".
		return new StringBuilder("<")
        .append("name")
        .append(" xmlns=\"")
        .append(NAMESPACE_STRING)
        .append("\" value=\"")
        .append(StringUtils.escapeForXML(name))
        .append("\"/>").toString();
	}

	
	
	

}
