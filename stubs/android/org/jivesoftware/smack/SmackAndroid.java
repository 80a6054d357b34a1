/*
 * Stand-in for the class of Smack's Android build that Smack 3.2.1 lacks. On a phone it set
 * Smack up for Android; here it points Smack's debugger at the console one (3.2.1 would
 * otherwise open a Swing window) and registers the XMPP ping IQ, which the Android build
 * registers for XMPPAPIManager's ping listener.
 */
package org.jivesoftware.smack;

import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.ping.packet.Ping;

import android.content.Context;

public class SmackAndroid {
	private static SmackAndroid instance;

	private SmackAndroid() {
		System.setProperty("smack.debuggerClass", "org.jivesoftware.smack.debugger.ConsoleDebugger");
		ProviderManager.getInstance().addIQProvider("ping", Ping.NAMESPACE, Ping.class);
	}

	public static synchronized SmackAndroid init(Context context) {
		if (instance == null) {
			instance = new SmackAndroid();
		}
		return instance;
	}
}
