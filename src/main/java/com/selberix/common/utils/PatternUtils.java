package com.selberix.common.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class PatternUtils {

	private static final Pattern NUMBER = Pattern.compile("^[0-9]+$");

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/**
	 * Digits only, e.g. a phone or QQ number.
	 */
	public static boolean isNumber(String str) {
		return str != null && NUMBER.matcher(str).matches();
	}

	/**
	 * An e-mail address such as "name@example.com".
	 */
	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str).matches();
	}

}
