package com.selberix.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 文件浏览与文件工具: the listing behind FileSelectActivity, and file helpers.
 */
public class FileExploer {

	/**
	 * The name that stands for "up one level" in a listing; its path is the parent folder.
	 */
	private static final String BACK_TO_UP = "BacktoUp";

	/**
	 * The lists given are not kept: each listing returns new lists.
	 */
	public FileExploer(Context context, List fileNames, List filePaths) {
	}

	/**
	 * The names in dir: folders first, then files, each by name. Below the SD card's root the
	 * first entry is "BacktoUp".
	 */
	public List initFileListInfoGetName(String dir) {
		List names = new ArrayList();
		if (!isRoot(dir)) {
			names.add(BACK_TO_UP);
		}
		for (File file : listFiles(dir)) {
			names.add(file.getName());
		}
		return names;
	}

	/**
	 * The paths in dir, in the order of initFileListInfoGetName; "BacktoUp" pairs with the
	 * parent folder.
	 */
	public List initFileListInfoGetPath(String dir) {
		List paths = new ArrayList();
		if (!isRoot(dir)) {
			paths.add(new File(dir).getParent());
		}
		for (File file : listFiles(dir)) {
			paths.add(file.getPath());
		}
		return paths;
	}

	private static boolean isRoot(String dir) {
		File root = Environment.getExternalStorageDirectory();
		File file = new File(dir);
		return file.getParent() == null || file.equals(root);
	}

	private static File[] listFiles(String dir) {
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return new File[0];
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File lhs, File rhs) {
				if (lhs.isDirectory() != rhs.isDirectory()) {
					return lhs.isDirectory() ? -1 : 1;
				}
				return lhs.getName().compareToIgnoreCase(rhs.getName());
			}
		});
		return files;
	}

	/**
	 * 创建目录, with its missing parents.
	 */
	public static void createPath(String dir) {
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * The size of a file, or of everything in a folder, as text, e.g. "512B", "1.25KB",
	 * "3.40MB"; a missing path gives "0B".
	 */
	public static String getAutoFileOrFilesSize(String path) {
		File file = new File(path);
		long size = file.isDirectory() ? getFolderSize(file) : file.length();
		return formatFileSize(size);
	}

	private static long getFolderSize(File dir) {
		long size = 0;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				size += file.isDirectory() ? getFolderSize(file) : file.length();
			}
		}
		return size;
	}

	private static String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1048576) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1073741824) {
			return df.format(size / 1048576.0) + "MB";
		}
		return df.format(size / 1073741824.0) + "GB";
	}

	/**
	 * 文件大小, in bytes.
	 * 
	 * @throws Exception
	 *             when the file doesn't exist
	 */
	public static long getFileSize(File file) throws Exception {
		if (!file.exists()) {
			throw new java.io.FileNotFoundException(file.getPath());
		}
		return file.length();
	}

	/**
	 * 是否有SD卡
	 */
	public static boolean isExistExstorage() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	public static boolean isFileExist(String path) {
		return new File(path).exists();
	}

}
