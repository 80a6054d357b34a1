/*
 * Parses three teacher-side list responses, two kinds of class student list and the list of taught
 * classes, and stores each parsed row locally while building the list for the callback. Each
 * method checks the "response" code first; on success it walks the "result" array, persisting
 * every entity before adding it to the list, then calls parserCompleteSuccess with the full list.
 * A non-success code goes to parserCompleteFail with that code, and a JSONException goes there
 * with json_error.
 */
package com.selberix.xdet.dataparser;

import android.content.Context;

import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.dbmanager.ClassTeacherCommonPersistence;
import com.selberix.xdet.dbmanager.CommonPersistence;
import com.selberix.xdet.entity.ClassStudent;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseStatus;
import com.selberix.xdet.entity.TeachClass;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师数据解析
 */
public class TeacherCommonDataParser {
	
	
	/**
	 * 获取班级学生列表
	 * @param resultObj
	 * @param dataParserComplete
	 */
	public static void classStudentsDataParser(Context context,HashMap map,JSONObject resultObj, DataParserComplete dataParserComplete) {
		// Logging happens before the try, so it runs even when the body later fails to parse.
		ZBLog.e("classStudentsDataParser", resultObj.toString());
		try {
			int responseCode = resultObj.getInt("response");
			ResponseStatus status = Response.ResponseStatus.valueOf(responseCode);
			if (status == Response.ResponseStatus.success) { // 会话状态正常
				ArrayList<ClassStudent> classStudents = new ArrayList<ClassStudent>();
				
				JSONArray jsonArray = resultObj.getJSONArray("result");
				
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					
					String id = jsonObj.getString("id");
					String name = jsonObj.getString("name");
					String code = jsonObj.getString("code");
					// This variant reads a per-student "cid", which the ClassStudent constructor
					// takes second, ahead of name and code.
					String cid = jsonObj.getString("cid");
					
					ClassStudent classStudent = new ClassStudent(id, cid, name, code);
					
					// Rows are written, together with the caller's map, as they are parsed, so
					// after a later JSONException the earlier students stay stored although the
					// callback reports json_error.
					CommonPersistence.insertClassStudent(context, map, classStudent);
					classStudents.add(classStudent);	
				}
				
				dataParserComplete.parserCompleteSuccess(classStudents);
			} else {
				dataParserComplete.parserCompleteFail(new Response(responseCode));
			}
		} catch (JSONException e) {
			ZBLog.e("classStudentsDataParser", e.toString());
			dataParserComplete.parserCompleteFail(new Response(Response.ResponseError.json_error));
		}
	}
	
	/**
	 * 获取班主任班级学生列表
	 * @param resultObj
	 * @param dataParserComplete
	 */
	public static void classTeacherStudentsDataParser(Context context,HashMap map,JSONObject resultObj, DataParserComplete dataParserComplete) {
		// This differs from classStudentsDataParser in two ways: no "cid" is read, and rows are
		// stored through ClassTeacherCommonPersistence instead of CommonPersistence.
		ZBLog.e("classStudentsDataParser", resultObj.toString());
		try {
			int responseCode = resultObj.getInt("response");
			ResponseStatus status = Response.ResponseStatus.valueOf(responseCode);
			if (status == Response.ResponseStatus.success) { // 会话状态正常
				ArrayList<ClassStudent> classStudents = new ArrayList<ClassStudent>();
				
				JSONArray jsonArray = resultObj.getJSONArray("result");
				
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					
					String id = jsonObj.getString("id");
					String name = jsonObj.getString("name");
					String code = jsonObj.getString("code");
					
					// The three-argument constructor is used because this response has no cid
					// field.
					ClassStudent classStudent = new ClassStudent(id, name, code);
					
					ClassTeacherCommonPersistence.insertClassStudent(context, map, classStudent);
					classStudents.add(classStudent);	
				}
				
				dataParserComplete.parserCompleteSuccess(classStudents);
			} else {
				dataParserComplete.parserCompleteFail(new Response(responseCode));
			}
		} catch (JSONException e) {
			ZBLog.e("classStudentsDataParser", e.toString());
			dataParserComplete.parserCompleteFail(new Response(Response.ResponseError.json_error));
		}
	}
	
	
	
	/**
	 * 老师教的班级数据解析
	 * 
	 * @param resultObj
	 * @param dataParserComplete
	 */
	public static void teachClassesDataParser(Context context,String tableName,JSONObject resultObj, DataParserComplete dataParserComplete) {
		
		// Each class entry needs id, name and an integer no; every TeachClass is inserted into
		// tableName before it joins the returned list.
		try {
			
			ZBLog.e("teachClassesDataParser", resultObj.toString());
			int responseCode = resultObj
					.getInt("response");
			ResponseStatus status = Response.ResponseStatus
					.valueOf(responseCode);
			if (status == Response.ResponseStatus.success) { // 会话状态正常
				
				ArrayList<TeachClass> classs = new ArrayList<TeachClass>();
				
				JSONArray jsonArray = resultObj
						.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					String id = jsonObj.getString("id");
					String name = jsonObj.getString("name");
					int no = jsonObj.getInt("no");
					
					TeachClass classEntity = new TeachClass(id, name, no);
					CommonPersistence.insertTeachClass(context, tableName, classEntity);
					classs.add(classEntity);
				}
				// An empty "result" array stores nothing and still reports success with an empty
				// list.
				dataParserComplete.parserCompleteSuccess(classs);
			} else {
				dataParserComplete.parserCompleteFail(new Response(responseCode));
			}
		} catch (JSONException e) {
			ZBLog.e("teachClassesDataParser", e.toString());
			dataParserComplete.parserCompleteFail(new Response(
					Response.ResponseError.json_error));
		}
	}
}
