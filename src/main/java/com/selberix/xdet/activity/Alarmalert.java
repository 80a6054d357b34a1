/*
 * Shows an alarm reminder. On creation it starts the PlayMusic service to play the alarm sound and
 * opens a non-cancelable dialog that quotes the "message" extra. Pressing the positive button
 * stops the same service and closes the activity.
 */
package com.selberix.xdet.activity;

import android.content.Intent;
import android.os.Bundle;

import com.selberix.common.dialog.IXDSimpleDialogListener;
import com.selberix.common.dialog.XDSimpleDialogFragment;
import com.selberix.common.service.PlayMusic;

/**
 * @ClassName: Alarmalert
 * @Description: 显示闹钟提醒
 * 
 */
public class Alarmalert extends BaseActivity {

	private static Alarmalert alarmAlert = null;
	private String message;

	private static Alarmalert getInstance() {
		return alarmAlert;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取通知内容
		message = getIntent().getStringExtra("message");

		// 启动Service,播放闹钟的自定义声音
		Intent serviceIntent = new Intent(this, PlayMusic.class);
		startService(serviceIntent);

		// 显示一个窗口，提醒用户关闭提醒声音
		XDSimpleDialogFragment.createBuilder(Alarmalert.this, getSupportFragmentManager())
				.setTitle("消息提醒")
				.setMessage("您在(" + message + ")设置的提醒已经到了")
				.setPositiveButtonText(
						"关闭提醒")
				.setListener(new IXDSimpleDialogListener() {
					
					@Override
					public void onSimpleDialogListener(boolean cancel) {
						// The button press arrives as cancel == false; a callback with cancel true
						// leaves the music playing and the activity open.
						if (cancel == false) {
							Intent serviceIntent = new Intent(Alarmalert.this,
									PlayMusic.class);
							stopService(serviceIntent);
							finish();
						}
					}
				})
				.setCancelable(false).show();
	}

}
