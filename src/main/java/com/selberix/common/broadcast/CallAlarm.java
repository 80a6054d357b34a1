/*
 * Receives a broadcast and forwards its "message" string extra to a newly started Alarmalert
 * activity.
 */
package com.selberix.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.activity.Alarmalert;

public class CallAlarm extends BroadcastReceiver {

	public void onReceive(Context context, Intent intent) {
		Intent intents = new Intent(context, Alarmalert.class);
		ZBLog.e("CallAlarm", "Message = " + intent.getStringExtra("message"));
		// 在BroadcastReceiver中启动Activity至少要加上Intent.FLAG_ACTIVITY_NEW_TASK
		intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Copies the incoming extra unchanged; a broadcast without "message" yields null here, so
		// the activity also receives null.
		intents.putExtra("message", intent.getStringExtra("message"));
		context.startActivity(intents);

	}

}
