/*
 * Fetches comments for the student identified by the shared CommonParams. studentComments builds
 * the GET query, and getStudentComments sends it to the configured path. StudentCommentResponse
 * either reports network_error or passes a JSON reply, with the context and uid, to
 * CommentDataParser. getStudentCommentFromDB reads stored comments for the same uid and answers
 * through the same listener interface.
 */
package com.selberix.xdet.datamanager;

import android.content.Context;

import com.selberix.common.network.JsonHttpRequestEngine;
import com.selberix.common.utils.KeyUtils;
import com.selberix.xdet.dataparser.CommentDataParser;
import com.selberix.xdet.dbmanager.CommentPersistence;
import com.selberix.xdet.entity.CommonParams;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.entity.Response.ResponseStatus;
import com.selberix.xdet.interfaces.DataParserComplete;
import com.selberix.xdet.interfaces.RequestResponseComplete;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class StudentCommentManager {

	Context context;
	private String commentpath; 
	CommonParams cParams;
	
	public StudentCommentManager(Context context,String path, CommonParams params){
		this.context = context;
		this.commentpath = path;
		this.cParams = params;
	}
	
	private void getStudentCommentFromDB(DataParserComplete listener){
		// Whatever the persistence layer returns for this uid goes straight to the success
		// callback on the calling thread; this method has no failure path.
		java.util.List response = CommentPersistence.selectAllStudentComment(context, cParams.getUid());
		listener.parserCompleteSuccess(response);
	}
	
	private void getStudentComments(RequestParams params, DataParserComplete listener){
		JsonHttpRequestEngine.httpGet(commentpath, params, new StudentCommentResponse(listener));
	}
	
	public void studentComments(DataParserComplete listener){
		
		RequestParams params = new RequestParams();
		params.put("code", cParams.getCode());
		params.put("uid", cParams.getUid());
		params.put("key", new KeyUtils().getKey(cParams.getUid()));
		params.put("version", cParams.getVersion());
		
		// Unlike the attendance request, no page parameter is added to this query.
		getStudentComments(params, listener);
	}


	class StudentCommentResponse implements RequestResponseComplete{
		private final DataParserComplete listener;
		
		StudentCommentResponse(DataParserComplete listener){
			this.listener = listener;
		}
		
		@Override
		public void response(ResponseStatus status, Object response) {
			// A null or non-JSONObject reply ends in parserCompleteFail with network_error; status
			// is ignored.
			if (response == null || !(response instanceof JSONObject)) {
				listener.parserCompleteFail(new Response(ResponseError.network_error));
				return;
			}
			
			
			CommentDataParser.studentCommentsDataParser(context, cParams.getUid(), (JSONObject) response, listener);			
			
		}
		
	};
}
