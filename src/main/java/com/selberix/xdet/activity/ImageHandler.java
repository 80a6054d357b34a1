/*
 * Receives the prepared bitmap on the main thread and shows it in the crop view when it is
 * non-null. The loading dialog is dismissed in every case.
 */
package com.selberix.xdet.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class ImageHandler extends Handler {

	final ExcessiveActivity activity;

	ImageHandler(ExcessiveActivity excessiveActivity) {
		super();
		activity = excessiveActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj != null) {
			Bitmap temp = (Bitmap) msg.obj;

			activity.imageView.setImageBitmap(temp);
		}
		activity.dialog.dismiss();
	}

}
