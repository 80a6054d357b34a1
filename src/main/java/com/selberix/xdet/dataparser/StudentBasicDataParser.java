/*
 * Parses a student profile response into one StudentBasic, including the list of teachers nested
 * in "result". On a success code the single "result" object and its "teacher" array are read and
 * passed to parserCompleteSuccess. Any other code goes to parserCompleteFail with that code, and
 * any JSONException goes there with json_error.
 */
package com.selberix.xdet.dataparser;

import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.entity.ClassTeacherInfo;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseStatus;
import com.selberix.xdet.entity.StudentBasic;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学生数据解析
 */
public class StudentBasicDataParser {
	
	/**
	 * 学生基本信息
	 * @param resultObj
	 * @param dataParserComplete
	 */
	public static void studentBasicDataParse(JSONObject resultObj, DataParserComplete dataParserComplete) {
			
			try {
				ZBLog.e("studentBasicDataParse", resultObj.toString());
				int responseCode = resultObj.getInt("response");
				ResponseStatus status = Response.ResponseStatus.valueOf(responseCode);
				
				if (status == Response.ResponseStatus.success) { // 会话状态正常
					
					JSONObject result = resultObj.getJSONObject("result");
					String cid = result.getString("cid");
					String name = result.getString("name");
					String scode = result.getString("scode");
					
					JSONArray teacherArray = result.getJSONArray("teacher");
					ArrayList<ClassTeacherInfo> teachers = new ArrayList<ClassTeacherInfo>();
					// An empty teacher array gives a StudentBasic with an empty list; a teacher
					// missing "tid", "name" or "phone" fails the whole parse.
					for (int i = 0; i < teacherArray.length(); i++) {
						JSONObject jsonObj = teacherArray.getJSONObject(i);
						
						String tid = jsonObj.getString("tid");
						String tname = jsonObj.getString("name");
						String phone = jsonObj.getString("phone");
						
						ClassTeacherInfo classTeacherInfo = new ClassTeacherInfo(tid, tname, phone);
						teachers.add(classTeacherInfo);
					}
					
					// The constructor takes scode before name, the reverse of the order they are
					// read.
					StudentBasic studentBasic = new StudentBasic(cid, scode, name, teachers);
					dataParserComplete.parserCompleteSuccess(studentBasic);
				} else {
					dataParserComplete.parserCompleteFail(new Response(responseCode));
				}
			} catch (JSONException e) {
				ZBLog.e("studentAttenceDataParser", e.toString());
				dataParserComplete.parserCompleteFail(new Response(Response.ResponseError.json_error));
			}
	}
}
