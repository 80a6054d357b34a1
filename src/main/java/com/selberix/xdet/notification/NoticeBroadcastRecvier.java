/*
 * Handles JPush notification broadcasts. When a notification is received, the extras JSON is
 * parsed; an upgrade push sends the app's update broadcast and clears all notifications. When a
 * notification is opened, notifications are cleared, the extras are packed into a PushBundle, and,
 * if the app is not running, SplashActivity is started with that bundle. Other actions are
 * ignored.
 */
package com.selberix.xdet.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.selberix.common.utils.BroadCastUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.XDApplication;
import com.selberix.xdet.activity.SplashActivity;
import com.selberix.xdet.entity.PushBundle;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeBroadcastRecvier extends BroadcastReceiver {
	private static String TAG = "PUSH_MSG_Recvier";

	@Override
	public void onReceive(Context mContext, Intent intent) {
		String action = intent.getAction();
		XDApplication app = (XDApplication) mContext.getApplicationContext();
		if (action.equalsIgnoreCase(JPushInterface.ACTION_NOTIFICATION_RECEIVED)) {
			Bundle bundle = intent.getExtras();
			String content = bundle
					.getString(JPushInterface.EXTRA_ALERT);
			// Title is read from the EXTRA_NOTIFICATION_TITLE key, separately from the content.
			String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			ZBLog.e(TAG, "content = " + content);
			ZBLog.e(TAG, "title = " + title);
			ZBLog.e(TAG, "extras = " + extras);
			// 处理升级
			try {
				// getString throws JSONException if any of the four keys is missing, even those
				// this branch never uses. The catch below then only prints the trace, so no
				// broadcast is sent.
				JSONObject responseJson = new JSONObject(extras);
				String uid = responseJson.getString("uid");
				String type = responseJson.getString("type");
				String name = responseJson.getString("name");
				String att = responseJson.getString("att");

				// Only a uid equal to this fixed value triggers the update broadcast. Other
				// received pushes are only logged.
				if (uid.equals("40009009")) {// 升级
					// 发送升级广播
					BroadCastUtils.sendMyBroadCast(mContext,
							"com.selberix.common.updataappbroadcast");
					// 清除所有通知
					JPushInterface.clearAllNotifications(mContext);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (action
				.equalsIgnoreCase(JPushInterface.ACTION_NOTIFICATION_OPENED)) {
			JPushInterface.clearAllNotifications(mContext);
			Bundle bundle = intent.getExtras();
			String content = bundle
					.getString(JPushInterface.EXTRA_ALERT);
			String title = bundle.getString(JPushInterface.EXTRA_ALERT);
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			ZBLog.e(TAG, "content = " + content);
			ZBLog.e(TAG, "title = " + title);
			ZBLog.e(TAG, "extras = " + extras);
			// 处理提示
			try {
				// As above, all four keys must be present, or the catch skips building the
				// PushBundle.
				JSONObject responseJson = new JSONObject(extras);
				String uid = responseJson.getString("uid");
				String type = responseJson.getString("type");
				String name = responseJson.getString("name");
				String att = responseJson.getString("att");
				
				ZBLog.e("TAG", "att = "+att);
				PushBundle pb = new PushBundle(uid, type, name, att);
				// 执行点击跳过页面
				if (!app.isAppRunning()) {
					Intent it = new Intent(mContext, SplashActivity.class);
					// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
					// receiver's Context, not from an Activity.
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle b = new Bundle();
					b.putParcelable("pushBundle", pb);
					it.putExtras(b);
					mContext.startActivity(it);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
