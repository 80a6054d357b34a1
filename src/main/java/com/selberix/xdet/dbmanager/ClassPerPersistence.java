/*
 * Keeps a user's class exam list and each exam's subjects in two tables: classexamlist, filtered
 * by a yid key, and classevalsubject, filtered by eid and cid. Each insert runs a keyed lookup
 * first and writes only when no row matches, so saving the same exam or subject again does
 * nothing. Each select turns every matching row into a ClassTeachExam or ExamSubject object and
 * returns an empty list when none match. Parent keys arrive in a HashMap whose values are cast to
 * String.
 */
package com.selberix.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.selberix.common.database.DataBaseHelper;
import com.selberix.xdet.entity.ClassTeachExam;
import com.selberix.xdet.entity.ExamSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 班级教学成绩
 * @ClassName: ClassPerPersistence 
 *
 */
public class ClassPerPersistence {
    
	private static final String SELELCT_ALL_CLASS_EXAM = "select * from classexamlist where userid=? and yid=?";
	/**
	 * An exam is unique per userid, yid and id; its cid and cname are not part of that key.
	 */
	private static final String SELECT_ONLY_CLASS_EXAM ="select * from classexamlist where userid=? and yid=? and id=?";
	private static final String INSERT_CLASS_EXAM ="insert into classexamlist(userid,yid,id,name,cid,cname,no)values(?,?,?,?,?,?,?)";
	
	/**
	 * Subjects are stored in the table named classevalsubject and scoped by userid, eid and cid
	 * together.
	 */
	private static final  String SELELCT_ALL_CLASS_EXAM_SUBJECT ="select * from classevalsubject where userid=? and eid=? and cid=?";
	private static final  String SELECT_ONLY_CLASS_EXAM_SUBJECT="select * from classevalsubject where userid=? and eid=? and cid=? and id=?";
	private static final  String INSERT_CLASS_EXAM_SUBJECT="insert into classevalsubject(userid,eid,cid,id,subject,no)values(?,?,?,?,?,?)";
	/**
	 * 班级考试数据保存
	 * @Title: insertClassExam 
	 * @param @param context
	 * @param @param describeMap
	 * @param @param classExam
	 * @return void    返回类型 
	 */
	public static void insertClassExam(Context context,HashMap describeMap,ClassTeachExam classExam){
		DataBaseHelper db = DataBaseHelper.getInstance(context);
		  // describeMap must contain String values under userid and yid, or the casts throw
		  // ClassCastException.
		  Cursor cursor=db.rawQueryquery(SELECT_ONLY_CLASS_EXAM, new String[]{(String) describeMap.get("userid"),(String) describeMap.get("yid"),classExam.getExamID()});
		  if(cursor.getCount()==0){
			  // If an exam with this id is already stored under the same yid, its name, cid, cname
			  // and sort number stay as first saved.
			  db.insert(INSERT_CLASS_EXAM, new String[]{(String) describeMap.get("userid"),(String) describeMap.get("yid"),classExam.getExamID(),classExam.getExamName(),classExam.getCid(),classExam.getCname(),classExam.getSortNo()+""});
		  }
		  cursor.close();
		  
	}
	
	/**
	 *  班级考试科目
	 * @Title: insertClassExamSubject 
	 * @param @param context
	 * @param @param describeMap 班级考试相关
	 * @param @param subject   考试科目实体类信息
	 * @return void    返回类型 
	 */
	public static void insertClassExamSubject(Context context,HashMap describeMap,ExamSubject subject){
		DataBaseHelper db = DataBaseHelper.getInstance(context);
		// Here describeMap needs userid, eid and cid, and the subject is matched within them by
		// its subject id.
		Cursor cursor=db.rawQueryquery(SELECT_ONLY_CLASS_EXAM_SUBJECT, new String[]{(String) describeMap.get("userid"),(String) describeMap.get("eid"),(String) describeMap.get("cid"),subject.getSubjectID()});
		if(cursor.getCount()==0){
			// The sort number is bound as text, e.g. 2 becomes "2", alongside the subject name
			// stored in the subject column.
			db.insert(INSERT_CLASS_EXAM_SUBJECT, new String[]{(String) describeMap.get("userid"),(String) describeMap.get("eid"),(String) describeMap.get("cid"),subject.getSubjectID(),subject.getSubjectName(),subject.getSortNo()+""});
		}
		cursor.close();
	}
	
	/**
	 * 查出班级考试情况
	 * @Title: selectAllClassExam 
	 * @param @param context
	 * @param @param describeMap
	 * @return List    返回类型 
	 */
	public static List selectAllClassExam(Context context,HashMap describeMap){
		List dataList=new ArrayList();
		DataBaseHelper db = DataBaseHelper.getInstance(context);
		Cursor cursor=db.rawQueryquery(SELELCT_ALL_CLASS_EXAM, new String[]{(String) describeMap.get("userid"),(String) describeMap.get("yid")});
		if(cursor.getCount()>0){
			   cursor.moveToFirst();
			   for (int i = 0; i < cursor.getCount(); i++) {
				   String examid=cursor.getString(cursor.getColumnIndex("id"));
				   String examname=cursor.getString(cursor.getColumnIndex("name"));
				   String cid=cursor.getString(cursor.getColumnIndex("cid"));
				   String cname=cursor.getString(cursor.getColumnIndex("cname"));
				   int no=cursor.getInt(cursor.getColumnIndex("no"));
				   // The constructor takes the sort number before cid and cname, unlike the column
				   // order.
				   ClassTeachExam teachExam=new ClassTeachExam(examid, examname,no,cid,cname);
				   dataList.add(teachExam);
				   cursor.moveToNext();
			   }
		   }
		cursor.close();
		return dataList;
	}
	
	/**
	 * 查出班级考试科目
	 * @Title: selectAllClassExamSubject 
	 * @param @param context
	 * @param @param describeMap
	 * @return List    返回类型 
	 */
	public static List selectAllClassExamSubject(Context context,HashMap describeMap){
		List dataList=new ArrayList();
		DataBaseHelper db = DataBaseHelper.getInstance(context);
		Cursor cursor=db.rawQueryquery(SELELCT_ALL_CLASS_EXAM_SUBJECT, new String[]{(String) describeMap.get("userid"),(String) describeMap.get("eid"),(String) describeMap.get("cid")});
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				String subjectid=cursor.getString(cursor.getColumnIndex("id"));
				// The subject name is read from the subject column that insertClassExamSubject
				// writes.
				String subjectname=cursor.getString(cursor.getColumnIndex("subject"));
				int no=cursor.getInt(cursor.getColumnIndex("no"));
				ExamSubject  mexamSubject=new ExamSubject(subjectid, subjectname, no);
				dataList.add(mexamSubject);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return dataList;
	}
}
