/*
 * Runs off the main thread to prepare the picked image for cropping. It reads the source image's
 * rotation, compresses it through tempImagePath, rotates it by that degree and hands the result to
 * the activity's handler.
 */
package com.selberix.xdet.activity;

import android.os.Message;

import com.selberix.common.utils.BitmapUtils;
import com.selberix.common.utils.CompressImgerUtils;

class ImageCompressTask implements Runnable {

	final ExcessiveActivity activity;


	ImageCompressTask(ExcessiveActivity excessiveActivity) {
		activity  = excessiveActivity;
	}

	@Override
	public void run() {
		// The degree is read from the original path, before compression writes the temp file.
		int degree=BitmapUtils.readPictureDegree(activity.imagePath);
		activity.bitmap = CompressImgerUtils.compressMaxImager(activity.imagePath,ExcessiveActivity.tempImagePath);
		activity.bitmap=BitmapUtils.rotateBitmapByDegree(activity.bitmap, degree);
		Message msg = activity.handler.obtainMessage();
		msg.obj = activity.bitmap;
		activity.handler.sendMessage(msg);

	}
}
