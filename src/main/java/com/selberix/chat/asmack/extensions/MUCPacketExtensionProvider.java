/*
 * Parses the server's list of rooms the user belongs to, together with the user's last logout
 * time. Each room element becomes ContentValues for a group row, posted to a Handler that stores
 * it through ChatPersistence on the Handler's thread. A time element updates the role's logout
 * time directly. At the closing query tag it broadcasts that room info is loaded and returns null.
 */
package com.selberix.chat.asmack.extensions;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.selberix.chat.dbmanager.ChatPersistence;
import com.selberix.chat.entity.MUCInfo;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.XDApplication;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MUCPacketExtensionProvider implements IQProvider {
	XDApplication app;
	public MUCPacketExtensionProvider(Application app){
		this.app=(XDApplication) app;
	}
	@Override
	public IQ parseIQ(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		int eventType = parser.getEventType();
		while (true) {
			if (eventType == XmlPullParser.START_TAG) {
				if ("room".equals(parser.getName())) {
					// The account attribute is used as both the account and the nickname of the
					// MUCInfo.
					String nickname = parser.getAttributeValue("", "account");
					String roomname = parser.getAttributeValue("", "roomname");
					String room = parser.nextText();
					MUCInfo info = new MUCInfo();
					info.setAccount(nickname);
					info.setRoom(room);
					info.setNickname(nickname);
					info.setRoomname(roomname);
					// groupID is read back in the handler as the key for insertGroup; gimage
					// starts empty and gnumber starts at 0.
					ContentValues values = new ContentValues();
					values.put("user", app.getRole().getUserID());
					values.put("groupID", info.getRoom());
					values.put("gname", info.getRoomname());
					values.put("gimage", "");
					values.put("gnumber", 0);
					Message message = new Message();
					message.what = 1;
					message.obj = values;
					// The insert is deferred to the handler's thread, so rows may be stored after
					// parsing has moved on and after the done broadcast has been sent.
					handler.sendMessage(message);
					ZBLog.e("群消息", info.toString());
				}else if ("time".equals(parser.getName())) {
					String time = parser.nextText();
					app.getRole().setLogoutTime(time);
					ZBLog.e("最后离线时间：", time);
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if ("query".equals(parser.getName())) {
					Intent i=new Intent("com.selberix.xdet.LOAD_USER_ROOM_INFO_DONE");
					app.sendBroadcast(i);
					return null;
				}
			}
			eventType = parser.next();
		}
	}
	
	/**
	 * Built with no Looper argument, so it binds to the Looper of the thread that constructs this
	 * provider; that thread must have a Looper, or the Handler constructor throws.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Code 1 is the only message handled; any other message is dropped.
			if (msg.what==1) {
				ContentValues values = (ContentValues) msg.obj;
				ChatPersistence.getInstance(app).insertGroup(app.getRole().getUserID(),
						(String)values.get("groupID"),values);
			}
		}

	};
}
