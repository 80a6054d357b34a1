package com.selberix.chat.utils;

import com.selberix.xdet.Constant;

import java.io.File;

/**
 * Removes the local files of a message.
 */
public class FileUtils {

	/**
	 * Deletes path. A non-empty name also deletes the full-size picture Image_Path + name that
	 * belongs to the cached thumbnail.
	 */
	public static void deleteCacheFile(String path, String name) {
		if (path != null) {
			new File(path).delete();
		}
		if (name != null && name.length() > 0) {
			new File(Constant.Image_Path + name).delete();
		}
	}
}
