/*
 * Plays one bundled raw audio track as a started, unbound service. The player is built in
 * onCreate, started on each start request, and stopped and released in onDestroy.
 */
package com.selberix.common.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.selberix.xdet.R;

public class PlayMusic extends Service{

	private MediaPlayer myMediaPlayer;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		myMediaPlayer=MediaPlayer.create(this, R.raw.mid_fbl);
		super.onCreate();
	}

	
	@Override
	public void onDestroy() {
		myMediaPlayer.stop();
		myMediaPlayer.release();
		super.onDestroy();
	}
	
	
	@Override
	public void onStart(Intent intent, int startId) {
		
		myMediaPlayer.start();
		super.onStart(intent, startId);
	}

}
