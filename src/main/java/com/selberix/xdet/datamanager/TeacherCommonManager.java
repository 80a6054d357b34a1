/*
 * Fetches a teacher's class list and a class's student list over HTTP GET, passing each JSON reply
 * to TeacherCommonDataParser with the caller's DataParserComplete. Each public method builds
 * RequestParams from CommonParams (code, version) and its own arguments, with a KeyUtils key, then
 * calls a private sender. In the sender, a JSONObject reply is parsed and any other reply fails
 * with network_error. For student lists, a HashMap holding the uid and tid is built alongside the
 * request and carried through the callback to the parser.
 */
package com.selberix.xdet.datamanager;

import android.content.Context;

import com.selberix.common.network.JsonHttpRequestEngine;
import com.selberix.common.utils.KeyUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.dataparser.TeacherCommonDataParser;
import com.selberix.xdet.dbmanager.CommonPersistence;
import com.selberix.xdet.entity.CommonParams;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.entity.Response.ResponseStatus;
import com.selberix.xdet.interfaces.DataParserComplete;
import com.selberix.xdet.interfaces.RequestResponseComplete;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.json.JSONObject;

public class TeacherCommonManager {
	Context context;
	private String teachclassPath;
	private String classStudentPath;
	CommonParams cParams;

	public TeacherCommonManager(Context context, String teachclassPath,
			String classStudentPath, CommonParams commonParams) {
		this.context = context;
		this.teachclassPath = teachclassPath;
		this.classStudentPath = classStudentPath;
		this.cParams = commonParams;
	}

	// 获取班级学生列表

	private void getClassStudentFromDB(HashMap map,
			DataParserComplete complete) {
		complete.parserCompleteSuccess(CommonPersistence.selectAllClassStudent(
				context, map));
	}

	/**
	 * map is final so the anonymous callback can capture it. It is passed to the parser with the
	 * JSON.
	 */
	private void getClassStudents(final HashMap map, RequestParams params,
			final DataParserComplete complete) {
		JsonHttpRequestEngine.httpGet(classStudentPath, params,
				new RequestResponseComplete() {

					@Override
					public void response(ResponseStatus status, Object data) {
						// The status argument is ignored, so a null or non-object reply becomes
						// network_error.
						if (data != null && data instanceof JSONObject) {
							JSONObject jsonObject = (JSONObject) data;
							TeacherCommonDataParser.classStudentsDataParser(
									context, map, jsonObject, complete);
						} else {
							complete.parserCompleteFail(new Response(
									ResponseError.network_error));
						}
					}
				});
	}

	public void classStudents(String tid, DataParserComplete complete) {
		RequestParams params = new RequestParams();
		params.put("code", cParams.getCode());
		params.put("tid", tid);
		// The key is derived from tid, and the request carries no uid. The uid travels only in the
		// map.
		params.put("key", new KeyUtils().getKey(tid));
		params.put("version", cParams.getVersion());
		ZBLog.e("classStudentspath", classStudentPath + params.toString());
		// A raw HashMap, independent of the request params, that carries the current uid under
		// userid and the class id under tid.
		HashMap map = new HashMap();
		map.put("userid", cParams.getUid());
		map.put("tid", tid);
		getClassStudents(map, params, complete);
	}

	// 获取教师班级列表

	private void getTeachClassFromDB(DataParserComplete complete) {
		complete.parserCompleteSuccess(CommonPersistence.selectAllTeachClass(
				context, cParams.getUid()));
	}

	private void getTeachClassList(RequestParams params,
			final DataParserComplete complete) {
		JsonHttpRequestEngine.httpGet(teachclassPath, params,
				new RequestResponseComplete() {

					@Override
					public void response(ResponseStatus status, Object data) {
						if (data != null && data instanceof JSONObject) {
							JSONObject jsonObject = (JSONObject) data;
							// The uid is read when the reply arrives, not when the request was
							// sent, so a change to CommonParams in between reaches the parser.
							TeacherCommonDataParser.teachClassesDataParser(
									context, cParams.getUid(), jsonObject,
									complete);
						} else {
							complete.parserCompleteFail(new Response(
									ResponseError.network_error));
						}
					}
				});
	}

	public void teachClassList(DataParserComplete complete) {
		RequestParams params = new RequestParams();
		params.put("code", cParams.getCode());
		params.put("uid", cParams.getUid());
		// The key is derived from uid, which is also sent. classStudents instead keys on tid.
		params.put("key", new KeyUtils().getKey(cParams.getUid()));
		params.put("version", cParams.getVersion());
		getTeachClassList(params, complete);
	}
}
