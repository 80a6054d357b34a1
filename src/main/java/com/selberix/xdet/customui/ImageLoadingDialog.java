package com.selberix.xdet.customui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.selberix.xdet.R;

/**
 * A small untitled dialog with a spinner and a loading text, shown while a picture loads.
 */
public class ImageLoadingDialog extends Dialog {

	public ImageLoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customui_image_loading);
	}
}
