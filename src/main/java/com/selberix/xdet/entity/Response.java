/*
 * Wraps an outcome from an HTTP call as a ResponseError, built either from an integer code or
 * directly from a constant. alertString then maps that constant to a user-facing message.
 * ResponseStatus separately decodes 0 and 1, falling back to fail.
 */
package com.selberix.xdet.entity;

/**
 * HTTP 返回结果的封装
 * 
 */
public class Response {

	private ResponseError error;

	/**
	 * Decodes through ResponseError.valueOf: 105 gives selective_exist_error, while an unlisted
	 * code such as 104 gives exce_error. json_error (-2) has no case, so -2 also gives exce_error
	 * and json_error can be set only through the enum constructor.
	 */
	public Response(int errorCode) {
		super();
		this.error = ResponseError.valueOf(errorCode);
	}

	public Response(ResponseError error) {
		super();
		this.error = error;
	}

	public enum ResponseError {
		json_error(-2), network_error(-1), exce_error(0), check_error(100), server_error(
				101), password_error(102), username_error(103), selective_exist_error(
				105), course_upper(106), class_upper(107), down_limit(110), up_limit(
				111);

		/**
		 * Keeps the numeric code so value() returns it: course_upper.value() is 106.
		 */
		private int value = 0;

		private ResponseError(int value) {
			this.value = value;
		}

		public static ResponseError valueOf(int value) {
			switch (value) {
			case -1:
				return network_error;
			case 0:
				return exce_error;
			case 100:
				return check_error;
			case 101:
				return server_error;
			case 102:
				return password_error;
			case 103:
				return username_error;
			case 105:
				return selective_exist_error;
			case 106:
				return course_upper;
			case 107:
				return class_upper;
			case 110:
				return down_limit;
			case 111:
				return up_limit;
			default:
				return exce_error;
			}
		}

		public int value() {
			return this.value;
		}
	}

	public enum ResponseStatus {
		fail(0), success(1);

		private int value = 0;

		private ResponseStatus(int value) {
			this.value = value;
		}

		/**
		 * Any code other than 0 or 1, such as 2, decodes to fail.
		 */
		public static ResponseStatus valueOf(int value) {
			switch (value) {
			case 0:
				return fail;
			case 1:
				return success;
			default:
				return fail;
			}
		}

		public int value() {
			return this.value;
		}
	}

	/**
	 * json_error and server_error share one message. Each current constant has its own case, so
	 * default only matters for a constant added later without a case. A null error makes the
	 * switch throw NullPointerException.
	 */
	public String alertString() {
		String msg = "";

		switch (this.error) {
		case exce_error:
			msg = "没有数据，请稍后再试！";
			break;
		case network_error:
			msg = "网络异常，请检查你的网络连接！";
			break;
		case json_error:
		case server_error:
			msg = "服务器异常，请稍后再试";
			break;
		case check_error:
			msg = "验证失败";
			break;
		case password_error:
			msg = "密码错误，请重新输入";
			break;
		case username_error:
			msg = "您的账号已被锁定！";
			break;
		case selective_exist_error:
			msg = "班级已存在";
			break;
		case course_upper:
			msg = "课程人数达到上限";
			break;
		case class_upper:
			msg = "班级人数达到上限";
			break;
		case down_limit:
			msg = "未达到最小选课数";
			break;
		case up_limit:
			msg = "超出最多选项";
			break;
		default:
			break;
		}
		return msg;
	}

	/**
	 * Returns the constant as decoded, so callers can branch on the kind of error instead of on
	 * the message text.
	 */
	public ResponseError getError() {
		return error;
	}
}
