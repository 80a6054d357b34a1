/*
 * Applies a server send receipt to a message already on screen. The broadcast carries a status
 * code, a message ID and a server time; the failure code maps to fail, and any other code maps to
 * sended. The first entity in listMessages with that ID takes the new status and, when given, the
 * server time. The change is then written to ChatPersistence, and the adapter is refreshed.
 */
package com.selberix.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selberix.chat.dbmanager.ChatPersistence;
import com.selberix.chat.entity.ChatEntity;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.Constant;

import java.util.List;

class ChatMsgSendStatusReceiver extends BroadcastReceiver{
		ChatWindowActivity activity;
		
		ChatMsgSendStatusReceiver(ChatWindowActivity activity){
			this.activity = activity;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			int status = intent.getExtras().getInt("status");
			String date,msgid;
			msgid = intent.getExtras().getString("MsgID");
			date = intent.getExtras().getString("time");
			ChatEntity.SEND_STATUS result = ChatEntity.SEND_STATUS.sended;
			if (status == Constant.RESPONSE_STATUS_FAIL) {
				// On failure the server time is discarded, so the entity keeps its local date
				// below.
				date = null;
				result = ChatEntity.SEND_STATUS.fail;
			}
			ZBLog.e("ChatWindowActivity", "收到回执广播："+msgid);
			for (ChatEntity entity : (List<ChatEntity>) activity.listMessages) {
				if(entity.getOfMsgID().equals(msgid)){
					entity.setStatus(result);
					
					String oldDate = entity.getDate();
					// newDate falls back to the current date, but the persistence call still
					// receives the raw date, which is null on failure, along with oldDate to find
					// the row.
					String newDate = date == null ? entity.getDate() : date;
					entity.setDate(newDate);
					
					/***修改消息状态和时间，以服务器返回时间为基准******/
					ChatPersistence.getInstance(context).updateMsgStatusAndDate(activity.userId,entity.getUser(), String.valueOf(entity.getStatus()),date,oldDate);
					// Only the first match in list order is updated, even if several entities
					// share the ID.
					break;
				}
			}
			// The refresh runs even when no ID matched.
			activity.chatAdapter.notifyDataSetChanged();
		}
	}
