/*
 * Fetches and posts comments on students in a class, using three endpoint URLs supplied to the
 * constructor. Each public method builds request parameters (code, class id, comment id, key,
 * version) from its arguments and CommonParams. Read calls also build a HashMap that describes the
 * query. A private helper sends the request and passes each JSONObject response, with the Context
 * and the map, to CommentDataParser; a missing or non-JSON response becomes network_error. The two
 * DB helpers instead answer synchronously from CommentPersistence with the same kind of map.
 */
package com.selberix.xdet.datamanager;

import android.content.Context;

import com.selberix.common.network.JsonHttpRequestEngine;
import com.selberix.common.utils.KeyUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.dataparser.CommentDataParser;
import com.selberix.xdet.dbmanager.CommentPersistence;
import com.selberix.xdet.entity.CommonParams;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.entity.Response.ResponseStatus;
import com.selberix.xdet.interfaces.DataParserComplete;
import com.selberix.xdet.interfaces.RequestResponseComplete;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.json.JSONObject;

public class ClassCommentManager {
	
	/**
	 * Passed to CommentDataParser on network reads and to CommentPersistence on DB reads.
	 */
	Context context;
	
	/**
	 * The three paths are used exactly as given, with no base URL prepended, so callers must pass
	 * full URLs.
	 */
	private String postCommentPath;
	private String commentedPath;
	private String commentDetailPath;
	
	
	private CommonParams cParams;
	

	
	public ClassCommentManager(Context context,String commentedPath,String commentDetailPath,String postCommentPath,CommonParams cParams)
	{
		this.context = context;
		this.commentedPath = commentedPath;
		this.commentDetailPath = commentDetailPath;
		this.postCommentPath = postCommentPath;
		this.cParams = cParams;
	
	}
	
	/**
	 * A GET to commentDetailPath that ignores status; any JSONObject goes to
	 * detailCommentDataParser together with map.
	 */
	private void getCommentDetail(final HashMap map ,RequestParams params,final DataParserComplete complete)
	{
		JsonHttpRequestEngine.httpGet(commentDetailPath, params,
				new RequestResponseComplete() {

					@Override
					public void response(ResponseStatus status,
							Object responseObj) {
						if (responseObj != null
								&& responseObj instanceof JSONObject)
							CommentDataParser.detailCommentDataParser(context,map,
									(JSONObject) responseObj, complete);
						else
							complete.parserCompleteFail(new Response(
									ResponseError.network_error));
					}
				});
		
	
	}
	
	/**
	 * Makes no network call. complete is invoked before returning, with whatever
	 * CommentPersistence selects for map.
	 */
	private void getCommentDetailFromDB(HashMap map,DataParserComplete complete)
	{
		complete.parserCompleteSuccess(CommentPersistence.selectAllCommentDetalis(this.context, map));
	}
	
	/**
	 * Works like getCommentDetail, but against commentedPath and through
	 * commentedStudentsDataParser.
	 */
	private void getCommentedStudentList(final HashMap map,RequestParams params,final DataParserComplete complete)
	{
	
			JsonHttpRequestEngine.httpGet(commentedPath, params,
					new RequestResponseComplete() {
		
						@Override
						public void response(ResponseStatus status,
								Object responseObj) {
							if (responseObj != null
									&& responseObj instanceof JSONObject)
								CommentDataParser.commentedStudentsDataParser(context,map,
										(JSONObject) responseObj, complete);
							else
								complete.parserCompleteFail(new Response(
										ResponseError.network_error));
						}
					});	
		
		
	}
	
	/**
	 * Synchronous DB read of commented students for map, with no request.
	 */
	private void getEndCommentStudentFromDB(HashMap map,DataParserComplete complete)
	{
		complete.parserCompleteSuccess(CommentPersistence.selectAllCommentStudent(this.context, map));
		
	}
	
	/**
	 * A POST with no map, because the result goes only to postCommentResultDataParser.
	 */
	private void postStudentComment(RequestParams params,final DataParserComplete complete)
	{
	
			JsonHttpRequestEngine.httpPost(postCommentPath, params,
					new RequestResponseComplete() {
		
						@Override
						public void response(ResponseStatus status,
								Object responseObj) {
							if (responseObj != null
									&& responseObj instanceof JSONObject)
								CommentDataParser.postCommentResultDataParser((JSONObject)responseObj, complete);
							else
								complete.parserCompleteFail(new Response(
										ResponseError.network_error));
						}
					});	
	}
	

	
	/**
	 * The key is derived from classId. Example: classId "7" and commentId "3" send cid=7, yid=3
	 * and key=getKey("7"), and the map holds userid=<current uid>, cid=7, yid=3.
	 */
	public void commentedStudents(String classId,String commentId,final DataParserComplete complete)
	{
		RequestParams params = new RequestParams();
		params.put("code", cParams.getCode());
		params.put("cid", classId);
		params.put("yid", commentId);
		params.put("key",new KeyUtils().getKey(classId));
		params.put("version", cParams.getVersion());
		
		final HashMap  map = new HashMap();
		map.put("userid", cParams.getUid());
		map.put("cid", classId);
		map.put("yid", commentId);
		this.getCommentedStudentList(map,params,complete);
		
	}
	
	/**
	 * Here the student goes out as "uid" and the key comes from studentId. The map keeps the
	 * current user as userid and adds uid=studentId.
	 */
	public void studentDetailComment(String classId,String commentId,String studentId,final DataParserComplete complete)
	{
		
		RequestParams params = new RequestParams();
		params.put("code", cParams.getCode());
		params.put("cid", classId);
		params.put("key",new KeyUtils().getKey(studentId));
		params.put("yid", commentId);
		params.put("uid", studentId);
		params.put("version", cParams.getVersion());
		
		ZBLog.e("commentedStudents", commentedPath + params.toString());
		
		final HashMap  map = new HashMap();
		map.put("userid", cParams.getUid());
		map.put("cid", classId);
		map.put("yid", commentId);
		map.put("uid", studentId);
		this.getCommentDetail(map,params,complete);

	}
	
	/**
	 * Unlike studentDetailComment, the student is sent as "sid" and "uid" carries the current
	 * user. The key still derives from studentId.
	 */
	public void postComment(String classId,String commentId,String studentId,String content,DataParserComplete complete)
	{
		RequestParams params = new RequestParams();
		params.put("code", cParams.getCode());
		params.put("cid", classId);
		params.put("key",new KeyUtils().getKey(studentId));
		params.put("yid", commentId);
		params.put("sid", studentId);
		params.put("content",content);
		params.put("uid",cParams.getUid());
		params.put("version", cParams.getVersion());
		
		ZBLog.e("postComment", postCommentPath + params.toString());
		
		this.postStudentComment(params,complete);
		
		
	}
	
}
