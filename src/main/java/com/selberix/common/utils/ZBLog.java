package com.selberix.common.utils;

import android.util.Log;

/**
 * 日志工具: a thin wrapper over Log.e, used by the whole app.
 */
public class ZBLog {

	/**
	 * A null message is logged as "null", since Log refuses a null message.
	 */
	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

}
