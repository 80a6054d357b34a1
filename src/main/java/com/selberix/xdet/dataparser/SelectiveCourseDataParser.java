/*
 * Turns elective-course JSON responses into entity objects and hands them to a DataParserComplete
 * callback. Every method first reads the integer "response" code and maps it to a ResponseStatus,
 * and it reads "result" only when that status is success. Other statuses go to parserCompleteFail
 * with a Response built from the raw code. Any JSONException, including one from a single missing
 * or mistyped field, goes to parserCompleteFail with json_error. List parsers build the whole list
 * before calling back, so one bad element discards everything parsed so far; success payloads vary
 * by method, from lists, a course id string, the status enum and the string "success" to result
 * objects that carry max and min values.
 */
package com.selberix.xdet.dataparser;

import android.content.Context;

import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.dbmanager.ChooseTablePersistence;
import com.selberix.xdet.entity.ModelCourse;
import com.selberix.xdet.entity.ModelCourseEntity;
import com.selberix.xdet.entity.ModelCourseResult;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseStatus;
import com.selberix.xdet.entity.ScoreCourse;
import com.selberix.xdet.entity.ScoreCourseResult;
import com.selberix.xdet.entity.SelectableCourseInfo;
import com.selberix.xdet.entity.SelectiveCourse;
import com.selberix.xdet.entity.SelectiveCourseSeat;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选修课数据解析
 */
public class SelectiveCourseDataParser {
	
	/**
	 * 得到选修课席位
	 * @param resultObj
	 * @param dataParserComplete
	 */
	public static void selectiveCourseSeatsDataParser(Context context,HashMap map,JSONObject resultObj,
			DataParserComplete dataParserComplete) {
		// Each element of the "result" array becomes one SelectiveCourseSeat, kept in server
		// order; an empty array still reaches the success callback, with an empty list rather than
		// a failure.
		try {
			
			ZBLog.e("selectiveCourseSeatsDataParser", resultObj.toString());
			// getInt throws JSONException when "response" is absent, so a body without a code is
			// reported as json_error rather than as a server failure.
			int responseCode = resultObj.getInt("response");
			ResponseStatus status = Response.ResponseStatus.valueOf(responseCode);
			if (status == Response.ResponseStatus.success) { // 会话状态正常
				
				List<SelectiveCourseSeat> seatList = new ArrayList<SelectiveCourseSeat>();
				
				JSONArray jsonArray = resultObj.getJSONArray("result");
				 
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					
					// All seven text fields and the int "no" are required; org.json getString
					// throws on a missing key, which aborts the whole list.
					String id = jsonObj.getString("id");
					String name = jsonObj.getString("name");
					String wid = jsonObj.getString("wid");
					String pid = jsonObj.getString("pid");
					String score = jsonObj.getString("score");
					String courseid = jsonObj.getString("courseid");
					String classid = jsonObj.getString("classid");
					int no = jsonObj.getInt("no");
					// The constructor takes wid and pid before name, so its argument order differs
					// from the order the fields are read; keep that order when adding fields.
					SelectiveCourseSeat selectiveCourseSeat = new SelectiveCourseSeat(id,wid,pid,name,score,no,courseid,classid);
					seatList.add(selectiveCourseSeat);
				}		
				dataParserComplete.parserCompleteSuccess(seatList);
			} else {
				// Passing on the raw code lets the caller tell server-side failures apart from the
				// json_error used for parse failures.
				dataParserComplete.parserCompleteFail(new Response(responseCode));
			}
		}  catch (JSONException e) {
			ZBLog.e("selectiveCourseSeatsDataParser", e.toString());
			dataParserComplete.parserCompleteFail(new Response(Response.ResponseError.json_error));
			
		}
	}
	
	
	/**
	 * 得到选修课
	 * @param resultObj
	 * @param dataParserComplete
	 */
	public static void allScoreChooseDataParser(JSONObject resultObj,
			DataParserComplete dataParserComplete) {
		// Builds one ScoreCourse per element of "result", in server order, with the same
		// required-field behaviour as the seat parser.
		try {
			
			ZBLog.e("allScoreChooseDataParser", resultObj.toString());
			int responseCode = resultObj.getInt("response");
			ResponseStatus status = Response.ResponseStatus.valueOf(responseCode);
			if (status == Response.ResponseStatus.success) { // 会话状态正常
				ArrayList<ScoreCourse> courseList  = new ArrayList<ScoreCourse>();
				JSONArray jsonArray = resultObj.getJSONArray("result");
				 
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					
					 
					String id = jsonObj.getString("id");
					String cid = jsonObj.getString("cid");
					String rname = jsonObj.getString("rname");
					String schedule = jsonObj.getString("schedule");
					String tname = jsonObj.getString("tname");
					String name = jsonObj.getString("name");
					int no = jsonObj.getInt("no");
					
					// This response carries no score, so an empty string fills the fourth
					// constructor slot, the one scoreChooseTableDataParser fills from the "score"
					// field.
					ScoreCourse scoreCourse = new ScoreCourse(id,cid,no,"",rname,schedule,tname,name);
					courseList.add(scoreCourse);
				}		
				dataParserComplete.parserCompleteSuccess(courseList);
			} else {
				dataParserComplete.parserCompleteFail(new Response(responseCode));
			}
		}  catch (JSONException e) {
			ZBLog.e("selectiveCourseSeatsDataParser", e.toString());
			dataParserComplete.parserCompleteFail(new Response(Response.ResponseError.json_error));
			
		}
	}
	
	/**
	 * 得到可选修模块
	 * @param resultObj
	 * @param dataParserComplete
	 */
	public static void allModelChooseDataParser(JSONObject resultObj,
			DataParserComplete dataParserComplete) {
		// Each module entry carries count, max, min and include as ints next to id, name and no; a
		// non-numeric value in any of them fails the whole parse.
		try {
			
			ZBLog.e("allModelChooseDataParser", resultObj.toString());
			int responseCode = resultObj.getInt("response");
			ResponseStatus status = Response.ResponseStatus.valueOf(responseCode);
			if (status == Response.ResponseStatus.success) { // 会话状态正常
				ArrayList<ModelCourseEntity> courseList  = new ArrayList<ModelCourseEntity>();
				JSONArray jsonArray = resultObj.getJSONArray("result");
				 
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					String id = jsonObj.getString("id");
					String name = jsonObj.getString("name");
					int no = jsonObj.getInt("no");
					int count =  jsonObj.getInt("count");
					int max =  jsonObj.getInt("max");
					int min =  jsonObj.getInt("min");
					int include =  jsonObj.getInt("include");
					
					ModelCourseEntity courseEntity = new ModelCourseEntity(id, name, no, count, max, min, include);
					courseList.add(courseEntity);
				}		
				dataParserComplete.parserCompleteSuccess(courseList);
			} else {
				dataParserComplete.parserCompleteFail(new Response(responseCode));
			}
		}  catch (JSONException e) {
			ZBLog.e("selectiveCourseSeatsDataParser", e.toString());
			dataParserComplete.parserCompleteFail(new Response(Response.ResponseError.json_error));
			
		}
	}
	
	/**
	 * 得到选修课
	 * @param context
	 * @param tableName
	 * @param resultObj
	 * @param dataParserComplete
	 */
	public static void selectiveCoursesDataParser(Context context,String tableName,JSONObject resultObj,
			DataParserComplete dataParserComplete) {
		// Unlike the other list parsers in this class, this one also writes each parsed course to
		// the table named by tableName as it goes.
		try {
			
			ZBLog.e("selectiveCoursesDataParser:", resultObj.toString());
			int responseCode = resultObj.getInt("response");
			ResponseStatus status = Response.ResponseStatus.valueOf(responseCode);
			if (status == Response.ResponseStatus.success) { // 会话状态正常
				ArrayList<SelectiveCourse> courseList  = new ArrayList<SelectiveCourse>();
				JSONArray jsonArray = resultObj.getJSONArray("result");
				 
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					
					String id = jsonObj.getString("id");
					String name = jsonObj.getString("name");
					String gid = jsonObj.getString("gid");
					String enddate = jsonObj.getString("enddate");
					String sdate = jsonObj.getString("sdate");
					int type = jsonObj.getInt("type");
					int status2 = jsonObj.getInt("status");
					int pstatus = jsonObj.getInt("pstatus");
					int no = jsonObj.getInt("no");
					
					// The JSON "status" field is read into status2 because the name status already
					// holds the response status; the constructor takes id, gid, name, sdate,
					// enddate, then status2, type, pstatus and no.
					SelectiveCourse selectiveCourse = new SelectiveCourse(id, gid, name, sdate, enddate, status2, type, pstatus, no);
					// The insert happens per element before the list is complete, so if a later
					// element throws, rows for earlier elements are already stored while the
					// callback reports json_error.
					ChooseTablePersistence.insertCourse(context, tableName, selectiveCourse);
					courseList.add(selectiveCourse);
				}		
				dataParserComplete.parserCompleteSuccess(courseList);
			} else {
				dataParserComplete.parserCompleteFail(new Response(responseCode));
			}
		}  catch (JSONException e) {
			ZBLog.e("selectiveCoursesDataParser", e.toString());
			dataParserComplete.parserCompleteFail(new Response(Response.ResponseError.json_error));
			
		}
	}
	
	/**
	 * 选修课选择情况数据解析
	 * @param resultObj
	 * @param dataParserComplete
	 */
	public static void selectableCourseInfoDataParser(Context context,HashMap map,JSONObject resultObj,
			DataParserComplete dataParserComplete) {
		// Each course carries a nested "schedule" array of time slots, which is parsed into one
		// map per slot.
		try {
			
			ZBLog.e("selectableCourseInfoDataParser", resultObj.toString());
			int responseCode = resultObj.getInt("response");
			ResponseStatus status = Response.ResponseStatus.valueOf(responseCode);
			if (status == Response.ResponseStatus.success) { // 会话状态正常
				ArrayList<SelectableCourseInfo> courseList  = new ArrayList<SelectableCourseInfo>();
				JSONArray jsonArray = resultObj.getJSONArray("result");
				 
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					
					String id = jsonObj.getString("id");
					String name = jsonObj.getString("name");
					String teacher = jsonObj.getString("teacher");
					int classcount = jsonObj.getInt("classcount");
					int selectcount = jsonObj.getInt("selectcount");
					String cid = jsonObj.getString("cid");
					int no = jsonObj.getInt("no");
					
					// A course whose schedule array is empty still parses, with an empty slot
					// list; a missing "schedule" key throws and fails the whole response.
					JSONArray scheduleArray = jsonObj.getJSONArray("schedule");
					ArrayList<HashMap> schedule = new ArrayList<HashMap>();
					for(int j = 0; j < scheduleArray.length(); j++){
						JSONObject scheduleObj = scheduleArray.getJSONObject(j);
						String wid = scheduleObj.getString("wid");
						String pid = scheduleObj.getString("pid");
						
						// Each slot map holds exactly the keys "wid" and "pid", so code reading
						// SelectableCourseInfo must look slots up by those names.
						HashMap<String,String> scheduleMap = new HashMap<String,String>();
						scheduleMap.put("wid", wid);
						scheduleMap.put("pid", pid);
						schedule.add(scheduleMap);
					}
					
					SelectableCourseInfo selectiveCourse = new SelectableCourseInfo(id, name, teacher, classcount, selectcount, no, cid, schedule);
						
					courseList.add(selectiveCourse);
				}		
				dataParserComplete.parserCompleteSuccess(courseList);
			} else {
				dataParserComplete.parserCompleteFail(new Response(responseCode));
			}
		}  catch (JSONException e) {
			ZBLog.e("selectableCourseInfoDataParser", e.toString());
			dataParserComplete.parserCompleteFail(new Response(Response.ResponseError.json_error));
			
		}
	}

	/**
	 * 提交选修课程
	 * @param resultObj
	 * @param dataParserComplete
	 */
	public static void submitSelectiveCourseOption(JSONObject resultObj,
			DataParserComplete dataParserComplete) {
		// Here "result" is a single object, not an array, and only its "id" is kept.
		try {
			
			ZBLog.e("submitSelectiveCourseOption", resultObj.toString());
			int responseCode = resultObj.getInt("response");
			ResponseStatus status = Response.ResponseStatus.valueOf(responseCode);
			if (status == Response.ResponseStatus.success) { // 会话状态正常
				JSONObject result = resultObj.getJSONObject("result");
				String course_id = result.getString("id");
				
				// The success payload is the plain id string, for example "42" when result is
				// {"id":"42"}.
				dataParserComplete.parserCompleteSuccess(course_id);
			} else {
				dataParserComplete.parserCompleteFail(new Response(responseCode));
			}
		}  catch (JSONException e) {
			ZBLog.e("submitSelectiveCourseOption", e.toString());
			dataParserComplete.parserCompleteFail(new Response(Response.ResponseError.json_error));
			
		}
	}
	/**
	 * 提交选修课程 模型课选择
	 * @param resultObj
	 * @param dataParserComplete
	 */
	public static void submitModelChoose(JSONObject resultObj,
			DataParserComplete dataParserComplete) {
		// Acknowledgement only: nothing under "result" is read, and the success payload is the
		// ResponseStatus value itself.
		try {
			
			ZBLog.e("submitModelChoose", resultObj.toString());
			int responseCode = resultObj.getInt("response");
			ResponseStatus status = Response.ResponseStatus.valueOf(responseCode);
			if (status == Response.ResponseStatus.success) { // 会话状态正常
				dataParserComplete.parserCompleteSuccess(status);
			} else {
				dataParserComplete.parserCompleteFail(new Response(responseCode));
			}
		}  catch (JSONException e) {
			ZBLog.e("submitSelectiveCourseOption", e.toString());
			dataParserComplete.parserCompleteFail(new Response(Response.ResponseError.json_error));
			
		}
	}
	
	/**
	 * 提交选修课程 学分课选择
	 * @param resultObj
	 * @param dataParserComplete
	 */
	public static void submitScoreChoose(JSONObject resultObj,
			DataParserComplete dataParserComplete) {
		// Same shape as submitModelChoose: the success callback receives the status enum rather
		// than any parsed data.
		try {
			
			ZBLog.e("submitScoreChoose", resultObj.toString());
			int responseCode = resultObj.getInt("response");
			ResponseStatus status = Response.ResponseStatus.valueOf(responseCode);
			if (status == Response.ResponseStatus.success) { // 会话状态正常
				dataParserComplete.parserCompleteSuccess(status);
			} else {
				dataParserComplete.parserCompleteFail(new Response(responseCode));
			}
		}  catch (JSONException e) {
			ZBLog.e("submitSelectiveCourseOption", e.toString());
			dataParserComplete.parserCompleteFail(new Response(Response.ResponseError.json_error));
			
		}
	}
	/**
	 * 删除选修课程
	 * @param resultObj
	 * @param dataParserComplete
	 */
	public static void submitSelectiveCourseOptionDelete(JSONObject resultObj,
			DataParserComplete dataParserComplete) {
		// Parses the reply to a delete request the same way as the submit methods, passing the
		// status enum on success.
		try {
			
			ZBLog.e("submitSelectiveCourseOption", resultObj.toString());
			int responseCode = resultObj.getInt("response");
			ResponseStatus status = Response.ResponseStatus.valueOf(responseCode);
			if (status == Response.ResponseStatus.success) { // 会话状态正常
				dataParserComplete.parserCompleteSuccess(status);
			} else {
				dataParserComplete.parserCompleteFail(new Response(responseCode));
			}
		}  catch (JSONException e) {
			ZBLog.e("submitSelectiveCourseOption", e.toString());
			dataParserComplete.parserCompleteFail(new Response(Response.ResponseError.json_error));
			
		}
	}
	
	/**
	 * 确认选课
	 * @param resultObj
	 * @param dataParserComplete
	 */
	public static void confirmSelectiveCourse(JSONObject resultObj,
			DataParserComplete dataParserComplete) {
		// Success is signalled with the literal string "success" rather than the status enum the
		// submit methods pass, so a caller expecting a ResponseStatus here receives a String.
		try {
			
			ZBLog.e("confirmSelectiveCourse", resultObj.toString());
			int responseCode = resultObj.getInt("response");
			ResponseStatus status = Response.ResponseStatus.valueOf(responseCode);
			if (status == Response.ResponseStatus.success) { // 会话状态正常
				dataParserComplete.parserCompleteSuccess("success");
			} else {
				dataParserComplete.parserCompleteFail(new Response(responseCode));
			}
		}  catch (JSONException e) {
			dataParserComplete.parserCompleteFail(new Response(Response.ResponseError.json_error));
			
		}
	}
	
	/**
	 * 得到模型课选择课表数据
	 * @param resultObj
	 * @param dataParserComplete
	 */
	public static void modelChooseTableDataParser(JSONObject resultObj, DataParserComplete dataParserComplete) {
		// The result pairs the max and min values from the top level of the response with the list
		// of modules offered.
		try {
			
			ZBLog.e("modelChooseTableDataParser", resultObj.toString());
			int responseCode = resultObj.getInt("response");
			// max and min are read only for a success response or a code of 0, so a failure
			// response that omits them still carries the server's code.
			ResponseStatus status = Response.ResponseStatus.valueOf(responseCode);
			boolean needBounds = status == Response.ResponseStatus.success || responseCode == 0;
			int maxModel = needBounds ? resultObj.getInt("max") : 0;
			int minModel = needBounds ? resultObj.getInt("min") : 0;
			
			
			if (status == Response.ResponseStatus.success) { // 会话状态正常
				ArrayList<ModelCourse> modelCourseList  = new ArrayList<ModelCourse>();
				JSONArray jsonArray = resultObj.getJSONArray("result");
				
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					
					String id = jsonObj.getString("id");
					String name = jsonObj.getString("name");
					int no = jsonObj.getInt("no");
					
					ModelCourse modelCourse = new ModelCourse(id, name, no);
					modelCourseList.add(modelCourse);
				}
				// ModelCourseResult takes max before min, then the list.
				ModelCourseResult resultModel = new ModelCourseResult(maxModel, minModel, modelCourseList);
				dataParserComplete.parserCompleteSuccess(resultModel);
			} else {
				// A code of 0 that does not map to success is still delivered as a success, with
				// an empty module list and the max and min read above; for example response 0, max
				// 3, min 1 gives ModelCourseResult(3, 1, []).
				if(responseCode == 0){
					ArrayList<ModelCourse> modelCourseList  = new ArrayList<ModelCourse>();
					ModelCourseResult resultModel = new ModelCourseResult(maxModel, minModel, modelCourseList);
					dataParserComplete.parserCompleteSuccess(resultModel);
				}else {
					dataParserComplete.parserCompleteFail(new Response(responseCode));
				}
			}
		}  catch (JSONException e) {
			ZBLog.e("selectiveCourseSeatsDataParser", e.toString());
			dataParserComplete.parserCompleteFail(new Response(Response.ResponseError.json_error));
			
		}
	}
	
	/**
	 * 得到学分课选择课表数据
	 * @param resultObj
	 * @param dataParserComplete
	 */
	public static void scoreChooseTableDataParser(JSONObject resultObj, DataParserComplete dataParserComplete) {
		// Same control flow as modelChooseTableDataParser, but the items are ScoreCourse entries
		// that include their "score" field.
		try {
			
			ZBLog.e("scoreChooseTableDataParser", resultObj.toString());
			int responseCode = resultObj.getInt("response");
			// As in modelChooseTableDataParser, max and min are read only for a success response
			// or a code of 0.
			ResponseStatus status = Response.ResponseStatus.valueOf(responseCode);
			boolean needBounds = status == Response.ResponseStatus.success || responseCode == 0;
			int maxScore = needBounds ? resultObj.getInt("max") : 0;
			int minScore = needBounds ? resultObj.getInt("min") : 0;
			
			
			if (status == Response.ResponseStatus.success) { // 会话状态正常
				ArrayList<ScoreCourse> scoreCourseList  = new ArrayList<ScoreCourse>();
				JSONArray jsonArray = resultObj.getJSONArray("result");
				
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					
					String id = jsonObj.getString("id");
					String cid = jsonObj.getString("cid");
					String score = jsonObj.getString("score");
					String rname = jsonObj.getString("rname");
					// Here "schedule" is read as a single string, unlike the array of slot objects
					// in selectableCourseInfoDataParser.
					String schedule = jsonObj.getString("schedule");
					String tname = jsonObj.getString("tname");
					String name = jsonObj.getString("name");
					int no = jsonObj.getInt("no");
					
					// The argument order is id, cid, no, score, then rname, schedule, tname, name,
					// which differs from the read order above.
					ScoreCourse courseEntity = new ScoreCourse(id, cid, no, score, rname, schedule, tname, name);
					scoreCourseList.add(courseEntity);
				}
				ScoreCourseResult resultScore = new ScoreCourseResult(maxScore, minScore, scoreCourseList);
				dataParserComplete.parserCompleteSuccess(resultScore);
			} else {
				// A code of 0 outside success yields ScoreCourseResult(max, min, empty list) as a
				// success, so the caller still receives max and min when no courses are listed.
				if(responseCode == 0){
					ArrayList<ScoreCourse> scoreCourseList  = new ArrayList<ScoreCourse>();
					ScoreCourseResult resultScore = new ScoreCourseResult(maxScore, minScore, scoreCourseList);
					dataParserComplete.parserCompleteSuccess(resultScore);
				}else{
					dataParserComplete.parserCompleteFail(new Response(responseCode));
				}
			}
		}  catch (JSONException e) {
			ZBLog.e("selectiveCourseSeatsDataParser", e.toString());
			dataParserComplete.parserCompleteFail(new Response(Response.ResponseError.json_error));
			
		}
	}

}
