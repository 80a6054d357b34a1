/*
 * Parses the server's create-room reply and turns it into app-wide broadcasts instead of a packet.
 * It walks the XML from the current event up to the closing create tag and reads the text of a
 * result element. It broadcasts one intent for "none" and another for "done", and parseIQ returns
 * null on reaching that closing tag.
 */
package com.selberix.chat.asmack.extensions;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.selberix.xdet.XDApplication;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 创建群聊结果返回处理类
 */
public class CreateRoomIQProvider implements IQProvider {
	private XDApplication app;
	public CreateRoomIQProvider(Application app){
		// The Application passed in must be an XDApplication, or this cast throws.
		this.app=(XDApplication) app;
	}
	
	@Override
	public IQ parseIQ(XmlPullParser parser) throws IOException,XmlPullParserException {
		int eventType = parser.getEventType();
		
		while (true) {
			if (eventType == XmlPullParser.START_TAG) {
				if ("result".equals(parser.getName())) {
					String result = parser.nextText();
					Log.e("CreateRoomIQ", "已经跑到这里面来了");
					
					// A result other than "none" or "done" is read and ignored.
					if (result.equals("none")) {
						Intent intent = new Intent("com.selberix.xdet.USER_NEED_CRENT_ROOM");
						app.sendBroadcast(intent);
					}else if (result.equals("done")) {
						Intent intent = new Intent("com.selberix.xdet.SERVER_CREATE_ROOM_DONE");
						app.sendBroadcast(intent);
					}
					
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if ("create".equals(parser.getName())) {
					return null;
				}
			}
			// nextText leaves the parser on the result end tag, so next() moves past it; the loop
			// exits only at the create end tag.
			eventType = parser.next();
		}
	}
}
