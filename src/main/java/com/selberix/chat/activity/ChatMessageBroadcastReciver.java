/*
 * Handles each incoming-message broadcast by reading the ChatEntity stored under the "Msg" extra
 * and comparing its user with the activity's chat partner. A message for this conversation, unless
 * it is a check-type message, is appended to the shared listMessages and the list scrolls to it. A
 * message for any other conversation only produces a short notice, built from the sender name and
 * text and run through the expression converter.
 */
package com.selberix.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;

import com.selberix.chat.entity.ChatEntity;
import com.selberix.chat.entity.MsgEntity.MsgType;
import com.selberix.chat.utils.FaceConversionUtil;
import com.selberix.xdet.customui.AppMsgUtils;

/**
 * 接收聊天消息的广播接收器
 * 1 聊天消息
 * 2 正在输入的状态
 * 3 图片消息
 */
class ChatMessageBroadcastReciver extends BroadcastReceiver{
		ChatWindowActivity activity;
		
		ChatMessageBroadcastReciver(ChatWindowActivity activity){
			this.activity = activity;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			//从Intent对象中获取消息实体
			ChatEntity chatEntity = (ChatEntity)intent.getExtras().get("Msg");
			// Precondition: the intent carries a ChatEntity under "Msg" with a non-null user;
			// otherwise this line throws inside the receiver.
			if(chatEntity.getUser().equals(activity.user)){
				//用户消息后续处理
				if (chatEntity.getMsgType() != MsgType.check) {
					activity.listMessages.add(chatEntity);
					activity.chatAdapter.notifyDataSetChanged();
					// Selecting size - 1 keeps the message just appended, the newest, in view.
					activity.chatListView.setSelection(activity.listMessages.size()-1);
				}
			}else{
				//如果不是本聊天窗口的消息就只现在提示面板
				String message = "";
				message += chatEntity.getUserName() + ": ";
				if (chatEntity.getMsgType() == MsgType.groupchat) {
					// Example: userName "Team", nickname "Ann" and text "hi" give "Team: Ann:hi",
					// while a one-to-one message from "Bob" gives "Bob: hi".
					message += chatEntity.getNickname() + ":" + chatEntity.getMessage();
					
					SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, message);
					AppMsgUtils.showChatMsg(activity,spannableString);
				}else {
					message += chatEntity.getMessage();
					
					SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, message);
					AppMsgUtils.showChatMsg(activity,spannableString);
				}
			}
		}
	}
