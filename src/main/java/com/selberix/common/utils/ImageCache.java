package com.selberix.common.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存: the bitmaps an ImageWorker has loaded, kept by URL up to a size in bytes.
 */
public class ImageCache {

	private final LruCache<String, Bitmap> mMemoryCache;

	public ImageCache(ImageCacheParams params) {
		mMemoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	public Bitmap getBitmapFromMemCache(String url) {
		return mMemoryCache.get(url);
	}

	public void addBitmapToCache(String url, Bitmap bitmap) {
		mMemoryCache.put(url, bitmap);
	}

	/**
	 * 缓存参数
	 */
	public static class ImageCacheParams {
		/** The size the pictures are decoded to, in pixels. */
		public int reqWidth;
		public int reqHeight;
		/** The drawable shown while a picture loads, and when it fails. */
		public int loadingResId;
		/** The memory cache's size in bytes; 5 MB unless set. */
		public int memCacheSize = 1024 * 1024 * 5;
	}

}
