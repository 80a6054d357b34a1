package com.selberix.chat.utils;

import android.media.MediaPlayer;

import com.selberix.common.utils.ZBLog;

/**
 * Plays one voice message at a time. playMusic prepares synchronously, so isPlay() is already
 * true when it returns. The AudioPlayDone of a playback is called once, when it ends, is stopped
 * or fails to start.
 */
public class MediaManager {

	private static final String TAG = "MediaManager";
	private static MediaManager mInstance;

	private MediaPlayer mPlayer;
	private AudioPlayDone mPlayDone;

	public interface AudioPlayDone {
		void audioPlayCompletion();
	}

	public synchronized static MediaManager getInstance() {
		if (mInstance == null) {
			mInstance = new MediaManager();
		}
		return mInstance;
	}

	public void playMusic(String path, AudioPlayDone done) {
		stopPlay();
		mPlayDone = done;
		mPlayer = new MediaPlayer();
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stopPlay();
			}
		});
		try {
			mPlayer.setDataSource(path);
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e) {
			ZBLog.e(TAG, "播放失败:" + e.toString());
			stopPlay();
		}
	}

	public boolean isPlay() {
		return mPlayer != null && mPlayer.isPlaying();
	}

	public void stopPlay() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		if (mPlayDone != null) {
			AudioPlayDone done = mPlayDone;
			mPlayDone = null;
			done.audioPlayCompletion();
		}
	}
}
