package com.selberix.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具: orientation, rotation and saving of pictures.
 */
public class BitmapUtils {

	/**
	 * The rotation recorded in the picture's EXIF data: 0, 90, 180 or 270.
	 */
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			ZBLog.e("BitmapUtils", e.toString());
			return 0;
		}
	}

	/**
	 * A copy of bm turned clockwise by degree; bm itself when degree is 0.
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		if (degree == 0 || bm == null) {
			return bm;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),
				matrix, true);
	}

	/**
	 * Saves the bitmap as a JPEG (quality 90) at path; a failure is only logged.
	 */
	public static void saveImg(Bitmap bitmap, String path) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			ZBLog.e("BitmapUtils", e.toString());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					ZBLog.e("BitmapUtils", e.toString());
				}
			}
		}
	}

	/**
	 * How to show the picture: shrunk to fit (FIT_CENTER) when it is larger than the screen,
	 * else at its own size in the middle (CENTER).
	 */
	public static ImageView.ScaleType imageViewScaleType(Context context,
			String imagePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		if (options.outWidth > dm.widthPixels
				|| options.outHeight > dm.heightPixels) {
			return ImageView.ScaleType.FIT_CENTER;
		}
		return ImageView.ScaleType.CENTER;
	}

}
