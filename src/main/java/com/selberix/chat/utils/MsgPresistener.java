package com.selberix.chat.utils;

import android.content.ContentValues;
import android.content.Context;

import com.selberix.chat.dbmanager.ChatPersistence;
import com.selberix.chat.entity.ChatEntity;
import com.selberix.chat.entity.MsgEntity.MsgType;
import com.selberix.xdet.Constant;

/**
 * 消息持久化: stores a sent or received message and brings its session row up to date.
 */
public class MsgPresistener {

	/**
	 * Saves the message under the owner uid with the given read flag (Constant.MSG_UNREAD or
	 * MSG_READED), then replaces the session row of the peer with this message. All friend
	 * requests share the session row Constant.FRIEND_APPLY_MEG_ID. An incoming message adds one
	 * to the row's badge; an outgoing one clears it. The app-update sender gets no session row.
	 */
	public static void savedMessageToDB(Context context, String uid, ChatEntity entity, String readFlag) {
		ChatPersistence cp = ChatPersistence.getInstance(context);
		cp.insertMessage(uid, entity, readFlag);

		String target = entity.getMsgType() == MsgType.check ? Constant.FRIEND_APPLY_MEG_ID : entity.getUser();
		if (Constant.PushId.APP_UPDATA.equals(target)) {
			return;
		}
		int badge = 0;
		if (Constant.MESSAGE_INCOMING_TYPE.equals(entity.getType())) {
			badge = cp.queryBadgeCount(uid, target) + 1;
		}
		ContentValues values = new ContentValues();
		values.put("userid", uid);
		values.put("username", entity.getUserName());
		values.put("nickname", entity.getNickname());
		values.put("targetID", target);
		values.put("content", entity.getMessage());
		values.put("chattype", String.valueOf(entity.getMsgType()));
		values.put("date", entity.getDate());
		values.put("badgecount", badge);
		cp.insertLastestChat(values);
	}
}
