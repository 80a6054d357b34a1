package com.selberix.common.utils;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * 录音: records the microphone to an AMR file and reports its loudness.
 */
public class SoundMeter {

	private MediaRecorder mRecorder = null;

	/**
	 * Starts recording to dir + name, e.g. (Constant.Audio_Path, "20150601120000.amr"). Does
	 * nothing while a recording runs.
	 */
	public void start(String dir, String name) {
		if (mRecorder != null) {
			return;
		}
		FileExploer.createPath(dir);
		mRecorder = new MediaRecorder();
		try {
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(dir + name);
			mRecorder.prepare();
			mRecorder.start();
		} catch (IOException e) {
			ZBLog.e("SoundMeter", e.toString());
			release();
		} catch (RuntimeException e) {
			ZBLog.e("SoundMeter", e.toString());
			release();
		}
	}

	/**
	 * Ends the recording and closes its file.
	 */
	public void stop() {
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				// stop() fails when nothing was recorded yet, e.g. on a very short press
				ZBLog.e("SoundMeter", e.toString());
			}
			release();
		}
	}

	private void release() {
		mRecorder.release();
		mRecorder = null;
	}

	/**
	 * The loudness since the last call, about 0 (silence) to 12 (the loudest); 0 when not
	 * recording.
	 */
	public double getAmplitude() {
		if (mRecorder != null) {
			return mRecorder.getMaxAmplitude() / 2700.0;
		}
		return 0;
	}

}
