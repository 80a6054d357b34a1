/*
 * Parses a room member listing and hands it to the app by broadcast instead of returning a packet.
 * Each jid element becomes a GroupMember whose ID is the element text and whose name is its name
 * attribute. At the closing load tag, the collected list goes out as the "member" extra, and
 * parseIQ returns null.
 */
package com.selberix.chat.asmack.extensions;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.selberix.chat.entity.GroupMember;
import com.selberix.xdet.XDApplication;

import java.io.IOException;
import java.util.ArrayList;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LoadRoomMemberIQProvider implements IQProvider{

	private XDApplication app;
	public LoadRoomMemberIQProvider(Application app){
		this.app=(XDApplication) app;
	}
	
	@Override
	public IQ parseIQ(XmlPullParser parser) throws IOException,XmlPullParserException {
		int eventType = parser.getEventType();
		// This list goes to putParcelableArrayListExtra, so GroupMember must be Parcelable.
		ArrayList memberList =new ArrayList();
		while (true) {
			if (eventType == XmlPullParser.START_TAG) {
				if ("jid".equals(parser.getName())) {
					if (memberList == null) {
						memberList = new ArrayList<GroupMember>();
					}
					// getAttributeValue returns null when the name attribute is absent, so the
					// member name may be null.
					String nickname = parser.getAttributeValue("", "name");
					String memberID = parser.nextText();
					GroupMember entity = new GroupMember();
					// Group ID and image are set to empty strings; only the ID and the name come
					// from this reply.
					entity.setGroupID("");
					entity.setMemberID(memberID);
					entity.setMemberName(nickname);
					entity.setMemberImage("");
					memberList.add(entity);
					Log.e("LoadRoomIQ", "已经跑到这里面来了"+memberID+": "
							+nickname);
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if ("load".equals(parser.getName())) {
					Log.e("这里有没有", "没有啊");
					Intent intent = new Intent("com.selberix.xdet.LOAD_MEMBER_DONE");
					// A reply with no jid elements still broadcasts, with an empty list.
					intent.putParcelableArrayListExtra("member", memberList);
					app.getApplicationContext().sendBroadcast(intent);
					return null;
				}
			}
			eventType = parser.next();
		}
	}

}
