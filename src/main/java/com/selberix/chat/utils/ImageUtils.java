package com.selberix.chat.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.selberix.xdet.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Image thumbnails travel inside messages as base64 JPEG.
 */
public class ImageUtils {

	public static String imgToBase64(Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * Writes the picture to Cache_Path + imageName and returns that path, or null when b64 is not
	 * a picture or can't be written.
	 */
	public static String base64ToBitmap(String b64, String imageName) {
		String path = Base64Utils.base64ToFile(b64, Constant.Cache_Path + imageName);
		if (path != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			if (options.outWidth <= 0) {
				new File(path).delete();
				return null;
			}
		}
		return path;
	}
}
