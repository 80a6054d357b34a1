/*
 * Parses server replies about comments, function modules, feedback, password recovery and schools,
 * and reports each result to a DataParserComplete callback. Each method reads the integer
 * "response" status and, on success, builds its payload from "result" as a list, a single entity,
 * a map or a plain string. Any other status goes to parserCompleteFail with that code, and a
 * missing or mistyped key goes there as json_error. The commented-student, student-comment,
 * comment-detail and function-module parsers also write what they parse through CommentPersistence
 * or ModelPersistence. The module parser first deletes the stored modules for the caller's map
 * when the reply holds at least one module. The remaining parsers only return data and touch no
 * storage.
 */
package com.selberix.xdet.dataparser;

import android.content.Context;

import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.dbmanager.CommentPersistence;
import com.selberix.xdet.dbmanager.ModelPersistence;
import com.selberix.xdet.entity.DetailComment;
import com.selberix.xdet.entity.FunctionModel;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.entity.Response.ResponseStatus;
import com.selberix.xdet.entity.SchoolDetail;
import com.selberix.xdet.entity.Schools;
import com.selberix.xdet.entity.StudentComment;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论处理类
 * 
 */
public class CommentDataParser {

	/**
	 * 已评论学生列表
	 * 
	 * @param mContext
	 * @param map
	 * @param json
	 * @param complete
	 */
	public static void commentedStudentsDataParser(Context mContext,
			HashMap<String, String> map, JSONObject json,
			DataParserComplete complete) {
		try {
			ZBLog.e("commentedStudentsDataParser", json.toString());
			int response = json.getInt("response");
			if (ResponseStatus.valueOf(response) == ResponseStatus.success) {
				List<String> studentIdList = new ArrayList<String>();
				JSONArray resultJsonArray = json.getJSONArray("result");
				for (int i = 0; i < resultJsonArray.length(); i++) {
					// Only each element's "id" is read; any other keys in the elements are
					// ignored.
					String id = resultJsonArray.getJSONObject(i).getString("id");
					// Each id is written against the caller's map before it joins the list, so a
					// failure at element k leaves ids 0 to k-1 written while the callback reports
					// json_error.
					CommentPersistence.insertCommentStudent(mContext, map, id);
					studentIdList.add(id);
				}
				complete.parserCompleteSuccess(studentIdList);
			} else {
				complete.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			ZBLog.e("commentedStudentsDataParser", e.toString());
			complete.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}

	/**
	 * 数据处理
	 * 
	 * @param mContext
	 * @param json
	 * @param complete
	 */
	public static void studentCommentsDataParser(Context mContext, String uid,
			JSONObject json, DataParserComplete complete) {
		try {
			ZBLog.e("studentCommentsDataParser", json.toString());

			int response = json.getInt("response");
			if (ResponseStatus.valueOf(response) == ResponseStatus.success) {
				List<StudentComment> commentList = new ArrayList<StudentComment>();
				JSONArray resultJsonArray = json.getJSONArray("result");
				for (int i = 0; i < resultJsonArray.length(); i++) {
					JSONObject jsonObj = resultJsonArray.getJSONObject(i);
					String id = jsonObj.getString("id");// 评论id
					String teacher = jsonObj.getString("teacher");// 评论老师姓名
					String content = jsonObj.getString("content");// 评论内容
					String date = jsonObj.getString("date");// 评论时间
					String year = jsonObj.getString("year");// 学年
					int no = jsonObj.getInt("no");
					// The constructor takes id, year, content, teacher, date, no, not the order
					// the keys are read.
					StudentComment courseComment = new StudentComment(id, year,
							content, teacher, date, no);
					// Comments are written under the uid passed by the caller.
					CommentPersistence.insertStudentComment(mContext, uid,
							courseComment);
					commentList.add(courseComment);
				}
				complete.parserCompleteSuccess(commentList);
			} else {
				complete.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			ZBLog.e("commentedStudentsDataParser", e.toString());
			complete.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}

	/**
	 * 评论详情处理类
	 * 
	 * @param mContext
	 * @param json
	 * @param complete
	 */
	public static void detailCommentDataParser(Context mContext,
			HashMap<String, String> map, JSONObject json,
			DataParserComplete complete) {
		try {
			ZBLog.e("detailCommentDataParser", json.toString());
			int response = json.getInt("response");
			if (ResponseStatus.valueOf(response) == ResponseStatus.success) {
				// Here "result" is a single object, not an array; one DetailComment is built,
				// written and returned.
				JSONObject jsonObject = json.getJSONObject("result");
				String id = jsonObject.getString("id");
				String content = jsonObject.getString("content");
				String teacher = jsonObject.getString("teacher");
				String date = jsonObject.getString("date");
				DetailComment comment = new DetailComment(id, content, teacher,
						date);
				// The insert runs before the success callback fires.
				CommentPersistence.insertCommentDetalis(mContext, map, comment);
				complete.parserCompleteSuccess(comment);
			} else {
				complete.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			ZBLog.e("commentedStudentsDataParser", e.toString());
			complete.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}

	/**
	 * 功能模块
	 * 
	 * @param mContext
	 * @param map
	 * @param json
	 * @param complete
	 */
	public static void functionModelResultDataParser(Context mContext,
			HashMap<String, String> map, JSONObject json,
			DataParserComplete complete) {
		try {
			ZBLog.e("functionModelResultDataParser", json.toString());
			int response = json.getInt("response");
			if (ResponseStatus.valueOf(response) == ResponseStatus.success) {
				List<FunctionModel> modelList = new ArrayList<FunctionModel>();
				JSONArray resultJsonArray = json.getJSONArray("result");
				
				// The delete runs only when the reply has at least one entry. With 0 entries
				// nothing is deleted and the caller gets an empty list while older stored modules
				// remain. With 4 entries, deleteModelByUserid runs and then 4 inserts follow.
				if(resultJsonArray.length()>0){
					ModelPersistence.deleteModelByUserid(mContext, map);
				}
				
				for (int i = 0; i < resultJsonArray.length(); i++) {
					JSONObject jsonObj = resultJsonArray.getJSONObject(i);
					// Each module needs id, no, name and code; any one missing stops the loop.
					String id = jsonObj.getString("id");
					int no = jsonObj.getInt("no");
					String name = jsonObj.getString("name");
					String code = jsonObj.getString("code");
					FunctionModel model = new FunctionModel(id, no, name, code);
					// A bad element after the delete above leaves storage holding only the new
					// entries before it, and the caller gets json_error.
					ModelPersistence.insetModel(mContext, map, model);
					modelList.add(model);
				}
				complete.parserCompleteSuccess(modelList);
			} else {
				complete.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			ZBLog.e("commentedStudentsDataParser", e.toString());
			complete.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}

	/**
	 * 发表评论
	 * 
	 * @param json
	 * @param complete
	 */
	public static void postCommentResultDataParser(JSONObject json,
			DataParserComplete complete) {
		try {
			ZBLog.e("postCommentResultDataParser", json.toString());
			int response = json.getInt("response");
			if (ResponseStatus.valueOf(response) == ResponseStatus.success) {
				// The success payload is the status code as text, built by response + "".
				complete.parserCompleteSuccess(response + "");
			} else {
				complete.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			ZBLog.e("commentedStudentsDataParser", e.toString());
			complete.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}

	/**
	 * 发表反馈投诉
	 * 
	 * @param json
	 * @param complete
	 */
	public static void postFeedbackResultDataParser(JSONObject json,
			DataParserComplete complete) {
		try {
			ZBLog.e("postFeedbackResultDataParser", json.toString());
			int response = json.getInt("response");
			if (ResponseStatus.valueOf(response) == ResponseStatus.success) {
				// The success payload is the fixed string "1", not the server's status.
				complete.parserCompleteSuccess(1 + "");
			} else {
				complete.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			ZBLog.e("commentedStudentsDataParser", e.toString());
			complete.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}

	/**
	 * 获取忘记密码的问题
	 * 
	 * @param json
	 * @param complete
	 */
	public static void pwdProblemDataParser(JSONObject json,
			DataParserComplete complete) {
		try {
			// only the status is logged, the result holds the security answer
			ZBLog.e("getPwdProblemDataParser", String.valueOf(json.opt("response")));
			int response = json.getInt("response");
			if (ResponseStatus.valueOf(response) == ResponseStatus.success) {
				JSONObject jsonObject = json.getJSONObject("result");
				// The map keys are id, answer and question; all three must be present or nothing
				// is delivered.
				Map<String, String> map = new HashMap<String, String>();
				String answer = jsonObject.getString("answer");
				String question = jsonObject.getString("question");
				String id = jsonObject.getString("id");
				map.put("id", id);
				map.put("answer", answer);
				map.put("question", question);
				complete.parserCompleteSuccess(map);
			} else {
				complete.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			ZBLog.e("commentedStudentsDataParser", e.toString());
			complete.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}

	/**
	 * 学校详情
	 * 
	 * @param json
	 * @param complete
	 */
	public static void schoolDetalisResultDataParser(JSONObject json,
			DataParserComplete complete) {
		try {
			ZBLog.e("schoolDetalisResultDataParser", json.toString());
			int response = json.getInt("response");
			if (ResponseStatus.valueOf(response) == ResponseStatus.success) {
				JSONObject jsonObject = json.getJSONObject("result");
				// All nine keys must be present; one missing key fails the whole detail with
				// json_error.
				String keycode = jsonObject.getString("keycode");
				String code = jsonObject.getString("code");
				String date = jsonObject.getString("date");
				String log = jsonObject.getString("log");
				String file = jsonObject.getString("file");
				String api = jsonObject.getString("api");
				String openfire = jsonObject.getString("openfire");
				String home = jsonObject.getString("home");
				String push = jsonObject.getString("push");

				// openfire is passed before api here, the reverse of the read order, so follow
				// SchoolDetail's constructor order when editing.
				SchoolDetail detail = new SchoolDetail(keycode, code, date,
						log, file, openfire, api, home, push);

				// The detail is returned without being written to storage.
				complete.parserCompleteSuccess(detail);
			} else {
				complete.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			ZBLog.e("commentedStudentsDataParser", e.toString());
			complete.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}

	/**
	 * 学校列表
	 * 
	 * @param context
	 * @param json
	 * @param complete
	 */
	public static void schoolListResultDataParser(Context context,
			JSONObject json, DataParserComplete complete) {
		try {
			ZBLog.e("schoolListResultDataParser", json.toString());
			int response = json.getInt("response");
			if (ResponseStatus.valueOf(response) == ResponseStatus.success) {
				List<Schools> modelList = new ArrayList<Schools>();
				JSONArray resultJsonArray = json.getJSONArray("result");
				for (int i = 0; i < resultJsonArray.length(); i++) {
					JSONObject jsonObj = resultJsonArray.getJSONObject(i);
					String id = jsonObj.getString("id");
					int no = jsonObj.getInt("no");
					String name = jsonObj.getString("name");
					// Each school is built from id, name and no only, and the list is returned
					// without being written to storage.
					Schools school = new Schools(id, name, no);
					modelList.add(school);
				}
				// An empty "result" array yields an empty list on the success path.
				complete.parserCompleteSuccess(modelList);
			} else {
				complete.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			ZBLog.e("commentedStudentsDataParser", e.toString());
			complete.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}
}
