package com.selberix.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 异步加载图片到ImageView: pictures are fetched and decoded by the image loader (which must have
 * been initialised, as BaseActivity does), and kept in an ImageCache.
 */
public class ImageWorker {

	/**
	 * The caches by tag, so that every worker given the same tag shares one cache.
	 */
	private static final Map<String, ImageCache> CACHES = new HashMap<String, ImageCache>();

	private ImageCache.ImageCacheParams mCacheParams;
	private ImageCache mImageCache;
	/** The URL each view is waiting for, so that a recycled row gets only its own picture. */
	private final Map<ImageView, String> mPending = new WeakHashMap<ImageView, String>();

	public static ImageWorker newInstance(Context context) {
		return new ImageWorker();
	}

	/**
	 * Sets the parameters that loadBitmap uses, and the cache kept under tag. The last call
	 * wins.
	 */
	public void addParams(String tag, ImageCache.ImageCacheParams params) {
		synchronized (CACHES) {
			ImageCache cache = CACHES.get(tag);
			if (cache == null) {
				cache = new ImageCache(params);
				CACHES.put(tag, cache);
			}
			mImageCache = cache;
		}
		mCacheParams = params;
	}

	/**
	 * Shows the picture at url in imageView: at once when it is cached, else the loading
	 * picture until it arrives. addParams must have been called.
	 */
	public void loadBitmap(String url, final ImageView imageView) {
		Bitmap bitmap = mImageCache.getBitmapFromMemCache(url);
		if (bitmap != null) {
			mPending.remove(imageView);
			imageView.setImageBitmap(bitmap);
			return;
		}
		mPending.put(imageView, url);
		if (mCacheParams.loadingResId != 0) {
			imageView.setImageResource(mCacheParams.loadingResId);
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisc(true).build();
		ImageSize size = new ImageSize(mCacheParams.reqWidth, mCacheParams.reqHeight);
		final ImageCache cache = mImageCache;
		ImageLoader.getInstance().loadImage(url, size, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (loadedImage == null) {
							return;
						}
						cache.addBitmapToCache(imageUri, loadedImage);
						if (imageUri.equals(mPending.get(imageView))) {
							mPending.remove(imageView);
							imageView.setImageBitmap(loadedImage);
						}
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						ZBLog.e("ImageWorker", imageUri + " " + failReason.getType());
					}
				});
	}

}
