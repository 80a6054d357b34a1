/*
 * Shows or hides the activity's play-mode bar each time the audio-status broadcast arrives. It
 * asks the shared MediaManager whether audio is playing. If not, it also resets routing and the
 * bar's icon and text, writing straight into fields of the activity passed to the constructor.
 */
package com.selberix.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;

import com.selberix.chat.utils.MediaManager;
import com.selberix.xdet.R;

/**
 * 音频播放状态事件处理
 *智能区分,受到此广播后，监测是否有播放音频
 * true ： 显示音频播放提示栏
 * false : 取消显示音频播放提示栏
 *
 */
class AudioPlayStatusReciver extends BroadcastReceiver{
					
					ChatWindowActivity activity;
					
					AudioPlayStatusReciver(ChatWindowActivity activity){
						this.activity = activity;
					}
				
					@Override
					public void onReceive(Context context, Intent intent) {
						if (MediaManager.getInstance().isPlay()) {
							activity.playModeLayout.setVisibility(View.VISIBLE);
						} else {
							// Restoring MODE_NORMAL here means the next playback starts from
							// normal routing, with the icon and text matching that mode.
							activity.audioManager.setMode(AudioManager.MODE_NORMAL);
							activity.playModeIcon.setImageResource(R.drawable.audio_play_mode_selector1);
							activity.playModeText.setText(R.string.play_mode_earpiece);
							activity.playModeLayout.setVisibility(View.GONE);
						}
					}
	}
