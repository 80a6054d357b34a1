/*
 * Wraps the student-evaluates-teacher network calls. Each public method builds RequestParams from
 * the shared CommonParams (code, user id, a key derived from that id, and version), adds its own
 * ids, and hands them to a private request method bound to one of the four endpoint paths given to
 * the constructor. Each request callback passes a JSONObject reply, together with the caller's
 * DataParserComplete, to a static EvaluationTeacherDataParser method; any other reply is reported
 * as a network_error failure. Three private helpers answer from local persistence instead, calling
 * the callback synchronously. The public methods do not depend on being called in any order.
 */
package com.selberix.xdet.datamanager;

import android.content.Context;

import com.selberix.common.network.JsonHttpRequestEngine;
import com.selberix.common.utils.KeyUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.dataparser.EvaluationTeacherDataParser;
import com.selberix.xdet.dbmanager.EvalTeacherPersistence;
import com.selberix.xdet.dbmanager.EvaluationPersistence;
import com.selberix.xdet.entity.CommonParams;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.entity.Response.ResponseStatus;
import com.selberix.xdet.interfaces.DataParserComplete;
import com.selberix.xdet.interfaces.RequestResponseComplete;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.json.JSONObject;

public class StudentEvaluationTeacherManager {
	/**
	 * Supplies the code and version sent with every request, and the current user id that is sent
	 * and also seeds each request's key.
	 */
	CommonParams 			  cParams;
	Context 				  context;
	/**
	 * Endpoint paths, stored as given; the list, teacher and option paths are fetched with GET and
	 * the submit path with POST.
	 */
	private String            evluationListPath;
	private String            evluationTeachersPath;
	private String            evluationOptionPath;
	private String            postEvluationPath;
	public StudentEvaluationTeacherManager(Context context,String evluationListPath,String evluationTeachersPath,
			      String evluationOptionPath,String postEvluationPath,CommonParams cParams) {
		this.context=context;
		this.evluationListPath=evluationListPath;
		this.evluationTeachersPath=evluationTeachersPath;
		this.evluationOptionPath=evluationOptionPath;
		this.postEvluationPath=postEvluationPath;
		this.cParams=cParams;
	}
	/**
	 * 请求评估列表
	 * @param params
	 * @param complete
	 */
	private void getEvluationList(RequestParams params,final DataParserComplete complete){
		JsonHttpRequestEngine.httpGet(evluationListPath, params, new RequestResponseComplete() {
			
			@Override
			public void response(ResponseStatus responseStatus, Object responseObjcet) {
				// instanceof is false for null, so a null reply and any non-JSONObject reply both
				// end in network_error; responseStatus is not consulted, so a JSONObject body
				// reaches the parser whatever the status.
				if(responseObjcet!=null&&responseObjcet instanceof JSONObject){
					// The list parser gets the current user id directly, where the teacher and
					// option parsers get a map of ids instead.
					EvaluationTeacherDataParser.evaluationListDataParser(context,cParams.getUid(), (JSONObject)responseObjcet, complete);
				}else {
					complete.parserCompleteFail(new Response(ResponseError.network_error));
				}		
			}
		});
	}
	/**
	 * 请求评估老师
	 * @param params
	 * @param complete
	 */
	private void getEvaluationTeacherList(final HashMap map ,RequestParams params,final DataParserComplete complete){
		JsonHttpRequestEngine.httpGet(evluationTeachersPath, params, new RequestResponseComplete() {
			
			@Override
			public void response(ResponseStatus responseStatus, Object responseObjcet) {
				if(responseObjcet!=null&&responseObjcet instanceof JSONObject){
					// The map built in evaluationTeachers travels through the callback to the
					// parser unchanged.
					EvaluationTeacherDataParser.evaluateTeachersDataParser(context,map,(JSONObject)responseObjcet, complete);
				}else {
					complete.parserCompleteFail(new Response(ResponseError.network_error));
				}		
			}
		});
	}
	
	/**
	 * 请求评估指标
	 * @param params
	 * @param complete
	 */
	private void getEvaluationOptionList(final HashMap map ,RequestParams params,final DataParserComplete complete){
		JsonHttpRequestEngine.httpGet(evluationOptionPath, params, new RequestResponseComplete() {
			
			@Override
			public void response(ResponseStatus responseStatus, Object responseObjcet) {
				if(responseObjcet!=null&&responseObjcet instanceof JSONObject){
					// Receives the five-entry map built in evaluationOptions.
					EvaluationTeacherDataParser.evaluationOptionsDataParser(context,map,(JSONObject)responseObjcet, complete);
				}else {
					complete.parserCompleteFail(new Response(ResponseError.network_error));
				}		
			}
		});
	}
	
	/**
	 * 提交评估结果
	 * @param params
	 * @param complete
	 */
	private void postEvaluationResult(RequestParams params,final DataParserComplete complete){
		JsonHttpRequestEngine.httpPost(postEvluationPath, params, new RequestResponseComplete() {
			
			@Override
			public void response(ResponseStatus responseStatus, Object responseObjcet) {
				if(responseObjcet!=null&&responseObjcet instanceof JSONObject){
					// Only the JSON reply and the callback are passed on, so no context or ids
					// reach this parser.
					EvaluationTeacherDataParser.postEvaluateTeacherResult((JSONObject)responseObjcet, complete);
				}else {
					complete.parserCompleteFail(new Response(ResponseError.network_error));
				}		
			}
		});
	}
	
	/**
	 * 请求评估列表
	 * @param complete
	 */
	public void evaluationList(DataParserComplete complete){
		 RequestParams params=new RequestParams();
		 params.put("code", cParams.getCode());
		 params.put("uid", cParams.getUid());
		 // A new KeyUtils is created on each call, and the key is computed from the current user
		 // id.
		 params.put("key", new KeyUtils().getKey(cParams.getUid()));
		 params.put("version", cParams.getVersion());
		 getEvluationList(params, complete);
	}
	
	/**
	 * 查询所有的评估老师列表
	 * @param aid
	 * @param complete
	 */
	public void evaluationTeachers(String aid,DataParserComplete complete){
		RequestParams params=new RequestParams();
		params.put("code", cParams.getCode());
		params.put("uid", cParams.getUid());
		params.put("aid", aid);
		params.put("key", new KeyUtils().getKey(cParams.getUid()));
		params.put("version", cParams.getVersion());
		// The map names the current user "userid" and stores aid under "eid", so the parser sees
		// the evaluation id under a different key than the request's "aid".
		HashMap map=new HashMap<>();
		map.put("userid", cParams.getUid());
		map.put("eid", aid);
		getEvaluationTeacherList(map, params, complete);
	}
	/**
	 * 查看老师的评估信息
	 * @param aid 综合评估ID
	 * @param gid 年级ID
	 * @param uid 问卷ID
	 * @param tid 教师ID
	 * @param complete
	 */
	public void evaluationOptions(String aid,String gid,String uid,String tid,DataParserComplete complete){
		RequestParams params=new RequestParams();
		params.put("code", cParams.getCode());
		// Here "uid" carries the questionnaire id argument and the logged-in user goes as "sid",
		// while the key is still derived from the logged-in user; e.g.
		// evaluationOptions("7","3","12","5",cb) sends aid=7, gid=3, uid=12, tid=5 and sid set to
		// the current user.
		params.put("uid", uid);
		params.put("aid", aid);
		params.put("gid", gid);
		params.put("tid", tid);
		params.put("sid", cParams.getUid());
		params.put("key", new KeyUtils().getKey(cParams.getUid()));
		params.put("version", cParams.getVersion());
		// Logs the option endpoint path at error level on every call.
		ZBLog.e("evaluationOptions", evluationOptionPath);
		// Holds both ids: "userid" is the logged-in user and "uid" is the questionnaire id, with
		// aid again stored as "eid".
		final HashMap<String, String> map=new HashMap<String, String>();
		map.put("userid", cParams.getUid());
		map.put("eid", aid);
		map.put("gid", gid);
		map.put("uid", uid);
		map.put("tid", tid);
		getEvaluationOptionList(map, params, complete);
	}
	
	/**
	 * 提交老师评价结果
	 * @param aid 综合评估ID
	 * @param gid 年级ID
	 * @param utd 问卷ID
	 * @param tid 老师ID
	 * @param option 选项
	 * @param content 内容
	 * @param complete
	 */
	public void postEvaluationOptions(String aid,String gid,String utd,String tid,String option,String content,DataParserComplete complete){
		RequestParams params=new RequestParams();
		params.put("code", cParams.getCode());
		// The argument utd is sent under "uid", matching how evaluationOptions sends the
		// questionnaire id.
		params.put("uid", utd);
		params.put("aid", aid);
		params.put("gid", gid);
		params.put("tid", tid);
		params.put("sid", cParams.getUid());
		params.put("key", new KeyUtils().getKey(cParams.getUid()));
		params.put("option", option);
		params.put("content", content);
		params.put("version", cParams.getVersion());
		postEvaluationResult(params, complete);
	}
	
	/**
	 * 从本地数据库查询评估列表
	 * @param complete
	 */
	private void getEvalListFromDB(DataParserComplete complete){
		// Reports success with whatever the persistence query returns, since this path has no
		// failure branch.
		complete.parserCompleteSuccess(EvaluationPersistence.selectAllEvalList(context,cParams.getUid()));
	}
	/**
	 * 从本地数据库查询需要考评的老师列表
	 * @param complete
	 */
	private void getEvalTeacherFromDB(HashMap map, DataParserComplete complete) {
		// Uses the caller's map of ids as the query input and, like the list helper, always
		// reports success.
		complete.parserCompleteSuccess(EvalTeacherPersistence.selectAllEvalTeacher(context, map));
	}
	
	/**
	 * 从本地数据库查询考评老师的指标列表
	 * @param complete
	 */
	private void getEvalTeacherOptionFromDB(HashMap map, DataParserComplete complete) {
		complete.parserCompleteSuccess(EvalTeacherPersistence.selectEvalOption(context, map));
	}
	
}
