/*
 * Holds the action strings that components use to signal each other, plus two helpers. One
 * registers a receiver for a single action; the other sends a bare intent that carries only that
 * action. A receiver hears only intents whose action matches exactly, so the sender and the
 * receiver must use the same constant.
 */
package com.selberix.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 广播类
 */
public class BroadCastUtils {

	/**
	 * 网络判断广播.
	 */
	public static final String NETWORK_JUDGE_ACTION =
			"com.selberix.jspackage.NETWORKJUDGEBROADCAST";
	/**
	 * 头像上传成功广播.
	 */
	public static final String UPLOAD_HEADIMAGE_SUCCEED =
			"com.selberix.common.uploadheadimage";
	/**
	 * 注册或升级广播.
	 */
	public static final String UPDATE_APP_BROADCAST =
			"com.selberix.common.updataappbroadcast";

	public static final String POST_ATTEN =
			"com.selberix.common.post.atten";

	/**
	 * 提交考勤成功后，首页应该刷新考勤列表
	 */
	public static final String SUBMIT_MODEL_CHOOSETABLE =
			"com.selberix.common.modelchoosetable";

	/**
	 * 提交评价成功后,首页应该刷新评价列表
	 */
	public static final String SUBMIT_SCORE_CHOOSETABLE =
			"com.selberix.common.scorechoosetable";

	/**
	 * 班级成绩选择页面刷新
	 */
	public static final String CHOOSETABLE_DATA_CHANGE =
			"com.selberix.common.choosetable.change";

	/**
	 * 学科排名选择页面刷新
	 */
	public static final String PERF_SORT  =
			"com.selberix.common.perf.sort";
	
	/**
	 *  添加设置闹钟广播
	 */
	public static final String SET_ALARM_CLOCK  =
			"com.selberix.common.set.alarmclock";
	
	/**
	 * 添加教师评价页面广播 
	 */
	public static final String EVAL_TEACHER_DATA_CHANGE  =
			"com.selberix.common.eval.teacher.change";
	
	/**
	 * 添加学生评价页面广播 
	 */
	public static final String  EVAL_STUDENT_DATA_CHANGE  =
			"com.selberix.common.eval.student.change";
	
	/**
	 * 注册广播
	 * 
	 * @param action
	 * @param mReceiver
	 */
	public static void registerMyReceiver(Context mContext, String action,
			BroadcastReceiver mReceiver) {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(action);
		// The highest possible priority orders this receiver ahead of others when a broadcast is
		// delivered in order.
		mFilter.setPriority(Integer.MAX_VALUE);
		// The caller owns this registration and must unregister the receiver from the same context
		// when finished.
		mContext.registerReceiver(mReceiver, mFilter);
	}

	/**
	 * 发送广播
	 */
	public static void sendMyBroadCast(Context mContext, String action) {
		// No extras are set, so receivers learn only that the event happened and must reload any
		// data themselves.
		Intent m = new Intent(action);
		mContext.sendBroadcast(m);
	}

}
