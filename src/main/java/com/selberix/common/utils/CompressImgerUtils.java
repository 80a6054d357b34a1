/*
 * Shrinks photos in four steps: it picks target dimensions, decodes with a sample size, scales to
 * the exact size, and re-encodes as JPEG at falling quality until the bytes fit a limit.
 * compressImage aims at about 100 KB and compressMinImage at about 5 KB. The other methods chain
 * scaling with these, and two of them write the result through BitmapUtils.
 */
package com.selberix.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 完成 图像的压缩
 */
public class CompressImgerUtils {

	/**
	 * 计算BitmapFactory 的options.inSampleSize参数
	 * 
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// The ratio uses the shorter side. For example, a 1920x1080 source with target 960x540
		// gives round(1080/540) = 2, and a source within both targets keeps 1.
		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}
		return inSampleSize;
	}

	/**
	 * 压缩头像,消息
	 * 
	 * @param image
	 * @return
	 */
	public static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 90;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		// The loop continues only while the output is at least 101×1024 bytes. Quality stops at 0
		// even if the image is still larger, after at most nine re-encodes.
		while (baos.toByteArray().length / 1024 > 100 && options > 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			options -= 10;// 每次都减少10
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			ZBLog.e("图片压缩：",
					"压缩质量：" + options + " " + "大小 ：" + baos.toByteArray().length);
		}
		ByteArrayInputStream isBm =
				new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		// Returns a new bitmap decoded from the JPEG bytes, so any transparency is lost and the
		// input bitmap is left untouched.
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}

	/**
	 * 压缩照片
	 * 
	 * @param bitmap
	 * @param saveImgerPath
	 * @param maxWH
	 * @param maxHeightWH
	 * @return
	 */
	public static Bitmap compressImgerByBitmap(Bitmap bitmap,
			String saveImgerPath, int maxWH,int maxHeightWH) {
		int h = bitmap.getHeight();
		int w = bitmap.getWidth();

		// 按较长的一边保持比例缩放
		if (w > h) {
			// The longer side gets its limit and the other side is scaled to match. For example,
			// 4000x3000 with maxWH 800 gives 800x600; a smaller source is scaled up.
			maxHeightWH = h * maxWH / w;
		} else {
			maxWH = w * maxHeightWH / h;
		}

		bitmap = Bitmap.createScaledBitmap(bitmap, maxWH, maxHeightWH, false);
		bitmap 	=compressImage(bitmap);
		BitmapUtils.saveImg(bitmap, saveImgerPath);
		return bitmap;
	}

	/**
	 * 压缩照片,可能生成更大的图片
	 * 
	 * @param imgerPath
	 * @param saveImgerPath
	 * @return
	 */
	public static Bitmap compressMaxImager(String imgerPath,
			String saveImgerPath) {

		final int MAX_WIDTH = 960;
		final int MAX_HEIGHT = 540;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// A bounds-only decode loads no pixels and only fills outWidth and outHeight.
		opt.inJustDecodeBounds = true;
		Bitmap imger = BitmapFactory.decodeFile(imgerPath, opt);

		int height = opt.outHeight;
		int width = opt.outWidth;

		// Portrait images, and images with a side within the limits, shrink only when too large,
		// e.g. 1080x1920 becomes 303x540. Landscape images over both limits take width 960, e.g.
		// 1920x1080 becomes 960x540.
		if (width < height || width <= MAX_WIDTH || height <= MAX_HEIGHT) {
			// 保持比例转换
			if (width >= height && width > MAX_WIDTH) {
				height = MAX_WIDTH * height / width;
				width = MAX_WIDTH;
			}
			if (height >= width && height > MAX_HEIGHT) {
				width = MAX_HEIGHT * width / height;
				height = MAX_HEIGHT;
			}
		} else {
			height = MAX_WIDTH * height / width;
			width = MAX_WIDTH;
		}
		// opt still holds the original bounds, so the decode is first reduced coarsely and
		// createScaledBitmap then sets the exact size.
		opt.inSampleSize = calculateInSampleSize(opt, width, height);
		opt.inJustDecodeBounds = false;
		imger = BitmapFactory.decodeFile(imgerPath, opt);
		imger = Bitmap.createScaledBitmap(imger, width, height, false);
		imger = compressImage(imger);
		// Only the saved copy is rotated by the photo's recorded orientation; the returned bitmap
		// keeps the decoded orientation.
		BitmapUtils.saveImg(
				BitmapUtils.rotateBitmapByDegree(imger,
						BitmapUtils.readPictureDegree(imgerPath)),
				saveImgerPath);
		return imger;
	}

	/**
	 * 专门压缩5kb的头像
	 * 
	 * @param image
	 * @return
	 */
	public static Bitmap compressMinImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 80;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		// Same loop as compressImage, with a 5 KB limit and a starting quality of 80.
		while (baos.toByteArray().length / 1024 > 5 && options > 0) { // 循环判断如果压缩后图片是否大于5kb,大于继续压缩
			options -= 10;// 每次都减少10
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			ZBLog.e("图片压缩：",
					"压缩质量：" + options + " " + "大小 ：" + baos.toByteArray().length);
		}
		ByteArrayInputStream isBm =
				new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}

	public static Bitmap compressMinImager(String imgerPath ) {

		final int MAX_WIDTH = 198;
		final int MAX_HEIGHT = 149;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		Bitmap imger = BitmapFactory.decodeFile(imgerPath, opt);

		int height = opt.outHeight;
		int width = opt.outWidth;

		// Same sizing rules as compressMaxImager with limits of 198x149, except that the height
		// rule needs height strictly greater than width.
		if (width < height || width <= MAX_WIDTH || height <= MAX_HEIGHT) {
			// 保持比例转换
			if (width >= height && width > MAX_WIDTH) {
				height = MAX_WIDTH * height / width;
				width = MAX_WIDTH;
			}
			if (height > width && height > MAX_HEIGHT) {
				width = MAX_HEIGHT * width / height;
				height = MAX_HEIGHT;
			}
		} else {
			height = MAX_WIDTH * height / width;
			width = MAX_WIDTH;
		}
		opt.inSampleSize = calculateInSampleSize(opt, width, height);
		opt.inJustDecodeBounds = false;
		imger = BitmapFactory.decodeFile(imgerPath, opt);
		// The image is first squeezed toward 5 KB, then scaled to the target and passed through
		// the 100 KB loop; it is returned without being saved.
		imger = compressMinImage(imger);
		imger = Bitmap.createScaledBitmap(imger, width, height, false);
		imger = compressImage(imger);
		return imger;
	}

}
