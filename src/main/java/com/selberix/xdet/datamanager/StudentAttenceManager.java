/*
 * Fetches a student's attendance records one page at a time. studentAttenceRercods builds a GET
 * query from the shared CommonParams plus a page value, and getAttenceRecords sends it to the
 * configured path. The inner AttenceRecordsResponse receives the reply and either fails the
 * listener or passes the JSON, context and uid to AttenceDataParser. getStudentAttenFromDB instead
 * reads stored history for the same uid and answers through the same listener interface.
 */
package com.selberix.xdet.datamanager;

import android.content.Context;

import com.selberix.common.network.JsonHttpRequestEngine;
import com.selberix.common.utils.KeyUtils;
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

public class StudentAttenceManager {
	
	Context context;
	private String attenceRecordPath; 
	CommonParams cParams;
	
	public StudentAttenceManager(Context context,String path,CommonParams params){
		this.context = context;
		this.attenceRecordPath = path;
		this.cParams = params;
	}
	
	private void getAttenceRecords(RequestParams params,DataParserComplete listener){
		JsonHttpRequestEngine.httpGet(attenceRecordPath, params, new AttenceRecordsResponse(listener));
	}
	
	private void getStudentAttenFromDB(DataParserComplete listener){
		// The stored list goes straight to the success callback on the calling thread, with no
		// network request and no failure branch.
		java.util.List response = AttenPersistence.selectAllStudentAttenHistory(context, cParams.getUid());
		listener.parserCompleteSuccess(response);
	}
	
	/**
	 * 获取学生考勤信息
	 * @param page
	 * @param listener
	 */
	public void studentAttenceRercods(String page,DataParserComplete listener){
		RequestParams params = new RequestParams();
		params.put("code", cParams.getCode());
		params.put("uid", cParams.getUid());
		params.put("key", new KeyUtils().getKey(cParams.getUid()));
		// page is sent exactly as given, with no check or default applied here, so whatever the
		// caller passes reaches the server unchanged.
		params.put("page", page);
		params.put("version", cParams.getVersion());
		getAttenceRecords(params, listener);
	}
	
	class AttenceRecordsResponse implements RequestResponseComplete{
		private final DataParserComplete listener;
		AttenceRecordsResponse(DataParserComplete listener){
			this.listener = listener;
		}
		@Override
		public void response(ResponseStatus status, Object response) {
			// A reply that is not a JSONObject, null included, becomes network_error, so the
			// parser only ever sees JSON; the status argument is not read.
			if (response == null || !(response instanceof JSONObject)) {
				listener.parserCompleteFail(new Response(ResponseError.network_error));
				return;
			}
			AttenceDataParser.studentAttenceDataParser(context, cParams.getUid(), (JSONObject) response, listener);
		}
		
	};
}
