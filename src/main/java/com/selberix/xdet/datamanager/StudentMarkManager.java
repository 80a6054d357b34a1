/*
 * Fetches a student's exam list and per-exam marks from the server and hands each JSONObject reply
 * to a static MarkDataParser method, along with the caller's DataParserComplete. Both public
 * methods build request params from the shared CommonParams plus a key derived from the current
 * user id. Any reply that is not a JSONObject becomes a network_error failure. Two private helpers
 * read the same data from local persistence and report success synchronously.
 */
package com.selberix.xdet.datamanager;

import android.content.Context;

import com.selberix.common.network.JsonHttpRequestEngine;
import com.selberix.common.utils.KeyUtils;
import com.selberix.xdet.dataparser.MarkDataParser;
import com.selberix.xdet.dbmanager.ExamPersistence;
import com.selberix.xdet.dbmanager.MarkPersistence;
import com.selberix.xdet.entity.CommonParams;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.entity.Response.ResponseStatus;
import com.selberix.xdet.interfaces.DataParserComplete;
import com.selberix.xdet.interfaces.RequestResponseComplete;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.json.JSONObject;

public class StudentMarkManager {
	private static final String          TAG = TimeTableManager.class.getName();
	/**
	 * Gives every request its code and version, and gives the user id that is sent, passed to
	 * parsers and used to derive the key.
	 */
	CommonParams 			  cParams;
	Context 				  context;
	private String            examListPath;
	private String            examMarkPath;
	public StudentMarkManager(Context context,String examList,String examMark,CommonParams cParams) {
		this.context=context;
		this.examListPath=examList;
		this.examMarkPath=examMark;
		this.cParams=cParams;
	}
	
	/**
	 * 从本地数据库查询考试列表
	 * @param complete
	 */
	private void getExamListFormDB(DataParserComplete complete){
		// Returns the persistence result for the current user as success, with no failure branch.
		complete.parserCompleteSuccess(ExamPersistence.selectAllExam(context,cParams.getUid()));
	}
	
	/**
	 * 从服务器获取考试列表
	 * @param params
	 * @param complete
	 */
	private void getExamListFromServer(RequestParams params,final DataParserComplete complete){
		JsonHttpRequestEngine.httpGet(examListPath, params, new RequestResponseComplete() {
			
			@Override
			public void response(ResponseStatus responseStatus, Object responseObjcet) {
				// A null reply fails this instanceof check as well, so null, non-JSON and error
				// replies all produce network_error; responseStatus is ignored.
				if(responseObjcet!=null&&responseObjcet instanceof JSONObject){
					// The parser receives the current user id alongside the reply.
					MarkDataParser.examListDataParser(context,cParams.getUid(), (JSONObject)responseObjcet, complete);
				}else {
					complete.parserCompleteFail(new Response(ResponseError.network_error));
				}		
			}
		});
	}
	
	/**
	 * 获取考试成绩
	 * @param params
	 * @param complete
	 */
	private void getExamMarkFromServer(final HashMap map ,RequestParams params,final DataParserComplete complete){
		JsonHttpRequestEngine.httpGet(examMarkPath, params, new RequestResponseComplete() {
			
			@Override
			public void response(ResponseStatus responseStatus, Object responseObjcet) {
				if(responseObjcet!=null&&responseObjcet instanceof JSONObject){
					// The map from examMark ("userid", "eid") is forwarded to the parser
					// unchanged.
					MarkDataParser.examMarkDataParser(context, map,(JSONObject)responseObjcet, complete);
				}else {
					complete.parserCompleteFail(new Response(ResponseError.network_error));
				}		
			}
		});
	}
	
	/**
	 * 查询考试列表
	 * @param complete
	 */
	public void examList(final DataParserComplete complete){
		RequestParams params=new RequestParams();
		params.put("code", cParams.getCode());
		params.put("uid", cParams.getUid());
		// The key is computed from the current user id by a fresh KeyUtils instance on each call.
		params.put("key", new KeyUtils().getKey(cParams.getUid()));
		params.put("version", cParams.getVersion());
		getExamListFromServer(params,complete);
	}
	
	/**
	 * 查看某次考试的成绩
	 * @param eid 考试ID
	 * @param complete
	 */
	public void examMark(String eid,final DataParserComplete complete){
		RequestParams params=new RequestParams();
		params.put("code", cParams.getCode());
		params.put("uid", cParams.getUid());
		params.put("eid", eid);
		params.put("key", new KeyUtils().getKey(cParams.getUid()));
		params.put("version", cParams.getVersion());
		// Carries the user id and exam id to the parser, with eid stored under the same name the
		// request uses.
		final HashMap map=new HashMap<>();
		map.put("userid", cParams.getUid());
		map.put("eid", eid);
		getExamMarkFromServer(map, params, complete);
	}
	
	/**
	 * 从本地数据库查询某次考试的成绩
	 * @param map
	 * @param complete
	 */
	private void getStudentMarkFromDB(HashMap map,DataParserComplete complete){
		// Queries by the caller's map and always reports success with the result.
		complete.parserCompleteSuccess(MarkPersistence.selectAllStudentMark(context,map));
	}

}
