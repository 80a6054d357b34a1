/*
 * Holds app-wide constants: message types and read flags, server paths and port, file names,
 * external-storage folders, push account ids, broadcast action strings and the role enum. Most
 * values are final; SERVER_PORT and the two response-status ints are plain mutable statics, so an
 * assignment anywhere changes them for every reader. The storage paths are computed once, when the
 * class is first loaded, from the external storage directory plus XDET and a subfolder, and
 * XDApplication.onCreate passes each of them to FileExploer.createPath.
 */
package com.selberix.xdet;

import android.os.Environment;

public class Constant {

	public static final int PERF_SORT_NAME = 1;

	public static final int PERF_SORT_SCORT = 2;

	public static final String AUDIO = "Audio";
	public static final String TEXT = "Text";
	public static final String IMAGE = "Image";
	public static final String FILE = "File";

	public static final String MESSAGE_INCOMING_TYPE = "IN";
	public static final String MESSAGE_OUTGOING_TYPE = "OUT";

	public static final int NOTIFICATION_ID = 10234;
	/**
	 * Read flags are strings rather than ints, so checks must compare with equals against these
	 * constants.
	 */
	public static final String MSG_READED = "0";
	public static final String MSG_UNREAD = "1";

	/**
	 * Appended to each numeric id in PushId to form a full account address.
	 */
	public static final String USER_SUFFIX = "@127.0.0.1";

	public static final String JSON_RESPONSE_STATUS = "response";
	public static final String JSON_RESPONSE_TIMELINE = "timeline";
	public static final String JSON_RESPONSE_RESULT = "result";

	public static final String FILE_UPLOAD = "/CloudFS/Upload?";
	public static final String FILE_DOWNLOAD = "/CloudFS/Read/";
	public static final String USER_INFO_FILE = "user_data.dat";
	public static final String NOTICE_ALERT_FILE = "notice_alert_cache_file.bat";
	public static final String FRIEND_APPLY_MEG_ID = "friend_apply_meg_id";

	public static final String MY_APP_PACKAGE = "com.selberix.xdet";
	public static final String CommonConfigFileName = "CommonConfigFileName";

	public static final String CLOCK_FILE = "clock_file";
	/**
	 * Not final, unlike the constants above.
	 */
	public static int SERVER_PORT = 5222;
	public static int RESPONSE_STATUS_SUCESS = 1;
	public static int RESPONSE_STATUS_FAIL = 0;
	/**
	 * While this is false, XDApplication.onCreate turns JPush debug mode off.
	 */
	public static final boolean debugger = false;

	/**
	 * Evaluated once at class load; each path ends in a slash so a file name can be appended
	 * directly.
	 */
	public static final String Audio_Path = Environment
			.getExternalStorageDirectory().getPath()
			+ "/XDET"
			+ "/"
			+ Constant.AUDIO + "/";

	public static final String Image_Path = Environment
			.getExternalStorageDirectory().getPath()
			+ "/XDET"
			+ "/"
			+ Constant.IMAGE + "/";

	public static final String File_Path = Environment
			.getExternalStorageDirectory().getPath()
			+ "/XDET"
			+ "/"
			+ Constant.FILE + "/";

	public static final String Cache_Path = Environment
			.getExternalStorageDirectory().getPath() + "/XDET" + "/" + "Cache"
			+ "/";
	
	public static final String ANDROID="0";
	
	public static final String FEATURE_TAG="feature";

	/**
	 * A non-static inner class whose members are compile-time String constants, so they are read
	 * as Constant.PushId.NAME without any instance.
	 */
	public class PushId {

		/**
		 * Each id is a numeric string joined with USER_SUFFIX.
		 */
		public static final String APP_UPDATA = "40009009" + Constant.USER_SUFFIX;

		// 学生
		public static final String NOTIC = "40001001" + Constant.USER_SUFFIX;
		public static final String STUDENT_WORK = "40001002"
				+ Constant.USER_SUFFIX;
		public static final String STUDENT_PERFORMANCE = "40001003"
				+ Constant.USER_SUFFIX;
		public static final String STUDENT_ATTACE = "40001004"
				+ Constant.USER_SUFFIX;
		public static final String CHOOSE_TABLE = "40001005"
				+ Constant.USER_SUFFIX;
		public static final String STUDENT_EVAL = "40001006"
				+ Constant.USER_SUFFIX;

		// 教师

		public static final String TEACHER_EVAL = "40001007"
				+ Constant.USER_SUFFIX;
		public static final String STUDENT_COMMENT = "40001008"
				+ Constant.USER_SUFFIX;
		
		public static final String TIME_TABLE = "40001009"
				+ Constant.USER_SUFFIX;

	}

	public static class Broadcast {
		/**
		 * Intent action strings; a sender and its receivers must use the same constant for the
		 * action to match.
		 */
		public static final String NETWORK_JUDGE_ACTION = "com.selberix.xdet.NETWORKJUDGEBROADCAST";
		public static final String RECIVER_MESSAGE_STRING = "com.selberix.xdet.RECIVER_MESSAGE";
		public static final String LOGIN_SUCCESS = "com.selberix.xdet.LOGIN_SUCCESS";
		public static final String CRUSH_DOWN_LINE = "com.selberix.xdet.CRUSH_DOWN_LINE";
		public static final String RECONNECT_OPENFIRE = "com.selberix.xdet.RECONNECT_OPENFIRE";
		public static final String RECONNECT_RESULT = "com.selberix.xdet.RECONNECT_RESULT";
		public static final String AUTO_RECONNECT_RESULT = "com.selberix.xdet.AUTO_RECONNECT_RESULT";
		/**
		 * Unlike the other actions, this one uses a com.selberix.fspackage prefix.
		 */
		public static final String ACTION_REVICERMSG = "com.selberix.fspackage.ACTION_REVICER_MSG";
		public static final String LASTMESSAGE_INFO_CHANGE = "com.selberix.xdet.LASTMESSAGE_INFO_CHANGE";
		public static final String FRIENDS_INFO_CHANGE = "com.selberix.xdet.FRIENDS_INFO_CHANGE";
		public static final String RECVIER_ROSTER_REQUEST = "com.selberix.xdet.RECVIER_ROSTER_REQUEST";
		public static final String HAD_DEAL_ROSTER_REQUEST = "com.selberix.xdet.HAD_DEAL_ROSTER_REQUEST";
		public static final String USER_NEED_CRENT_ROOM = "com.selberix.xdet.USER_NEED_CRENT_ROOM";
		public static final String SERVER_CREATE_ROOM_DONE = "com.selberix.xdet.SERVER_CREATE_ROOM_DONE";
		public static final String LOAD_MEMBER_DONE = "com.selberix.xdet.LOAD_MEMBER_DONE";
		public static final String LOAD_USER_ROOM_INFO_DONE = "com.selberix.xdet.LOAD_USER_ROOM_INFO_DONE";
		public static final String AUDIO_PLAY_STATUS_CHANGE = "com.selberix.xdet.AUDIO_PLAY_STATUS_CHANGE";
		public static final String MSG_SEND_STATUS = "com.selberix.xdet.MSG_SEND_STATUS";
	}
	
	public static enum AppRoleType {
		student(0), teacher(1), classTeacher(2);
		/**
		 * The int code for the role, returned by value().
		 */
		private int value = 0;

		private AppRoleType(int value) {
			this.value = value;
		}

		/**
		 * Overloads the generated valueOf(String); codes 0 to 2 map back to their constant and any
		 * other code becomes student instead of throwing.
		 */
		public static AppRoleType valueOf(int value) {
			switch (value) {
			case 0:
				return student;
			case 1:
				return teacher;
			case 2:
				return classTeacher;
			default:
				return student;
			}
		}

		public int value() {
			return this.value;
		}
	}

}
