/*
 * Parses timetable responses: a weekly grid of lessons and the details of a single course. Both
 * methods read the "response" code and build entities from "result" only on success; otherwise
 * they call parserCompleteFail with that code, or with json_error on any JSONException. The grid
 * parser returns its Course list without storing it, while the detail parser stores the
 * DetailCourse under tableName and selectiveCourseId before reporting success.
 */
package com.selberix.xdet.dataparser;

import android.content.Context;

import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.dbmanager.TimetablePersistence;
import com.selberix.xdet.entity.Course;
import com.selberix.xdet.entity.DetailCourse;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseStatus;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程表数据解析
 */
public class TimetableDataParser {
	
	/**
	 *  课程表数据解析
	 * @param context
	 * @param tableName 课程表名字
	 * @param resultObj 结果
	 * @param dataParserComplete 解析完成
	 */
	public static void timeTableJsonParser( Context context,
				String tableName,JSONObject resultObj, DataParserComplete dataParserComplete) {
			
			// Each element of "result" is one lesson slot, identified by week and period; the list
			// keeps server order and is not grouped by day.
			try {
				ZBLog.e("timeTableJsonParser", resultObj.toString());
				int responseCode = resultObj.getInt("response");
				ResponseStatus status = Response.ResponseStatus.valueOf(responseCode);
				
				if (status == Response.ResponseStatus.success) { // 会话状态正常
					
					ArrayList<Course> courses = new ArrayList<Course>();
					
					JSONArray jsonArray = resultObj.getJSONArray("result");
					
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						//解析每天的每节课
						
						int week = jsonObj.getInt("week");
						int period = jsonObj.getInt("period");
						String id = jsonObj.getString("id");
						String subject = jsonObj.getString("subject");
						// The constructor takes week and period first, then subject before id.
						Course course = new Course(week,period,subject,id);
						courses.add(course);
					}
					dataParserComplete.parserCompleteSuccess(courses);
				} else {
					dataParserComplete.parserCompleteFail(new Response(responseCode));
				}
			} catch (JSONException e) {
				ZBLog.e("timeTableJsonParser", e.toString());
				dataParserComplete.parserCompleteFail(new Response(Response.ResponseError.json_error));
			}
	}
	
	/**
	 *  课程详情数据解析
	 * @param context
	 * @param tableName 课程表名字
	 * @param selectiveCourseId
	 * @param resultObj 结果
	 * @param dataParserComplete 解析完成
	 */
	public static void detailCourseJsonParser(Context context,
				String tableName,String selectiveCourseId,JSONObject resultObj, DataParserComplete dataParserComplete) {
			
			// Here "result" is a single object whose name, teacher, room and subject are all
			// required strings.
			try {
				ZBLog.e("detailCourseJsonParser", resultObj.toString());
				int responseCode = resultObj.getInt("response");
				ResponseStatus status = Response.ResponseStatus.valueOf(responseCode);
				if (status == Response.ResponseStatus.success) { // 会话状态正常
					
					JSONObject result = resultObj.getJSONObject("result");
					String name = result.getString("name");
					String teacher = result.getString("teacher");
					String room = result.getString("room");
					String subject = result.getString("subject");
					
					// DetailCourse takes subject before room, the reverse of the order they are
					// read.
					DetailCourse detailCourse = new DetailCourse(name, teacher, subject, room);
					// The insert runs only after all four fields have parsed, so a malformed
					// detail response stores nothing, and it runs before the success callback is
					// invoked.
					TimetablePersistence.insertDetailCourse(context, tableName, selectiveCourseId, detailCourse);
					dataParserComplete.parserCompleteSuccess(detailCourse);
				} else {
					dataParserComplete.parserCompleteFail(new Response(responseCode));
				}
			} catch (JSONException e) {
				ZBLog.e("detailCourseJsonParser", e.toString());
				dataParserComplete.parserCompleteFail(new Response(Response.ResponseError.json_error));
			}
	}
	
	
	
}
