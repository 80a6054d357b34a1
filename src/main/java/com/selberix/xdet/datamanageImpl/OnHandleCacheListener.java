/*
 * Callbacks that deliver a cached Bitmap to its target ImageView, or report a failure for that
 * view.
 */
package com.selberix.xdet.datamanageImpl;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 缓存图片
 */
public interface OnHandleCacheListener {
	public void onSetImage(ImageView imageViewTarget, Bitmap mCacheBitmap);
    public void onError(ImageView imageViewTarget);
}
