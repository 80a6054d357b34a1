package com.selberix.common.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 设备相关的工具
 */
public class Utils {

	/**
	 * The memory class of this device: the heap limit of the app, in megabytes.
	 */
	public static int getMemoryClass(Context context) {
		return ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
	}

}
