/*
 * Builds signed request parameters for teacher attendance calls, sends each request to its own
 * endpoint path over HTTP, and hands the JSON reply to a matching AttenceDataParser method along
 * with the caller's DataParserComplete. Each public method fills a RequestParams from the shared
 * CommonParams (code, version, usually uid), its own arguments and a key from KeyUtils. It then
 * calls a private sender, which issues a GET, or a POST when submitting. The reply comes back
 * through a RequestResponseComplete callback: a JSONObject goes to the parser, and anything else
 * fails the callback with network_error. Calls share no state beyond the constructor fields and
 * can run in any order.
 */
package com.selberix.xdet.datamanager;

import android.content.Context;

import com.selberix.common.network.JsonHttpRequestEngine;
import com.selberix.common.utils.KeyUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.dataparser.AttenceDataParser;
import com.selberix.xdet.dbmanager.AttenPersistence;
import com.selberix.xdet.entity.CommonParams;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.entity.Response.ResponseStatus;
import com.selberix.xdet.interfaces.DataParserComplete;
import com.selberix.xdet.interfaces.RequestResponseComplete;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class TeacherAttenceManager {
	Context context;
	/**
	 * Endpoint paths, fixed at construction, one per operation: timetable, today's status,
	 * options, submission and records. Each is requested by one private sender.
	 */
	private String attenceTBPath;
	private String attenceStatusPath;
	private String attenceOptPath;
	private String postAttencePath;
	private String attenceRercodPath;

	/**
	 * Supplies code and version to every request and uid to most of them. It is read on each call,
	 * not copied, so later changes to this object affect later requests.
	 */
	CommonParams cParams;

	public TeacherAttenceManager(Context context, String attenceTBPath,
			String attenceStatusPath, String attenceOptPath,
			String postAttencePath, String attenceRercodPath,
			CommonParams commonParams) {
		this.context = context;
		this.attenceTBPath = attenceTBPath;
		this.attenceStatusPath = attenceStatusPath;
		this.attenceOptPath = attenceOptPath;
		this.postAttencePath = postAttencePath;
		this.attenceRercodPath = attenceRercodPath;
		this.cParams = commonParams;
	}

	// 考勤选项

	private void getAttenOptionFromDB(DataParserComplete complete) {
		complete.parserCompleteSuccess(AttenPersistence
				.selectAllAttenOption(context));
	}

	private void getAttenceOptions(RequestParams params,
			final DataParserComplete complete) {
		// The callback's status argument is never consulted. Only the type of data decides the
		// branch, so a null or non-object reply is reported as network_error whatever the status
		// was.
		JsonHttpRequestEngine.httpGet(attenceOptPath, params,
				new RequestResponseComplete() {

					@Override
					public void response(ResponseStatus status, Object data) {
						if (data != null && data instanceof JSONObject) {
							JSONObject jsonObject = (JSONObject) data;
							// Completion is left to the parser, which receives complete. Nothing
							// more is called here on success.
							AttenceDataParser.attenceOptionsDataParser(context,
									jsonObject, complete);
						} else {
							complete.parserCompleteFail(new Response(
									ResponseError.network_error));
						}
					}
				});
	}

	public void attenceOptions(DataParserComplete complete) {
		RequestParams params = new RequestParams();
		params.put("code", cParams.getCode());
		// The options key is derived from the school code, not from uid, and no uid is sent. The
		// records, submission and timetable keys use uid, and the status key uses pid.
		params.put("key", new KeyUtils().getKey(cParams.getCode()));
		params.put("version", cParams.getVersion());
		getAttenceOptions(params, complete);
	}

	// 考勤记录

	private void getAttenceHistoryFromDB(DataParserComplete complete) {
		complete.parserCompleteSuccess(AttenPersistence
				.selectAllTeachAttenHistory(context, cParams.getUid()));
	}

	private void getAttenceRecrods(RequestParams params,
			final DataParserComplete complete) {
		JsonHttpRequestEngine.httpGet(attenceRercodPath, params,
				new RequestResponseComplete() {

					@Override
					public void response(ResponseStatus status, Object data) {
						if (data != null && data instanceof JSONObject) {
							JSONObject jsonObject = (JSONObject) data;
							// cParams.getUid() is read when the reply arrives, not when the
							// request is sent, so a uid change in between would reach the parser.
							AttenceDataParser.teacherAttenceDataParser(context,
									cParams.getUid(), jsonObject, complete);
						} else {
							complete.parserCompleteFail(new Response(
									ResponseError.network_error));
						}
					}
				});
	}

	/**
	 * page is sent exactly as given, with no check or default, so paging values are the caller's
	 * concern.
	 */
	public void attenceRecords(String page, DataParserComplete complete) {
		RequestParams params = new RequestParams();
		params.put("code", cParams.getCode());
		params.put("uid", cParams.getUid());
		params.put("key", new KeyUtils().getKey(cParams.getUid()));
		params.put("page", page);
		params.put("version", cParams.getVersion());
		getAttenceRecrods(params, complete);
	}

	// 提交考勤状态

	private void postAttenceStatus(RequestParams params,
			final DataParserComplete complete) {
		// The only sender that uses POST. Its parser gets the JSON alone, with no context or uid.
		JsonHttpRequestEngine.httpPost(postAttencePath, params,
				new RequestResponseComplete() {

					@Override
					public void response(ResponseStatus status, Object data) {
						if (data != null && data instanceof JSONObject) {
							JSONObject jsonObject = (JSONObject) data;
							AttenceDataParser.postAttenceDataParser(
									jsonObject, complete);
						} else {
							complete.parserCompleteFail(new Response(
									ResponseError.network_error));
						}
					}
				});
	}

	/**
	 * Every id and the date are sent as strings, exactly as passed. None of them is checked here.
	 */
	public void postAttence(String yid, String oid, String pid, String tid,
			String sid, String cid, String date, DataParserComplete complete) {
		RequestParams params = new RequestParams();
		params.put("code", cParams.getCode());
		params.put("key", new KeyUtils().getKey(cParams.getUid()));
		params.put("uid", cParams.getUid());
		params.put("pid", pid);
		params.put("tid", tid);
		params.put("sid", sid);
		params.put("oid", oid);
		params.put("cid", cid);
		params.put("yid", yid);
		params.put("date", date);
		params.put("version", cParams.getVersion());
		// Logs the endpoint path followed by the parameter string before sending.
		ZBLog.e("postAttence", postAttencePath + params.toString());
		postAttenceStatus(params, complete);
	}

	// 教师考勤状态接口

	private void getTodayAttenceStatus(RequestParams params,
			final DataParserComplete complete) {
		JsonHttpRequestEngine.httpGet(attenceStatusPath, params,
				new RequestResponseComplete() {

					@Override
					public void response(ResponseStatus status, Object data) {
						if (data != null && data instanceof JSONObject) {
							JSONObject jsonObject = (JSONObject) data;
							AttenceDataParser.todayAttenceStatusDataParser(
									jsonObject, complete);
						} else {
							complete.parserCompleteFail(new Response(
									ResponseError.network_error));
						}
					}
				});
	}

	/**
	 * No uid is sent, and the key is derived from pid, so the lookup depends on tid, pid and date
	 * alone.
	 */
	public void todayAttenceStatus(String tid, String pid, String date,
			DataParserComplete complete) {
		RequestParams params = new RequestParams();
		params.put("code", cParams.getCode());
		params.put("tid", tid);
		params.put("pid", pid);
		params.put("date", date);
		params.put("key", new KeyUtils().getKey(pid));
		params.put("version", cParams.getVersion());
		getTodayAttenceStatus(params, complete);
	}

	// 获取教师考勤课程表

	private void getTodayAttenceTimetable(RequestParams params,
			final DataParserComplete complete) {
		JsonHttpRequestEngine.httpGet(attenceTBPath, params,
				new RequestResponseComplete() {

					@Override
					public void response(ResponseStatus status, Object data) {
						if (data != null && data instanceof JSONObject) {
							JSONObject jsonObject = (JSONObject) data;
							AttenceDataParser.todayAttenceTBDataParser(
									jsonObject, complete);
						} else {
							complete.parserCompleteFail(new Response(
									ResponseError.network_error));
						}
					}
				});
	}

	/**
	 * date is passed through unformatted. The teacher is identified only by the uid from
	 * CommonParams.
	 */
	public void todayAttenceTimetable(String date, DataParserComplete complete) {
		RequestParams params = new RequestParams();
		params.put("code", cParams.getCode());
		params.put("uid", cParams.getUid());
		params.put("date", date);
		params.put("key", new KeyUtils().getKey(cParams.getUid()));
		params.put("version", cParams.getVersion());
		ZBLog.e("todayAttenceTimetable", attenceTBPath + params.toString());
		getTodayAttenceTimetable(params, complete);
	}

}
