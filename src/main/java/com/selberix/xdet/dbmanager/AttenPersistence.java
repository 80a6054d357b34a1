/*
 * Caches attendance data locally in four tables: teacher history (attenhistory), per-class history
 * (classattenhistory), student history (studentattenhistory) and attendance options (attenoption).
 * Each inset method first queries by the record's key and inserts only when no row matches, so
 * caching the same record again keeps the stored row rather than refreshing it. Each select method
 * walks its cursor from the first row and builds one entity per row into an untyped List. When
 * nothing matches, the list is empty.
 */
package com.selberix.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.selberix.common.database.DataBaseHelper;
import com.selberix.xdet.entity.AttenceOption;
import com.selberix.xdet.entity.StudentAttence;
import com.selberix.xdet.entity.TeacherAttence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AttenPersistence {

	/**
	 * Placeholders bind in column order: userid, id, tname, sname, pname, date, status, no.
	 */
	private static final String INSERT_TEACH_ATTEN_HISTORY="insert into attenhistory(userid,id,tname,sname,pname,date,status,no)"
			+ "values(?,?,?,?,?,?,?,?)";

	
	private static final String SELELCT_ALL_TEACH_ATTEN_HISTORY="select * from attenhistory where userid=?";

	/**
	 * The pair userid and attendance id decides whether a teacher record is already cached.
	 */
	private static final String SELECT_ONLY_TEACH_ATTEN_HISTORY="select * from attenhistory where userid=? and id=?";
	
	
	private static final String INSERT_CLASS_ATTEN_HISTORY="insert into classattenhistory(userid,cid,id,tname,sname,pname,date,status,no)"
			+ " values(?,?,?,?,?,?,?,?,?)";

	
	/**
	 * Class history is scoped by both userid and cid.
	 */
	private static final String SELELCT_ALL_CLASS_ATTEN_HISTORY="select * from classattenhistory where userid=? and cid=?";
	
	private static final String SELECT_ONLY_CLASS_ATTEN_HISTORY="select * from classattenhistory where userid=? and cid=? and id=?";
	
	private static final String INSERT_STUDENT_ATTEN_HISTORY="insert into studentattenhistory(userid,id,tname,sname,pname,teacher,date,no)"
			+ "values(?,?,?,?,?,?,?,?)";

	private static final String SELECT_ONLY_STUDENT_ATTEN_HISTORY="select * from studentattenhistory where userid=? and id=?";
	
	private static final String SELELCT_ALL_STUDENT_ATTEN_HISTORY="select * from studentattenhistory where userid=?";

	/**
	 * attenoption rows are keyed by id alone, with no user column.
	 */
	private static final String INSERT_ATTEN_OPTION="insert into attenoption(id,no,name) values(?,?,?)";
	
	private static final String SELECT_ONLY_ATTEN_OPTION="select * from attenoption where id =?";
	
	
	// 老师考勤历史缓存
	public static void insetTeachAttenHistory(Context context, String userId, TeacherAttence attence){
		// Skips the insert when this user already has a row with this attendance id; the existing
		// row is left as it was.
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
		Cursor c =dbHelper.rawQueryquery(SELECT_ONLY_TEACH_ATTEN_HISTORY,
				new String[] { userId, attence.getAttenceID() });
		if (c.getCount() == 0) {
			dbHelper.insert(INSERT_TEACH_ATTEN_HISTORY, new String[] {
					userId,
					attence.getAttenceID(),
					attence.getTeachName(),
					attence.getStudentName(),
					attence.getPeriodName(),
					attence.getAttenceDate(),
					attence.getAttenceStatus(),
					attence.getSortNo() + "" });
		}
		c.close();
	}
	
	/**
	 * Returns one TeacherAttence per row stored for the user, or an empty list.
	 */
	public static List selectAllTeachAttenHistory(Context context,String userId){
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
		Cursor c = dbHelper.rawQueryquery(SELELCT_ALL_TEACH_ATTEN_HISTORY, new String[]{userId});
		List data = new ArrayList();
		if(c.getCount()>0){
			c.moveToFirst();
			// Starts at moveToFirst and runs getCount times, calling moveToNext after each row, so
			// every row is read exactly once.
			for(int i=0;i<c.getCount();i++){
				String id=c.getString(c.getColumnIndex("id"));
				String tname=c.getString(c.getColumnIndex("tname"));
				String sname=c.getString(c.getColumnIndex("sname"));
				String sid=c.getString(c.getColumnIndex("sid"));
				String pname=c.getString(c.getColumnIndex("pname"));
				String date=c.getString(c.getColumnIndex("date"));
				String status=c.getString(c.getColumnIndex("status"));
				int no=c.getInt(c.getColumnIndex("no"));
				// The constructor takes values in a different order from the reads: id, status,
				// date, pname, no, sname, tname, sid.
				data.add(new TeacherAttence(id, status, date, pname, no, sname, tname, sid));
				c.moveToNext();
			}
		}
		c.close();
		return data;
	}
	
	
	/**
	 * 	缓存班级考勤信息
	 * @param context
	 * @param params 参数 包含userid cid
	 * @param attence
	 */
	public static void insetClassAttenHistory(Context context, HashMap params, TeacherAttence attence){
		// The values under keys userid and cid are cast to String, so any other type stored there
		// raises ClassCastException.
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
		Cursor c =dbHelper.rawQueryquery(SELECT_ONLY_CLASS_ATTEN_HISTORY,
				new String[] { (String) params.get("userid"), (String) params.get("cid"), attence.getAttenceID() });
		// The duplicate check uses userid, cid and id together, so the same attendance id can be
		// cached once for each class.
		if (c.getCount() == 0) {
			dbHelper.insert(INSERT_CLASS_ATTEN_HISTORY, new String[] {
					(String) params.get("userid"),
					(String) params.get("cid"),
					attence.getAttenceID(),
					attence.getTeachName(),
					attence.getStudentName(),
					attence.getPeriodName(),
					attence.getAttenceDate(),
					attence.getAttenceStatus(),
					attence.getSortNo() + "" });
		}
		c.close();
	}
	
	/**
	 * Uses the same userid and cid keys as insetClassAttenHistory, so rows cached under other
	 * classes are not returned.
	 */
	public static List selectAllClassAttenHistory(Context context,HashMap params){
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
		Cursor c = dbHelper.rawQueryquery(SELELCT_ALL_CLASS_ATTEN_HISTORY, 
				new String[]{(String) params.get("userid"),(String) params.get("cid")});
		List data = new ArrayList();
		if(c.getCount()>0){
			c.moveToFirst();
			for(int i=0;i<c.getCount();i++){
				String id=c.getString(c.getColumnIndex("id"));
				String tname=c.getString(c.getColumnIndex("tname"));
				String sname=c.getString(c.getColumnIndex("sname"));
				String sid=c.getString(c.getColumnIndex("sid"));
				String pname=c.getString(c.getColumnIndex("pname"));
				String date=c.getString(c.getColumnIndex("date"));
				String status=c.getString(c.getColumnIndex("status"));
				int no=c.getInt(c.getColumnIndex("no"));
				data.add(new TeacherAttence(id, status, date, pname, no, sname, tname, sid));
				c.moveToNext();
			}
		}
		c.close();
		return data;
	}

	
	
	
	/**
	 * Deduplicates on userid plus attendance id, the same way as the teacher history.
	 */
	public static void insetStudentAttenHistory(Context context,String userId,StudentAttence attence){
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
		Cursor c =dbHelper.rawQueryquery(SELECT_ONLY_STUDENT_ATTEN_HISTORY,
				new String[] { userId,attence.getAttenceID() });
		if (c.getCount() == 0) {
			// The array follows the placeholder order of INSERT_STUDENT_ATTEN_HISTORY: userid, id,
			// tname, sname, pname, teacher, date, no.
			dbHelper.insert(INSERT_STUDENT_ATTEN_HISTORY, new String[] {
					userId,
					attence.getAttenceID(),
					attence.getTeachName(),
					attence.getAttenceStatus(),
					attence.getPeriodName(),
					attence.getTeacherName(),
					attence.getAttenceDate(),
					attence.getSortNo() + ""});
		}
		c.close();
	}
	
	public static List selectAllStudentAttenHistory(Context context,String userId){
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
		Cursor c = dbHelper.rawQueryquery(SELELCT_ALL_STUDENT_ATTEN_HISTORY,
				new String[] { userId });
		List data = new ArrayList();
		if (c.getCount() > 0) {
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				String id = c.getString(c.getColumnIndex("id"));
				String tname = c.getString(c.getColumnIndex("tname"));
				String sname = c.getString(c.getColumnIndex("sname"));
				String pname = c.getString(c.getColumnIndex("pname"));
				String date = c.getString(c.getColumnIndex("date"));
				String teacher = c.getString(c.getColumnIndex("teacher"));
				int no = c.getInt(c.getColumnIndex("no"));
				// StudentAttence takes its arguments in the order id, sname, date, pname, no,
				// tname, teacher.
				data.add(new StudentAttence(id, sname, date, pname, no, tname,teacher));
				c.moveToNext();
			}
		}
		c.close();

		return data;
	}
	
	
	/**
	 * 缓存考勤项
	 * @param context
	 * @param option
	 */
	public static void insetAttenOption(Context context,AttenceOption option){
		// Options are shared by all users. The existence check uses only the option id, so the
		// first name and sort number cached for an id are the ones kept.
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
		Cursor c =dbHelper.rawQueryquery(SELECT_ONLY_ATTEN_OPTION,
				new String[] {option.getOptionID()});
		if (c.getCount() == 0) {
			dbHelper.insert(INSERT_ATTEN_OPTION, new String[] {
					option.getOptionID(),
					option.getSortNo()+"",
					option.getOptionName()});
		}
		c.close();
	}
	
	/**
	 * Reads the whole attenoption table through dbHelper.query, which is given only the table
	 * name, and returns one AttenceOption per row.
	 */
	public static List selectAllAttenOption(Context context){
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
		Cursor c=dbHelper.query("attenoption");
		List data = new ArrayList();
		if(c.getCount()>0){
			c.moveToFirst();
			for(int i=0;i<c.getCount();i++){
				String id=c.getString(c.getColumnIndex("id"));
				String opName=c.getString(c.getColumnIndex("name"));
				int no=c.getInt(c.getColumnIndex("no"));
				
				// The constructor takes the name before the sort number, the reverse of the order
				// in which the two were read.
				data.add(new AttenceOption(id, opName, no));
				c.moveToNext();
			}
		}
		c.close();
		return data;
	}
}
