package com.selberix.common.utils;

import com.selberix.xdet.GlobalParameters;

import java.util.Date;

/**
 * 生成用户数据请求用的Key. The same scheme as AppKeyUtils, but with the school's check key
 * (GlobalParameters.getCheckKey()) and the data server's time.
 */
public class KeyUtils {

	/**
	 * Shared by every instance: today's date until the data server's date is known (see
	 * CommonManager.initKeySystem), then that date, e.g. "2015-06-01".
	 */
	private static String sysTime = null;

	public KeyUtils() {
		if (sysTime == null) {
			sysTime = XDDateUtils.dateToString(new Date());
		}
	}

	public KeyUtils(String time) {
		sysTime = time.replace("\"", "");
	}

	public static String getSysTime() {
		return sysTime;
	}

	/**
	 * 获得一个安全通讯的Key:
	 * key = MD5(按校验密钥取出的参数串字符 + 系统时间末两位).toLowerCase;
	 * 系统时间不足两位时返回空串.
	 */
	public String getKey(String params) {
		String key = "";
		if (sysTime != null && sysTime.length() >= 2) {
			String times = sysTime.substring(sysTime.length() - 2);
			key = MD5.getMD5Str(getTheNeedEncodeString(params) + times)
					.toLowerCase();
		}
		return key;
	}

	/**
	 * The key of the push server's requests for the user uid, made the same way.
	 */
	public static String getPushKey(String uid) {
		return new KeyUtils().getKey(uid);
	}

	/**
	 * For each digit d of the check key, the character d places from the end of "00000000" +
	 * params; e.g. key "31" on "00000000ab" gives "0b".
	 */
	private String getTheNeedEncodeString(String params) {
		String paraStr = "00000000" + params;
		String checkKey = GlobalParameters.getInstance().getCheckKey();
		StringBuilder picked = new StringBuilder();
		for (int i = 0; i < checkKey.length(); i++) {
			int d = Integer.parseInt(String.valueOf(checkKey.charAt(i)));
			picked.append(paraStr.charAt(paraStr.length() - d));
		}
		return picked.toString();
	}

}
