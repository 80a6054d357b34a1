/*
 * Stores published marks in two tables and reads them back: per-subject scores for a user and
 * exam, and per-student scores for a user, exam and tid. Each insert first selects by its key
 * columns and inserts only when nothing matches, so resending the same marks does not duplicate
 * rows. The keys come as Strings from a HashMap under "userid", "eid" and, for the second table,
 * "tid". Each reader returns the matching rows as entity objects.
 */
package com.selberix.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.selberix.common.database.DataBaseHelper;
import com.selberix.xdet.entity.SubjectMark;
import com.selberix.xdet.entity.Teachmark;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 发布后的成绩表读取
 */
public class MarkPersistence {
 
	/**
	 * @Description: 发布后的学生成绩表sql 单条插入
	 */
	private static final String INSERT_STUDENT_MARK = "insert into studentmark(userid,eid,id,subject,score,no) values(?,?,?,?,?,?)";
	/**
	 * @Description: 发布后的老师成绩表sql 单条插入
	 */
	private static final String INSERT_TEACH_MARK = "insert into teachmark(userid,eid,tid,studentid,code,name,score,rank) values(?,?,?,?,?,?,?,?)";
	/**
	 * @Description: 发布后的学生成绩表sql 单条查询
	 */
	private static final String SELECT_ONLY_STUDENT_MARK = "select * from studentmark where userid = ? and eid=? and id=?";
	/**
	 * @Description: 发布后的老师成绩表sql 单条查询
	 */
	private static final String SELECT_ONLY_TEACH_MARK = "select * from teachmark where userid = ? and eid=? and tid=? and studentid= ?";
	/**
	 * @Description: 发布后的学生成绩表sql 全表查询
	 */
	private static final String SELECT_ALL_STUDENT_MARK = "select * from studentmark where userid = ? and eid= ?";
	/**
	 * @Description: 发布后的老师成绩表sql 全表查询
	 */
	private static final String SELECT_ALL_TEACH_MARK = "select * from teachmark where userid = ? and eid= ? and tid =?";
	/**
	 * @Description: 插入一条学生成绩
	 */
	public static void insertStudentMark(Context mcontext,HashMap resultMap,SubjectMark subjectmark) {
		DataBaseHelper dbh=DataBaseHelper.getInstance(mcontext);
		// A subject mark is unique per userid, eid and subject id; an existing row is not updated
		// with a new score.
		Cursor cursor =dbh.rawQueryquery(SELECT_ONLY_STUDENT_MARK,new String[]{(String) resultMap.get("userid"),(String) resultMap.get("eid"),subjectmark.getSubjectId()});	
		if(cursor.getCount()==0){			
			 // Score is stored as the String returned by getSubjectScore, while the sort number is
			 // turned into text, for example 5 becomes "5".
			 dbh.insert(INSERT_STUDENT_MARK,new String[]{(String) resultMap.get("userid"),(String) resultMap.get("eid"),subjectmark.getSubjectId(),subjectmark.getSubjectName(),subjectmark.getSubjectScore(),subjectmark.getSortNo()+""});	
		}
		cursor.close();
		
	}
	
	/**
	 * @Description: 插入老师成绩结果一行记录
	 */
	public static void insertTeachMark(Context mcontext,HashMap resultMap,Teachmark teachmark) {
		DataBaseHelper dbh=DataBaseHelper.getInstance(mcontext);
		// A student's row is unique per userid, eid, tid and student id, so the same student under
		// another tid gets its own row.
		Cursor cursor =dbh.rawQueryquery(SELECT_ONLY_TEACH_MARK,new String[]{(String) resultMap.get("userid"),(String) resultMap.get("eid"),(String) resultMap.get("tid"),teachmark.getStudentId()});	
		if(cursor.getCount()==0){		
		    // Rank is stored as text by concatenation and read back with getInt in
		    // selectAllTeachMark.
		    dbh.insert(INSERT_TEACH_MARK,new String[]{(String) resultMap.get("userid"),(String) resultMap.get("eid"),(String) resultMap.get("tid"),teachmark.getStudentId(),teachmark.getCode(),teachmark.getName(),teachmark.getScore(),teachmark.getRank()+""});	
		}
		cursor.close();
	}
	
	/**
	 * @Description: 查询学生成绩列表 
	 */
	public static List selectAllStudentMark(Context mcontext,HashMap resultMap){
		List list=new ArrayList();
		DataBaseHelper dbh=DataBaseHelper.getInstance(mcontext);
		// Only "userid" and "eid" are read from the map here; "tid" is not used by this query.
		Cursor cursor =dbh.rawQueryquery(SELECT_ALL_STUDENT_MARK,new String[]{(String) resultMap.get("userid"), (String) resultMap.get("eid")});	
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			for (int i =0 ;i<cursor.getCount(); i++) {  
				String subjectid=cursor.getString(cursor.getColumnIndex("id"));
				// The subject name is read from the "subject" column, which insertStudentMark
				// fills from getSubjectName.
				String subjectname=cursor.getString(cursor.getColumnIndex("subject"));
				String score=cursor.getString(cursor.getColumnIndex("score"));
				int no=cursor.getInt(cursor.getColumnIndex("no"));
				list.add(new SubjectMark(subjectid, subjectname, score, no));
				cursor.moveToNext();
			}
		}
		cursor.close();	
		
		return list;
	}
	
	/**
	 * @Description: 查询老师成绩结果列表
	 */
	public static List selectAllTeachMark(Context mcontext,HashMap resultMap){
		List list=new ArrayList();
		DataBaseHelper dbh=DataBaseHelper.getInstance(mcontext);
		// All three keys, "userid", "eid" and "tid", must be present in the map as Strings.
		Cursor cursor =dbh.rawQueryquery(SELECT_ALL_TEACH_MARK,new String[]{(String) resultMap.get("userid"),(String) resultMap.get("eid"),(String) resultMap.get("tid")});	
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			for (int i =0 ;i<cursor.getCount(); i++) {		
				String id=cursor.getString(cursor.getColumnIndex("studentid"));
				String code=cursor.getString(cursor.getColumnIndex("code"));
				String name=cursor.getString(cursor.getColumnIndex("name"));
				String score=cursor.getString(cursor.getColumnIndex("score"));
				int rank =cursor.getInt(cursor.getColumnIndex("rank"));
				// Teachmark is built from student id, code, name, score and rank in that order; no
				// rows give an empty list.
				list.add(new Teachmark(id, code, name, score, rank));
				cursor.moveToNext();
			}
		}
		cursor.close();		
		
		return list;
	}
}
