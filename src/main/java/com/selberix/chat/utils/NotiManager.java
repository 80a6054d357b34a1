package com.selberix.chat.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.selberix.chat.entity.ChatEntity;
import com.selberix.xdet.Constant;
import com.selberix.xdet.activity.SplashActivity;
import com.selberix.xdet.entity.PushBundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Status-bar notification for a push message (one of the Constant.PushId senders). It always
 * uses id Constant.NOTIFICATION_ID, which the chat screens cancel. A tap starts the app with a
 * "pushBundle" extra, the way a tapped JPush notification does.
 */
public class NotiManager {

	private static final String CHANNEL_ID = "chat_push";

	public static void showDefaultNotification(Context context, ChatEntity entity) {
		// A push message's text is JSON whose "content" is what the user reads.
		String text = entity.getMessage();
		try {
			text = new JSONObject(entity.getMessage()).getString("content");
		} catch (JSONException e) {
			// plain text
		}
		String uid = entity.getUser().replace(Constant.USER_SUFFIX, "");
		Bundle bundle = new Bundle();
		bundle.putParcelable("pushBundle", new PushBundle(uid, String.valueOf(entity.getMsgType()),
				entity.getUserName(), entity.getMessage()));
		Intent intent = new Intent(context, SplashActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtras(bundle);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(entity.getUserName())
				.setContentText(text)
				.setContentIntent(pendingIntent)
				.setAutoCancel(true);
		// From Android 8 a notification shows only on a channel.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送消息",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId(CHANNEL_ID);
		}
		manager.notify(Constant.NOTIFICATION_ID, builder.build());
	}
}
