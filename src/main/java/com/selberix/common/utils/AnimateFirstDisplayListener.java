/*
 * Fades an image in over 500 ms the first time its URI finishes loading, and just makes it visible
 * on later loads.
 */
package com.selberix.common.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	/**
	 * Static and synchronized, so every listener instance and loader thread shares one record of
	 * shown URIs; the code here only adds to it.
	 */
	static final List displayedImages =
			Collections.synchronizedList(new LinkedList());

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		if (loadedImage != null) {

			// The cast assumes the loader passes only ImageView targets; a null bitmap skips
			// everything.
			ImageView imageView = (ImageView) view;
			imageView.setVisibility(View.VISIBLE);
			boolean firstDisplay = !displayedImages.contains(imageUri);

			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
			}
		}
	}
}
