/*
 * Parses the server's attendance replies into entity lists or maps and hands them to a
 * DataParserComplete callback. Each method checks the integer "response" status and, on success,
 * walks the "result" array or object and reports through parserCompleteSuccess. Any other status
 * goes to parserCompleteFail with that code, and a missing or mistyped key goes there as
 * json_error. The option, class, student and teacher history parsers also write each record
 * through AttenPersistence as it is built, passing along the caller's map, student id or teacher
 * id where one is given. The post parser and the two today-attendance parsers only return data.
 * Because the writes happen inside the loop, a bad record partway through leaves the earlier
 * records written while the caller is told of failure.
 */
package com.selberix.xdet.dataparser;

import android.content.Context;

import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.dbmanager.AttenPersistence;
import com.selberix.xdet.entity.AttenceOption;
import com.selberix.xdet.entity.AttenceTimetable;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.entity.Response.ResponseStatus;
import com.selberix.xdet.entity.StudentAttence;
import com.selberix.xdet.entity.TeacherAttence;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考勤处理类
 *
 */
public class AttenceDataParser {
	
	/**
	 * 考勤选项列表
	 * @param context
	 * @param json
	 * @param complete
	 */
	public static void attenceOptionsDataParser(Context context, JSONObject json, DataParserComplete complete) {
		// The raw reply is logged before the try, so it appears in the log even when parsing then
		// fails.
		ZBLog.e("attenceOptionsDataParser", json.toString());
		try {
			int response = json.getInt("response");
			if (ResponseStatus.valueOf(response) == ResponseStatus.success) {
				List<AttenceOption> attenceList = new ArrayList<AttenceOption>();
				JSONArray resultJsonArray = json.getJSONArray("result");
				for (int i = 0; i < resultJsonArray.length(); i++) {
					JSONObject jsonObj = resultJsonArray.getJSONObject(i);
					String id = jsonObj.getString("id");
					String name = jsonObj.getString("name");
					int no = jsonObj.getInt("no");
					AttenceOption option = new AttenceOption(id, name, no);
					// Each option is written before it joins the list; if record 3 of 5 lacks
					// "no", records 1 and 2 are already written and the callback still gets
					// json_error.
					AttenPersistence.insetAttenOption(context, option);
					attenceList.add(option);
				}
				// An empty "result" array yields an empty list on the success path, not a failure.
				complete.parserCompleteSuccess(attenceList);
			} else {
				complete.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			ZBLog.e("attenceOptionsDataParser", e.toString());
			complete.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}
	
	/**
	 * 班级老师考勤
	 * @param context
	 * @param map
	 * @param json
	 * @param complete
	 */
	public static void classTeacherAttenceDataParser(Context context, HashMap<String, String> map, JSONObject json, DataParserComplete complete) {
		try {
			ZBLog.e("code", json.toString());
			int response = json.getInt("response");
			if (ResponseStatus.valueOf(response) == ResponseStatus.success) {
				List<TeacherAttence> studentAttenceList = new ArrayList<TeacherAttence>();
				JSONArray resultJsonArray = json.getJSONArray("result");
				for (int i = 0; i < resultJsonArray.length(); i++) {
					JSONObject jsonObj = resultJsonArray.getJSONObject(i);
					String id = jsonObj.getString("id");// 考勤id
					String tname = jsonObj.getString("tname");// 老师姓名
					String sname = jsonObj.getString("sname");// 学生姓名
					String sid = jsonObj.getString("sid");// 学生id
					String pname = jsonObj.getString("pname");// 考勤时间段名称
					String date = jsonObj.getString("date");// 考勤时间
					String staus = jsonObj.getString("status");// 考勤状态
					int no = jsonObj.getInt("no");
					
					// The constructor takes id, status, date, pname, no, sname, tname, sid, which
					// is not the order the keys are read, so keep it in step with TeacherAttence's
					// constructor when adding fields.
					TeacherAttence studentAttence = new TeacherAttence(id, staus, date,
							pname, no, sname, tname, sid);
					// The caller's map is handed on unchanged to the persistence call with every
					// row.
					AttenPersistence.insetClassAttenHistory(context, map, studentAttence);
					
					studentAttenceList.add(studentAttence);
				}
				complete.parserCompleteSuccess(studentAttenceList);
			} else {
				complete.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			ZBLog.e("commentedStudentsDataParser", e.toString());
			complete.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}
	
	/**
	 * 发布考勤结果
	 * @param json
	 * @param complete
	 */
	public static void postAttenceDataParser(JSONObject json, DataParserComplete complete) {
		try {
			int response = json.getInt("response");
			if (ResponseStatus.valueOf(response) == ResponseStatus.success) {
				// Only the new record's id is returned, read from the nested "result" object; a
				// reply without "result" or "id" ends in json_error.
				String attenceId = json.getJSONObject("result").getString("id");
				complete.parserCompleteSuccess(attenceId);
			} else {
				complete.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			ZBLog.e("postAttenceDataParser", e.toString());
			complete.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}

	/**
	 * 学生考勤结果
	 * @param mContext
	 * @param json
	 * @param complete
	 */
	public static void studentAttenceDataParser(Context mContext, String sid, JSONObject json, DataParserComplete complete) {
		try {
			ZBLog.e("studentAttenceDataParser", json.toString());
			int response = json.getInt("response");
			if (ResponseStatus.valueOf(response) == ResponseStatus.success) {
				List<StudentAttence> studentAttenceList = new ArrayList<StudentAttence>();
				JSONArray resultJsonArray = json.getJSONArray("result");
				for (int i = 0; i < resultJsonArray.length(); i++) {
					JSONObject jsonObj = resultJsonArray.getJSONObject(i);
					String id = jsonObj.getString("id");
					String tname = jsonObj.getString("tname");
					String pname = jsonObj.getString("pname");
					String sname = jsonObj.getString("sname");
					String teacher = jsonObj.getString("teacher");
					String date = jsonObj.getString("date");
					int no = jsonObj.getInt("no");
					// Arguments go in as id, sname, date, pname, no, tname, teacher, unlike the
					// read order.
					StudentAttence studentAttence = new StudentAttence(id, sname, date, pname, no, tname, teacher);
					// Rows are written with the sid the caller passed in, not a sid read from the
					// reply.
					AttenPersistence.insetStudentAttenHistory(mContext, sid, studentAttence);
					studentAttenceList.add(studentAttence);
				}
				complete.parserCompleteSuccess(studentAttenceList);
			} else {
				complete.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			ZBLog.e("studentAttenceDataParser", e.toString());
			complete.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}

	/**
	 * 老师考勤
	 * @param mContext
	 * @param json
	 * @param complete
	 */
	public static void teacherAttenceDataParser(Context mContext, String tid, JSONObject json, DataParserComplete complete) {
		try {
			ZBLog.e("code", json.toString());
			int response = json.getInt("response");
			if (ResponseStatus.valueOf(response) == ResponseStatus.success) {
				List<TeacherAttence> studentAttenceList = new ArrayList<TeacherAttence>();
				JSONArray resultJsonArray = json.getJSONArray("result");
				for (int i = 0; i < resultJsonArray.length(); i++) {
					JSONObject jsonObj = resultJsonArray.getJSONObject(i);
					String id = jsonObj.getString("id");
					String tname = jsonObj.getString("tname");
					String sname = jsonObj.getString("sname");
					String sid = jsonObj.getString("sid");
					String pname = jsonObj.getString("pname");
					String date = jsonObj.getString("date");
					String staus = jsonObj.getString("status");
					int no = jsonObj.getInt("no");
					
					TeacherAttence studentAttence = new TeacherAttence(id, staus, date,
							pname, no, sname, tname, sid);
					// The parsing matches the class parser, but rows are written with the caller's
					// tid instead of the class map.
					AttenPersistence.insetTeachAttenHistory(mContext, tid, studentAttence);
					studentAttenceList.add(studentAttence);
				}
				complete.parserCompleteSuccess(studentAttenceList);
			} else {
				complete.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			ZBLog.e("commentedStudentsDataParser", e.toString());
			complete.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}
	
	/**
	 * 今日考勤考勤时间段数据解析
	 */
	public static void todayAttenceTBDataParser(JSONObject json, DataParserComplete complete){
		ZBLog.e("todayAttenceTBDataParser", json.toString());
		int response;
		try {
			response = json.getInt("response");
			if (ResponseStatus.valueOf(response) == ResponseStatus.success) {
				List<AttenceTimetable> list = new ArrayList<AttenceTimetable>();
				JSONArray jp = json.getJSONArray("result");
				for (int i = 0; i < jp.length(); i++) {
					JSONObject jsonObj = jp.getJSONObject(i);
					// The reply uses pid, tid and pno, which become the timetable's id, oid and
					// no; a reply that uses id or no instead ends in json_error.
					String id = jsonObj.getString("pid");
					String name = jsonObj.getString("name");
					String oid = jsonObj.getString("tid");
					int no = jsonObj.getInt("pno");
					AttenceTimetable attenceTimetable = new AttenceTimetable(id, name, oid, no);
					// Timetable rows are only returned, never written to storage.
					list.add(attenceTimetable);
				}
				complete.parserCompleteSuccess(list);
			} else {
				complete.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			ZBLog.e("todayAttenceTBDataParser", e.toString());
			complete.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}
	
	/**
	 * 今日考勤考勤状态数据解析
	 * @param json
	 * @param complete
	 */
	public static void todayAttenceStatusDataParser(JSONObject json, DataParserComplete complete){
		ZBLog.e("todayAttenceStatusDataParser", json.toString());
		int response;
		try {
			response = json.getInt("response");
			if (ResponseStatus.valueOf(response) == ResponseStatus.success) {
				Map<String, String> map = new HashMap<String, String>();
				JSONArray jp = json.getJSONArray("result");
				for (int i = 0; i < jp.length(); i++) {
					JSONObject jsonObj = jp.getJSONObject(i);
					// Builds a map from sid to oid. A repeated sid keeps the later entry's oid:
					// [{sid:"7",oid:"a"},{sid:"7",oid:"b"}] yields {"7":"b"}, so the map can hold
					// fewer entries than the array.
					map.put(jsonObj.getString("sid"), jsonObj.getString("oid"));
				}
				// The map is a HashMap, so its entries keep no order from the reply array.
				complete.parserCompleteSuccess(map);
			} else {
				complete.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			ZBLog.e("todayAttenceTBDataParser", e.toString());
			complete.parserCompleteFail(new Response(ResponseError.json_error));
		}
	}
}
