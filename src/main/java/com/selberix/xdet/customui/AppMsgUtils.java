package com.selberix.xdet.customui;

import android.app.Activity;

/**
 * Pops up an incoming chat message ("name: text") over the current activity.
 */
public class AppMsgUtils {
	private static final AppMsg.Style STYLE_CHAT = new AppMsg.Style(4000, 0xff1e88e5);

	public static void showChatMsg(Activity activity, CharSequence msg) {
		AppMsg.makeText(activity, msg, STYLE_CHAT).show();
	}
}
