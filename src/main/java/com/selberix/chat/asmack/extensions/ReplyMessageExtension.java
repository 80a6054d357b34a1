package com.selberix.chat.asmack.extensions;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Extension carrying an id in the id attribute of a reply element in the selberix:xmpp:reply
 * namespace. ReplyMessageExtensionProvider rebuilds it from that attribute.
 */
public class ReplyMessageExtension implements PacketExtension {
	public static final String NAMESPACE_STRING = "selberix:xmpp:reply";
	
	private String id;
	
	public ReplyMessageExtension(String replyid){
		this.id=replyid;
	}


	@Override
	public String getElementName() {
		return "reply";
	}


	@Override
	public String getNamespace() {
		return NAMESPACE_STRING;
	}

	public String getId() {
		return id;
	}

	@Override
	public String toXML() {
		return new StringBuilder("<")
        .append("reply")
        .append(" xmlns=\"")
        .append(NAMESPACE_STRING)
        .append("\" id=\"")
        .append(id)
        .append("\"/>").toString();
	}

	
}
