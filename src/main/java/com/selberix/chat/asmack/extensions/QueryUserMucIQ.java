/*
 * Request carrying an empty query element in the xdet:load:user:muc namespace; with no fields,
 * only the namespace tells the server what to return.
 */
package com.selberix.chat.asmack.extensions;

import org.jivesoftware.smack.packet.IQ;

public class QueryUserMucIQ  extends IQ {
	
	public static final String NAMESPACE="xdet:load:user:muc";
	public static final String ELEMENT="query";

	@Override
	public String getChildElementXML() {
		StringBuffer sbuf=new StringBuffer();
		sbuf.append("<").append(ELEMENT).append(" xmlns=\"").append(NAMESPACE).append("\">");
		sbuf.append("</").append(ELEMENT).append(">");
		return sbuf.toString();
	}

}
