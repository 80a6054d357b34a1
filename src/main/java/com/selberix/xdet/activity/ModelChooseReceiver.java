/*
 * Broadcast receiver tied to one ModelChooseTableActivity. On any broadcast it marks the header's
 * submit status as submitted in the secondary text color, then reloads the module list through
 * initModelChoose; the intent's contents are ignored.
 */
package com.selberix.xdet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selberix.xdet.R;

/**
 *接受消息广播
 */
class ModelChooseReceiver extends BroadcastReceiver{
	final ModelChooseTableActivity activity;

	ModelChooseReceiver(ModelChooseTableActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.postStatusText.setText("已提交");
		activity.postStatusText.setTextColor(activity.getResources().getColor(
				R.color.secondary_text_color));
		activity.initModelChoose();
	}
}
