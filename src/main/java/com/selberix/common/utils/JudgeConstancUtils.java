package com.selberix.common.utils;

import com.selberix.xdet.Constant;

/**
 * 常用判断
 */
public class JudgeConstancUtils {

	/**
	 * The fixed senders of the school's push messages. APP_UPDATA is left out: its message
	 * starts an update check, not a notification.
	 */
	private static final String[] PUSH_IDS = { Constant.PushId.NOTIC,
			Constant.PushId.STUDENT_WORK, Constant.PushId.STUDENT_PERFORMANCE,
			Constant.PushId.STUDENT_ATTACE, Constant.PushId.CHOOSE_TABLE,
			Constant.PushId.STUDENT_EVAL, Constant.PushId.TEACHER_EVAL,
			Constant.PushId.STUDENT_COMMENT, Constant.PushId.TIME_TABLE };

	/**
	 * True for null, "" and text of blanks only.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * True when the jid is one of the push senders of Constant.PushId, e.g.
	 * "40001001@127.0.0.1".
	 */
	public static boolean isPashId(String jid) {
		for (String id : PUSH_IDS) {
			if (id.equals(jid)) {
				return true;
			}
		}
		return false;
	}

}
