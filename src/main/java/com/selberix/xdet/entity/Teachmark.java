/*
 * Holds one student's exam mark and orders marks by score, highest first. compareTo first tries to
 * parse both scores as floats. If that fails, it normalizes full-width letters and signs with
 * toLetter and compares the text.
 */
package com.selberix.xdet.entity;

import com.selberix.common.utils.ZBLog;

public class Teachmark implements Comparable {
	private String studentID;
	private String code;
	private String name;
	private String score;
	private int rank;

	/**
	 * The fifth argument is stored as score. rank is stored as given and is not derived from
	 * compareTo.
	 */
	public Teachmark(String studentID, String code, String name, String math, int rank) {
		this.studentID = studentID;
		this.code = code;
		this.name = name;
		this.score = math;
		this.rank = rank;
    
	}

	/**
	 * 将字符串中的中文字符中的全角字符转为半角字符
	 * 
	 * @param str
	 * @return
	 */
	private static String toLetter(String str) {
		// Null or empty input is returned as is.
		if (null == str || str.length() == 0) {
			return str;
		}
		StringBuilder sb = new StringBuilder();
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			char c = chars[i];
			// Only full-width letters are shifted: 65313..65338 and 65345..65370 minus 65248 give 65..90 and 97..122.
			if ((c >= 65313 && c <= 65338) || (c >= 65345 && c <= 65370)) { // 是全角字符
				sb.append((char) (c - 65248));
			} else if (c == 65291) { // '＋'
				sb.append("+");
			} else if (c == 65293) { // '－'
				sb.append("-");
			} else {
				sb.append(c);
			}
		}
		String txt = sb.toString();
		return txt;
	}

	/**
	 * Higher score sorts first. Numeric scores compare by value, so 90.5 ranks before 90, and
	 * only equal values count as equal. Scores that are not numeric fall back
	 * to the text order below.
	 */
	public int compareTo(Teachmark scoreItem) {
		String score1 = getScore();
		String score2 = scoreItem.getScore();

		// Any parse failure is logged and falls through to the text comparison, so a pair like
		// "90" and "A" compares as text.
		try {
			float f1 = Float.parseFloat(score1);
			float f2 = Float.parseFloat(score2);
			return Float.compare(f2, f1);
		} catch (Exception e) {
			ZBLog.e("TeachmarkScortComparator", e.toString());
		}

		score1 = toLetter(score1);
		score2 = toLetter(score2);

		int count1 = score1.length();
		int count2 = score2.length();
		int count = Math.min(count1, count2);

		// 从第一个字母开始比
		for (int k = 0; k < count; k++) {
			char char1 = score1.charAt(k);
			char char2 = score2.charAt(k);

			// Letters match regardless of case. At the first real difference the lowercase
			// characters are subtracted: "a" against "B" gives 'a' - 'b' = -1, so "a" sorts first.
			if (char1 != char2) {

				{
					char ch1 = Character.toUpperCase(char1);
					char ch2 = Character.toUpperCase(char2);
					if (ch1 != ch2) {
						ch1 = Character.toLowerCase(ch1);
						ch2 = Character.toLowerCase(ch2);
						if (ch1 != ch2) {
							return ch1 - ch2;
						}
					}
				}

			}
		}

		// When one score is a prefix of the other, a following '+' sorts ahead and a '-' behind.
		// "A" against "A+" returns 1, putting "A+" first, and "A" against "A-" returns -1.
		if (count1 > count2) {
			char ch = score1.charAt(count);
			if ('+' == ch) {
				return -1;
			} else if ('-' == ch) {
				return 1;
			}
		} else if (count1 < count2) {
			char ch = score2.charAt(count);
			if ('+' == ch) {
				return 1;
			} else if ('-' == ch) {
				return -1;
			}
		}

		// With no sign after the shared prefix, the shorter score sorts first.
		return count1 - count2;

	}

	/**
	 * Raw Comparable entry point. The cast throws ClassCastException for any object that is not a
	 * Teachmark.
	 */
	@Override
	public int compareTo(Object o) {
		return compareTo((Teachmark) o);
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public int getRank() {
		return rank;
	}

	public String getScore() {
		return score;
	}

	public String getStudentId() {
		return studentID;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setStudentId(String studentID) {
		this.studentID = studentID;
	}

	@Override
	public String toString() {
		return "Teachmark [studentID=" + studentID + ", code=" + code
				+ ", name=" + name + ", score=" + score + ", rank=" + rank
				+ "]";
	}

}
