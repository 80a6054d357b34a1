package com.selberix.common.utils;

/**
 * 字符串转换
 */
public class GetStringUtils {

	private static final String[] NUMBERS = { "零", "一", "二", "三", "四", "五",
			"六", "七", "八", "九" };

	/**
	 * The label of the n-th period of a day: 1 gives "第一节", 10 "第十节", 12 "第十二节".
	 */
	public static String getNoStr(int no) {
		return "第" + toChinese(no) + "节";
	}

	/**
	 * Chinese numerals for 0 to 99; larger numbers stay in digits.
	 */
	private static String toChinese(int n) {
		if (n < 0 || n > 99) {
			return String.valueOf(n);
		}
		if (n < 10) {
			return NUMBERS[n];
		}
		int tens = n / 10;
		int ones = n % 10;
		return (tens == 1 ? "" : NUMBERS[tens]) + "十"
				+ (ones == 0 ? "" : NUMBERS[ones]);
	}

}
