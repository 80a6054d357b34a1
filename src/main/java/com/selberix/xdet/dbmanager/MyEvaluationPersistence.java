/*
 * Caches evaluation subjects and their per-option results in two tables, keyed by the "userid" and
 * "eid" string entries of a caller-filled HashMap, with "tid" added for results. Both insert
 * methods first query for a matching row and insert only when none is found, so repeated saves do
 * not duplicate. Nothing here updates or deletes rows. The select methods read back every row
 * matching the same keys into entity lists, so a caller must pass the same key values it saved
 * with. Each method closes its Cursor before returning.
 */
package com.selberix.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.selberix.common.database.DataBaseHelper;
import com.selberix.xdet.entity.EvaluationSubject;
import com.selberix.xdet.entity.StudentEvaluationResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyEvaluationPersistence {
	
	private static final String INSERT_EVAL_SUBJECT = "insert into evalsubject(userid,eid,id,gid,name,no)values(?,?,?,?,?,?)";
	private static final String INSERT_EVAL_SUBJECT_RESULT = "insert into evalsubjectresult(userid,eid,tid,id,name,option,score,no)values(?,?,?,?,?,?,?,?)";
	
	private static final String SELECT_ONLY_EVAL_SUBJECT = "select * from evalsubject where userid=? and eid=? and id=?";	
	private static final String SELELCT_ALL_EVAL_SUBJECT = "select * from evalsubject where userid=? and eid=?";
	private static final String SELECT_ONLY_EVAL_SUBJECT_RESULT = "select * from evalsubjectresult where userid=? and eid=? and tid=? and name=?";
	private static final String SELELCT_ALL_EVAL_SUBJECT_RESULT = "select * from evalsubjectresult where userid=? and eid=? and tid=?";
	
	public static void insertEvalSubject(Context context,HashMap hashMap, EvaluationSubject evaluationSubject) {
		DataBaseHelper instance = DataBaseHelper.getInstance(context);
		// A subject counts as present when userid, eid and subject ID all match; the group, name
		// and sort number of an existing row are left unchanged.
		Cursor cursor = instance.rawQueryquery(SELECT_ONLY_EVAL_SUBJECT, new String[] {
				(String) hashMap.get("userid"),(String) hashMap.get("eid"),evaluationSubject.getSubjectID() });
		if (cursor.getCount()==0) {
			instance.insert(INSERT_EVAL_SUBJECT, 
					new String[]{(String)hashMap.get("userid"),(String)hashMap.get("eid"),evaluationSubject.getSubjectID(),evaluationSubject.getGroupID(),evaluationSubject.getSubjectName(),String.valueOf(evaluationSubject.getSortNo())});			
		}
		cursor.close();
	}
	
	public static void insertEvalSubjectResult(Context context,HashMap hashMap, StudentEvaluationResult result) {
		DataBaseHelper instance = DataBaseHelper.getInstance(context);
		// Duplicates are matched on the option name, not the option ID. Two results under one tid
		// with different IDs but the same name keep only the first, while the ID is still written
		// into the id column of a new row.
		Cursor cursor = instance.rawQueryquery(SELECT_ONLY_EVAL_SUBJECT_RESULT, new String[] {
				(String) hashMap.get("userid"),(String) hashMap.get("eid"),
				(String) hashMap.get("tid"),result.getOptionName()});
		if (cursor.getCount()==0) {
			instance.insert(INSERT_EVAL_SUBJECT_RESULT, 
					new String[]{(String)hashMap.get("userid"),(String)hashMap.get("eid"),(String)hashMap.get("tid"),result.getOptionID(),
					result.getOptionName(),result.getSelectOpt(),
					result.getScore(),String.valueOf(result.getSortNo())});			
		}
		cursor.close();
	}
	
	
	public static List selectAllEvalSubject(Context context,HashMap hashMap) {
		List list = new ArrayList();
		DataBaseHelper instance = DataBaseHelper.getInstance(context);
		Cursor cursor = instance.rawQueryquery(SELELCT_ALL_EVAL_SUBJECT, new String[] {
			(String) hashMap.get("userid"),(String) hashMap.get("eid") });
		if (cursor.getCount()>0) {
			cursor.moveToFirst();
			// Loops getCount times from the first row. The sort number goes in through
			// String.valueOf and comes back through getInt, so a sort number of 3 is stored as "3"
			// and read back as 3.
			for (int i = 0; i < cursor.getCount(); i++) {
				String id = cursor.getString(cursor.getColumnIndex("id"));
				String gid = cursor.getString(cursor.getColumnIndex("gid"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				int no = cursor.getInt(cursor.getColumnIndex("no"));
				EvaluationSubject evaluationSubject = new EvaluationSubject(id,gid,name,no);
				list.add(evaluationSubject);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return list;
	}
	
	public static List selectAllEvalSubjectResult(Context context,HashMap hashMap) {
		List list = new ArrayList();
		DataBaseHelper instance = DataBaseHelper.getInstance(context);
		Cursor cursor = instance.rawQueryquery(SELELCT_ALL_EVAL_SUBJECT_RESULT, new String[] {
			(String) hashMap.get("userid"),(String) hashMap.get("eid"),(String) hashMap.get("tid") });
		if (cursor.getCount()>0) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				String id = cursor.getString(cursor.getColumnIndex("id"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				// Option and score are read back as strings, matching how insertEvalSubjectResult
				// wrote them from the result's getters.
				String option = cursor.getString(cursor.getColumnIndex("option"));
				String score = cursor.getString(cursor.getColumnIndex("score"));
				int no = cursor.getInt(cursor.getColumnIndex("no"));
				StudentEvaluationResult result = new StudentEvaluationResult(id,name,option,score,no);
				list.add(result);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return list;
	}


}
