/*
 * Builds a request key in three steps: it picks characters from the padded parameter string at
 * positions given by the digits of the app check key, appends the last two characters of a stored
 * time string, and takes a lowercase MD5 digest. The time lives in one static field shared by all
 * instances and set by the constructors.
 */
package com.selberix.common.utils;

import com.selberix.xdet.GlobalParameters;

import java.util.Date;

/**
 * 生成APP安全通讯用的Key.
 */
public class AppKeyUtils {

	private static String sysTime = null;

	public AppKeyUtils() {
		if (sysTime == null) {
			sysTime = XDDateUtils.dateToString(new Date());
		}

	}

	public AppKeyUtils(String time) {
		// Always overwrites the shared time and drops any double quotes, such as those around a
		// quoted JSON value.
		sysTime = time.replace("\"", "");
	}

	/**
	 * 构造APP通讯的校验加密参数串: 按校验密钥中的各位数字, 从末尾取参数串中的字符.
	 */
	private String getAPPTheNeedEncodeString(String mapsString) {

		String signature = "00000000";
		String times = "";
		String paraStr = signature + mapsString;
		int[] randomKey = spliteRandom(GlobalParameters.getInstance()
				.getAppCheckKey());
		for (int i = 0; i < randomKey.length; i++) {
			// Each digit d picks the d-th character from the end, so every digit must lie between
			// 1 and the string length. For example, params "abc" gives 11 characters, and key "13"
			// picks index 10, then 8, giving "ca".
			Character dd = paraStr.charAt(paraStr.length() - randomKey[i]);
			times += String.valueOf(dd);
		}
		return times;
	}

	public static String getSysTime() {
		return sysTime;
	}

	private int[] spliteRandom(String appCheckKey) {
		int[] reusltKey = new int[appCheckKey.length()];
		for (int i = 0; i < appCheckKey.length(); i++) {
			char dd = appCheckKey.charAt(i);
			// A key character that is not a decimal digit makes Integer.valueOf throw
			// NumberFormatException.
			reusltKey[i] = Integer.valueOf(String.valueOf(dd));
		}
		return reusltKey;
	}

	/**
	 * 获得一个安全通讯的Key:
	 * key = MD5(getAPPTheNeedEncodeString(params) + 系统时间末两位).toLowerCase;
	 * 系统时间不足两位时返回空串.
	 * 
	 * @param params
	 * @return
	 */
	public String getAPPKey(String params) {
		String key = "";
		String times = "";
		if (AppKeyUtils.getSysTime() != null
				&& AppKeyUtils.getSysTime().length() >= 2) {
			int iniBeginIndex = AppKeyUtils.getSysTime().length() - 2;
			int iniEndIndex = AppKeyUtils.getSysTime().length();
			times = AppKeyUtils.getSysTime().substring(iniBeginIndex,
					iniEndIndex);
			String paraStr = getAPPTheNeedEncodeString(params);
			String beforeEncodeStr = paraStr + times;
			key = MD5.getMD5Str(beforeEncodeStr).toLowerCase();

			ZBLog.e("getKey:", key+"time"+sysTime);
		}
		return key;

	}

}
