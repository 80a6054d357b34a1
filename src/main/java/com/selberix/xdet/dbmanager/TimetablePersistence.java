/*
 * Saves and loads a user's timetable from three tables: course holds the week grid, detail_course
 * holds teacher, room and subject per course ID, and today_course holds a day's entries tagged
 * with a timestamp. Inserts are skipped when a row with the same user and course ID exists, so a
 * later save with changed data for that ID is ignored. Reads build Course or DetailCourse objects
 * from named columns and close the Cursor before returning. Loading today's courses with no match
 * for the given timestamp also deletes all of that user's today_course rows.
 */
package com.selberix.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.selberix.common.database.DataBaseHelper;
import com.selberix.xdet.entity.Course;
import com.selberix.xdet.entity.DetailCourse;

import java.util.ArrayList;

public class TimetablePersistence {

	private static final String LOAD_TODAY_COURSE = "select day,period,coursename,courseID from today_course where user = ? and timestamp = ?";
	private static final String CLEAR_TODAY_COURSE = "delete from today_course where user = ?";
	private static final String LOAD_ALL_COURSE = "select week,period,coursename,courseID from course where user=?";
	private static final String LOAD_DETAIL_COURSE = "select teacher,coursename,room,subject from detail_course where user = ? and courseID = ?";

	private static final String INSERT_INTO_COURSE = "insert into course (user,week,period,coursename,courseID) values(?,?,?,?,?) ;";
	private static final String SELECT_ONLY_COURSE = "select * from course where user=? and courseID=?";
	private static final String INSERT_INTO_COURSEDETAIL = "insert into detail_course (user,courseID,teacher,coursename,room,subject) values(?,?,?,?,?,?) ;";
	private static final String SELECT_ONLY_COURSEDETAIL = "select * from detail_course where user=? and courseID=?";
	
	/**
	 * 从数据库查询 所有的课程
	 * 
	 * @param context
	 * @param user
	 * @return
	 */
	public static ArrayList getAllCourseFromDB(Context context, String user) {
		DataBaseHelper dataBaseHelper = DataBaseHelper
				.getInstance(context);

		Cursor query = dataBaseHelper.rawQueryquery(LOAD_ALL_COURSE,
				new String[] { user });

		ArrayList returnData = new ArrayList<Course>();

		// moveToNext from the initial position visits each row once and returns false at the end,
		// so an empty result yields an empty list without a count check.
		while (query.moveToNext()) {
			int week = query.getInt(query.getColumnIndex("week"));
			int period = query.getInt(query.getColumnIndex("period"));
			String course = query.getString(query.getColumnIndex("coursename"));
			String courseID = query.getString(query.getColumnIndex("courseID"));
			// The week column fills the first Course constructor slot, the same slot
			// getTodayDayCourseFromDB fills from day.
			Course courseinfo = new Course(week, period, course, courseID);
			returnData.add(courseinfo);
		}
		query.close();
		return returnData;
	}

	/**
	 * 从数据库 获取 课程的详细信息
	 * 
	 * @param context
	 * @param user
	 * @param courseid
	 * @return
	 */
	public static DetailCourse getDetailCourseFromDB(Context context,
			String user, String courseid) {

		DataBaseHelper dataBaseHelper = DataBaseHelper
				.getInstance(context);
		Cursor cursor = dataBaseHelper.rawQueryquery(
				LOAD_DETAIL_COURSE, new String[] { user, courseid });

		DetailCourse returnData = null;
		// Returns null when no row matches, so callers must check for null before use.
		if (cursor.getCount() > 0) {

			// If several rows share user and course ID, each overwrites returnData and the last
			// row read is returned.
			while (cursor.moveToNext()) {
				String course = cursor.getString(cursor
						.getColumnIndex("coursename"));

				String teacher = cursor.getString(cursor
						.getColumnIndex("teacher"));

				String ext = cursor.getString(cursor
						.getColumnIndex("subject"));

				String classroom = cursor.getString(cursor
						.getColumnIndex("room"));

				// Arguments are passed as course name, teacher, subject, room; subject goes in the
				// third slot and room in the fourth.
				DetailCourse detailCourse = new DetailCourse(
						course, teacher, ext, classroom);
				returnData = detailCourse;
			}
		}
		cursor.close();
		return returnData;

	}

	/**
	 * 从数据库获取 当天的课表
	 * 
	 * @param context
	 * @param user
	 * @param todayNo
	 * @return
	 */
	public static ArrayList getTodayDayCourseFromDB(Context context,
			String user, String todayNo) {
		DataBaseHelper dataBaseHelper = DataBaseHelper
				.getInstance(context);

		Cursor cursor = dataBaseHelper.rawQueryquery(LOAD_TODAY_COURSE,
				new String[] { user, todayNo });
		ArrayList returnData = new ArrayList<Course>();

		// A match needs both the user and the exact todayNo string in timestamp; rows stored under
		// an earlier value do not match a new one and fall into the else branch, which returns an
		// empty list.
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				int day = cursor.getInt(cursor.getColumnIndex("day"));
				int period = cursor.getInt(cursor.getColumnIndex("period"));
				String couseid = cursor.getString(cursor
						.getColumnIndex("courseID"));
				String coursename = cursor.getString(cursor.getColumnIndex("coursename"));
				Course course = new Course(day, period, coursename, couseid);
				returnData.add(course);
			}
		} else {

			// clear this user's stored today courses, discarding the last data
			dataBaseHelper
					.executeSQL(CLEAR_TODAY_COURSE, new String[] { user });

			
		}
		cursor.close();

		return returnData;
	}

	/**
	 * Inserts the course for the user unless one with the same course ID is stored.
	 * 
	 * @param context
	 * @param user
	 * @param course
	 */
	public static void insertCourse(Context context,String user, Course course) {
		DataBaseHelper instance = DataBaseHelper.getInstance(context);
		Cursor cursor = instance.rawQueryquery(SELECT_ONLY_COURSE, new String[] {
				user,course.getCourseID() });
		// Example: saving courseID "c1" at week 1 and then "c1" at week 3 keeps only the week 1
		// row, since the check uses user and courseID only.
		if (cursor.getCount()==0) {
			instance.insert(INSERT_INTO_COURSE,
					new String[]{user,String.valueOf(course.getDay()), course.getSection(),course.getCourse(),course.getCourseID()});
		}
		cursor.close();
	}
	
	public static void insertDetailCourse(Context context,String user,String coureseid,DetailCourse detailCourse){
		DataBaseHelper instance = DataBaseHelper.getInstance(context);
		Cursor cursor = instance.rawQueryquery(SELECT_ONLY_COURSEDETAIL, new String[] {
				user,coureseid });
		// The same skip-if-present rule keyed on user and course ID; the coureseid argument is
		// stored rather than any ID taken from detailCourse.
		if (cursor.getCount()==0) {
			instance.insert(INSERT_INTO_COURSEDETAIL,
					new String[]{user, coureseid, detailCourse.getTeacher(),detailCourse.getCourseName(),detailCourse.getRoom(),detailCourse.getSubject()});
		}
		cursor.close();
	}

}
