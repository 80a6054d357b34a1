/*
 * Runs three related server queries about evaluations for one user: the evaluation list, the
 * subjects of one evaluation (by eid), and the result for one eid and tid. Each public method
 * builds a GET query from the shared CommonParams plus its ids and sends it to its own path. Each
 * inner response class rejects non-JSON replies with network_error and otherwise calls the
 * matching EvaluationStudentDataParser method. The subject and result calls also build an idMap
 * that travels with their handler to the parser.
 */
package com.selberix.xdet.datamanager;

import android.content.Context;

import com.selberix.common.network.JsonHttpRequestEngine;
import com.selberix.common.utils.KeyUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.dataparser.EvaluationStudentDataParser;
import com.selberix.xdet.dbmanager.EvalStudentPersistence;
import com.selberix.xdet.dbmanager.MyEvaluationPersistence;
import com.selberix.xdet.entity.CommonParams;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.entity.Response.ResponseStatus;
import com.selberix.xdet.interfaces.DataParserComplete;
import com.selberix.xdet.interfaces.RequestResponseComplete;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.json.JSONObject;

public class StudentEvaluationResultManager {

	Context context;
	private String evaluationListPath; 
	private String evaluationSubjectPath;
	private String evaluationResultPath;
	CommonParams cParams;
	
	public StudentEvaluationResultManager(Context context,String listPath,String subjectPath,String resultPath,CommonParams cParams){
		this.context = context;
		this.evaluationListPath = listPath;
		this.evaluationSubjectPath = subjectPath;
		this.evaluationResultPath = resultPath;
		this.cParams = cParams;
	}
	
	private void getEvalListFromDB(DataParserComplete listener){
		java.util.List response = EvalStudentPersistence.selectAllEvalList(context, cParams.getUid());
		listener.parserCompleteSuccess(response);
	}
	
	/**
	 * Reads stored subjects for the ids in idMap and passes the list to the success callback on
	 * the calling thread.
	 */
	private void getEvalSubjectFromDB(HashMap idMap,DataParserComplete listener){
		java.util.List response = MyEvaluationPersistence.selectAllEvalSubject(context, idMap);
		listener.parserCompleteSuccess(response);
	}
	
	/**
	 * Reads stored results for the ids in idMap and hands them to the success callback
	 * synchronously; evalutaionResult builds such a map with userid, eid and tid.
	 */
	private void getEvalSubjectResult(HashMap idMap,DataParserComplete listener){
		java.util.List response = MyEvaluationPersistence.selectAllEvalSubjectResult(context, idMap);
		listener.parserCompleteSuccess(response);
	}
	
	private void getEvaluationList(RequestParams params, DataParserComplete listener){
		JsonHttpRequestEngine.httpGet(evaluationListPath, params, new EvaluationListResponse(listener));
	}
	
	/**
	 * The idMap goes to the response handler rather than into the query, so the parser receives,
	 * alongside the JSON, which user, evaluation and tid the reply belongs to.
	 */
	private void getEvaluationResult(HashMap idMap,RequestParams params,DataParserComplete listener){
		JsonHttpRequestEngine.httpGet(evaluationResultPath, params, new EvaluationResultResponse(idMap,listener));
	}
	
	private void getEvaluationSubject(HashMap idMap,RequestParams params,DataParserComplete listener){
		JsonHttpRequestEngine.httpGet(evaluationSubjectPath, params, new EvaluationSubjectResponse(idMap,listener));
	}
	
	public void evaluationList(DataParserComplete listener){
		
		RequestParams params = new RequestParams();
		params.put("uid", cParams.getUid());
		params.put("code", cParams.getCode());
		params.put("key", new KeyUtils().getKey(cParams.getUid()));
		params.put("version", cParams.getVersion());
		getEvaluationList(params,listener);
	}
	
	public void evaluationSubject(String eid,DataParserComplete listener){
		RequestParams params = new RequestParams();
		params.put("uid", cParams.getUid());
		params.put("code", cParams.getCode());
		params.put("eid", eid);
		params.put("key", new KeyUtils().getKey(cParams.getUid()));
		params.put("version", cParams.getVersion());
		ZBLog.e("evaluationSubject", evaluationSubjectPath);
		// The map uses the key "userid" while the query uses "uid"; both hold the same value from
		// cParams.
		HashMap idMap = new HashMap();
		idMap.put("userid",cParams.getUid());
		idMap.put("eid", eid);
		getEvaluationSubject(idMap,params,listener);
	}
	
	public void evalutaionResult(String eid,String tid,DataParserComplete listener){
		RequestParams params = new RequestParams();
		params.put("uid", cParams.getUid());
		params.put("code", cParams.getCode());
		params.put("eid", eid);
		params.put("tid", tid);
		params.put("key", new KeyUtils().getKey(cParams.getUid()));
		params.put("version", cParams.getVersion());
		ZBLog.e("", evaluationResultPath);
		// For example, eid "3" and tid "7" give an idMap of userid set to the current uid, eid "3"
		// and tid "7", the same ids sent as query parameters.
		HashMap idMap = new HashMap();
		idMap.put("userid",cParams.getUid());
		idMap.put("eid", eid);
		idMap.put("tid", tid);
		getEvaluationResult(idMap,params,listener);
	}

	class EvaluationListResponse implements RequestResponseComplete{
		private final DataParserComplete listener;
		
		EvaluationListResponse(DataParserComplete listener){
			this.listener = listener;
		}
		@Override
		public void response(ResponseStatus status, Object response) {
			// A null or non-JSON reply fails with network_error before any parsing; status is not
			// checked.
			if (response == null || !(response instanceof JSONObject)) {
				listener.parserCompleteFail(new Response(ResponseError.network_error));
				return;
			}
			
			EvaluationStudentDataParser.evaluationListDataParser(context,cParams.getUid(),(JSONObject)response,listener);
			
		}
		
	};

	class EvaluationSubjectResponse implements RequestResponseComplete{
		
		private final DataParserComplete listener;
		/**
		 * Each handler instance keeps the map of its own call, so overlapping subject requests for
		 * different eids do not share ids.
		 */
		private final HashMap idMap;
		EvaluationSubjectResponse(HashMap idMap,DataParserComplete listener){
			this.listener = listener;
			this.idMap = idMap;
		}
		@Override
		public void response(ResponseStatus status, Object response) {
			if(response == null || !(response instanceof JSONObject)){
				listener.parserCompleteFail(new Response(ResponseError.network_error));
				return ;
			}
			
			// No separate uid is passed here, unlike the list handler, because idMap already
			// carries it as userid.
			EvaluationStudentDataParser.evaluationSubjectsDataParser(context, idMap , (JSONObject)response, listener);
		}
	}

	class EvaluationResultResponse implements RequestResponseComplete{
		
		private final DataParserComplete listener;
		private final HashMap idMap;
		EvaluationResultResponse(HashMap idMap,DataParserComplete listener){
			this.listener = listener;
			this.idMap = idMap;
		}
		@Override
		public void response(ResponseStatus status, Object response) {
			if(response == null || !(response instanceof JSONObject)){
				listener.parserCompleteFail(new Response(ResponseError.network_error));
				return ;
			}
			
			// This follows the same flow as the subject handler but goes to the results parser,
			// with tid included in idMap.
			EvaluationStudentDataParser.evaluationResultsDataParser(context, idMap , (JSONObject)response, listener);
		}

	}
}
