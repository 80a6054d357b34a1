/*
 * Stores exam records per user and reads them back as Exam objects through the shared
 * DataBaseHelper instance. insetExam writes only when no row with the same userid and exam id
 * exists, and selectAllExam returns every exam stored for that user.
 */
package com.selberix.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.selberix.common.database.DataBaseHelper;
import com.selberix.xdet.entity.Exam;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 考试表数据读取
 */
public class ExamPersistence {
 
	/**
	 * @Description: 插入表SQL
	 */
	private static final String INSERT_EXAM = "insert into exam(userid,id,no,name) values(?,?,?,?)";
	/**
	 * @Description: 查询一条数据 根据userId 和 examId
	 */
	private static final String SELECT_ONLY_EXAM = "select * from exam where userid = ? and id =?";
	/**
	 * @Description: 查询所有考试
	 */
	private static final String SELECT_ALL_EXAM = "select * from exam where userid = ?";
	/**
	 * @Description: 插入一条考试记录
	 */
	public static void insetExam(Context mcontext,String userId,Exam exam) {
		DataBaseHelper dbh=DataBaseHelper.getInstance(mcontext);
		// Existence check on userid and exam id; an exam already stored keeps its old name and
		// sort number.
		Cursor cursor =dbh.rawQueryquery(SELECT_ONLY_EXAM,new String[]{userId,exam.getExamID()});	
		if(cursor.getCount()==0){
			// The sort number is turned into text by concatenation before binding, for example 2
			// becomes "2".
			dbh.insert(INSERT_EXAM,new String[]{userId,exam.getExamID(),exam.getSortNo()+"",exam.getExamName()});	
		}
		cursor.close();
		
	}
	
	/**
	 * @Description: 查询所有考试记录 
	 */
	public static List selectAllExam(Context mcontext,String userId){
		List list=new ArrayList();
		
		DataBaseHelper dbh=DataBaseHelper.getInstance(mcontext);
		Cursor cursor =dbh.rawQueryquery(SELECT_ALL_EXAM,new String[]{userId});	
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			for (int i =0 ;i<cursor.getCount(); i++) {		
				String examid=cursor.getString(cursor.getColumnIndex("id"));
				String examname=cursor.getString(cursor.getColumnIndex("name"));
				int no=cursor.getInt(cursor.getColumnIndex("no"));
				// Exam is built as id, name, sort number; an empty result gives an empty list, not
				// null.
				list.add(new Exam(examid,examname,no));
				cursor.moveToNext();
			}
		}
		cursor.close();		
		return list;
	}
}
