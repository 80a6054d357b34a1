package com.selberix.chat.utils;

import android.util.Base64;

import com.selberix.common.utils.ZBLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Base64 for message bodies. NO_WRAP keeps the text on one line; the standard alphabet has none
 * of the '#', '&' and '|' the body is split on.
 */
public class Base64Utils {

	private static final String TAG = "Base64Utils";

	public static String base64Encode(String text) {
		try {
			return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	public static String base64Decode(String b64) {
		try {
			return new String(Base64.decode(b64, Base64.DEFAULT), "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return "";
		}
	}

	/**
	 * The file's bytes as base64, or "" when it can't be read.
	 */
	public static String fileToBase64(String path) {
		File file = new File(path);
		byte[] data = new byte[(int) file.length()];
		try (FileInputStream in = new FileInputStream(file)) {
			int read = 0;
			int n;
			while (read < data.length && (n = in.read(data, read, data.length - read)) > 0) {
				read += n;
			}
			return Base64.encodeToString(data, 0, read, Base64.NO_WRAP);
		} catch (IOException e) {
			ZBLog.e(TAG, "读取文件失败:" + e.toString());
			return "";
		}
	}

	/**
	 * Writes the decoded bytes to targetPath. Returns targetPath, or null for empty or bad input.
	 */
	public static String base64ToFile(String b64, String targetPath) {
		if (b64 == null || b64.trim().length() == 0) {
			return null;
		}
		byte[] data;
		try {
			data = Base64.decode(b64.trim(), Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			ZBLog.e(TAG, "Base64解码失败:" + e.toString());
			return null;
		}
		File file = new File(targetPath);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data);
			return targetPath;
		} catch (IOException e) {
			ZBLog.e(TAG, "写入文件失败:" + e.toString());
			return null;
		}
	}
}
