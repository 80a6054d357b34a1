/*
 * Stand-in for the class of Smack's Android build that Smack 3.2.1 lacks: the XMPP ping IQ
 * (XEP-0199), <ping xmlns='urn:xmpp:ping'/>.
 */
package org.jivesoftware.smackx.ping.packet;

import org.jivesoftware.smack.packet.IQ;

public class Ping extends IQ {
	public static final String NAMESPACE = "urn:xmpp:ping";

	public String getChildElementXML() {
		return getType() == IQ.Type.RESULT ? null : "<ping xmlns='" + NAMESPACE + "'/>";
	}
}
