/*
 * Stores and reads student-evaluation data in local database tables through the shared
 * DataBaseHelper. The data covers a user's evaluations, the classes of an evaluation, the students
 * and questions under a tid/gid pair, each question's answer items, and each student's chosen item
 * per question. Every insert method first runs a select on the row's key columns and inserts only
 * when nothing matches, so a repeated key is skipped and an existing row is never updated. Callers
 * pass key values in a HashMap under the names userid, eid, tid, gid and uid, and the select
 * methods query with the same keys to rebuild entity objects.
 */
package com.selberix.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.selberix.common.database.DataBaseHelper;
import com.selberix.xdet.entity.EvaluatedStudent;
import com.selberix.xdet.entity.Evaluation;
import com.selberix.xdet.entity.EvaluationClass;
import com.selberix.xdet.entity.EvaluationOption;
import com.selberix.xdet.entity.SEvaluationOptionsItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 学生评价持久化
 */
public class EvalStudentPersistence {
	/**
	 * Evaluations are keyed by userid and id, and the select-one query below serves as the
	 * duplicate check before insert.
	 */
	private final static String INSERT_EVAL_LIST= "insert into evallist(userid,id,name,enddate,no,status) values(?,?,?,?,?,?)";
	private final static String SELECT_ONLY_EVAL_LIST= "select * from evallist where userid=? and id =?";
	private final static String SELELCT_ALL_EVAL_LIST= "select * from evallist where userid=?";

	/**
	 * Classes belong to an evaluation: the duplicate key is userid, eid and the class id, while
	 * gid, name and no are payload.
	 */
	private final static String INSERT_EVAL_CLASS= "insert into evalclass(userid,eid,id,gid,name,no) values(?,?,?,?,?,?)";
	private final static String SELECT_ONLY_EVAL_CLASS= "select * from evalclass where userid=? and eid=? and id =?";
	private final static String SELELCT_ALL_EVAL_CLASS= "select * from evalclass where userid=? and eid=?";
	
	/**
	 * Student rows are keyed by userid, eid, tid, gid and student id, and level and score are
	 * stored as the strings given.
	 */
	private final static String INSERT_EVAL_STUDENT= "insert into evalstudent(userid,eid,tid,gid,id,level,score) values(?,?,?,?,?,?,?)";
	private final static String SELECT_ONLY_EVAL_STUDENT= "select * from evalstudent where userid=? and eid=? and tid =? and gid =? and id =?";
	private final static String SELELCT_ALL_EVAL_STUDENT= "select * from evalstudent where userid=? and eid=? and tid =? and gid =?";
	
	/**
	 * Questions are keyed by pid within userid, eid, tid and gid, and their answer items below add
	 * oid to that same key.
	 */
	private final static String INSERT_EVAL_OPTION= "insert into evalstudentoption(userid,eid,tid,gid,pid,name,no) values(?,?,?,?,?,?,?)";
	private final static String SELECT_ONLY_OPTION= "select * from evalstudentoption where userid=? and eid=? and tid =? and gid =? and pid=?";
	private final static String SELELCT_ALL_OPTION= "select * from evalstudentoption where userid=? and eid=? and tid =? and gid =?";
	
	private final static String INSERT_EVAL_OPTION_ITEM= "insert into evalstudentoptionitem(userid,eid,tid,gid,pid,oid,name,score,no) values(?,?,?,?,?,?,?,?,?)";
	private final static String SELECT_ONLY_OPTION_ITEM= "select * from evalstudentoptionitem where userid=? and eid=? and tid =? and gid=? and pid=? and oid =?";
	private final static String SELELCT_ALL_OPTION_ITEM= "select * from evalstudentoptionitem where userid=? and eid=? and tid =? and gid=? and pid=?";
	
	/**
	 * Holds one row per student uid and question pid with the chosen item oid; because the key
	 * stops at pid, a student keeps at most one stored answer per question.
	 */
	private final static String INSERT_EVAL_STUDENT_DETAILS= "insert into evalstudentdelatils(userid,eid,tid,gid,uid,pid,oid) values(?,?,?,?,?,?,?)";
	private final static String SELECT_ONLY_EVAL_STUDENT_DETAILS= "select * from evalstudentdelatils where userid=? and eid=? and tid =? and gid =? and uid =? and pid=?";
	private final static String SELELCT_ALL_EVAL_STUDENT_DETAILS= "select * from evalstudentdelatils where userid=? and eid=? and tid =? and gid =? and uid =?";
	
	/**
	 * 存储评价班级
	 * @param mContext
	 * @param params
	 * @param clazz
	 */
	public static void insertEvalClass(Context mContext, HashMap<String, String> params,EvaluationClass clazz){
		DataBaseHelper dataBase=DataBaseHelper.getInstance(mContext);
		// The duplicate check uses only userid, eid and class id, so a later call with the same
		// class id but another group or name leaves the first row unchanged.
		Cursor cursor = dataBase.rawQueryquery(SELECT_ONLY_EVAL_CLASS, new String[]{params.get("userid"), params.get("eid"),clazz.getClassID()});
		// The sort number is turned into text because every bind value passed to insert is a
		// String.
		if(cursor.getCount() == 0)
		dataBase.insert(INSERT_EVAL_CLASS, new String[]{params.get("userid"), params.get("eid"),clazz.getClassID(),clazz.getGroupID(),clazz.getClassName(),new StringBuilder(String.valueOf(clazz.getSortNo())).toString()});
		// Closed on both branches, but not reached if the query or insert throws.
		cursor.close();
	}
	/**
	 * 存储评价列表
	 */
	public static void insertEvalList(Context mContext,String userid,Evaluation e){
		DataBaseHelper dataBase=DataBaseHelper.getInstance(mContext);
		// Uses the same check-then-insert on userid and evaluation id, so the name, end date, sort
		// number and status of an existing row are not refreshed by a second call.
		Cursor cursor = dataBase.rawQueryquery(SELECT_ONLY_EVAL_LIST, new String[]{userid,e.getEvaID()});
		if(cursor.getCount() == 0)
		dataBase.insert(INSERT_EVAL_LIST, new String[]{userid,e.getEvaID(),e.getEvaName(),e.getEndDate(),new StringBuilder(String.valueOf(e.getSortNo())).toString(),new StringBuilder(String.valueOf(e.getStatus())).toString()});
		cursor.close();
	}
	/**
	 * 存储评价问题选项
	 * @param mContext
	 * @param params
	 * @param o
	 */
	public static void insertEvalOption(Context mContext, HashMap<String, String> params,EvaluationOption o){
		DataBaseHelper dataBase=DataBaseHelper.getInstance(mContext);
		//插入问题pid
		Cursor cursor = dataBase.rawQueryquery(SELECT_ONLY_OPTION, new String[]{params.get("userid"), params.get("eid"),params.get("tid"),params.get("gid"),o.getOptionID()});
		// Answer items are written only inside this branch: when the question row already exists,
		// none of its items are checked or added, even items not yet stored.
		if(cursor.getCount() == 0){
		dataBase.insert(INSERT_EVAL_OPTION, new String[]{params.get("userid"), params.get("eid"),params.get("tid"),params.get("gid"),o.getOptionID(),o.getOptionName(),new StringBuilder(String.valueOf(o.getSortNo())).toString()});
		List items=o.getEoItems();
		for(int i=0;i<items.size();i++){
			// The cast requires the option's item list to hold SEvaluationOptionsItem objects, and
			// any other element type throws ClassCastException here.
			SEvaluationOptionsItem item=(SEvaluationOptionsItem)items.get(i);
			//插入对应选项oid
			Cursor cursor2 = dataBase.rawQueryquery(SELECT_ONLY_OPTION_ITEM, new String[]{params.get("userid"), params.get("eid"),params.get("tid"),params.get("gid"),o.getOptionID(),item.getItemID()});
			// Each item gets its own check on pid plus oid, so an oid that appears twice in the
			// list is stored once.
			if(cursor2.getCount() == 0){
         dataBase.insert(INSERT_EVAL_OPTION_ITEM, new String[]{params.get("userid"), params.get("eid"),params.get("tid"),params.get("gid"),o.getOptionID(),item.getItemID(),item.getItemName(),item.getScore(),new StringBuilder(String.valueOf(item.getSortNo())).toString()});
			}
			// The inner cursor is closed on every pass, so no more than one item cursor is open at
			// a time.
			cursor2.close();
		}
		}
		cursor.close();
	}
	
	/**
	 * 存储评价学生
	 */
	public static void insertEvalStudent(Context mContext, HashMap<String, String> params,EvaluatedStudent s){
		DataBaseHelper dataBase=DataBaseHelper.getInstance(mContext);
		// tid and gid are part of the key, so the same student id can hold one row for each
		// distinct tid/gid pair within an evaluation.
		Cursor cursor = dataBase.rawQueryquery(SELECT_ONLY_EVAL_STUDENT, new String[]{params.get("userid"), params.get("eid"),params.get("tid"),params.get("gid"),s.getStudentID()});
		if(cursor.getCount() == 0)
		dataBase.insert(INSERT_EVAL_STUDENT, new String[]{params.get("userid"), params.get("eid"),params.get("tid"),params.get("gid"),s.getStudentID(),s.getLevel(),s.getScore()});
		cursor.close();
	}


	/**
	 * 存储评价评价学生对应评价题目选项
	 * @param mContext
	 * @param params
	 * @param pid
	 * @param oid
	 */
	public static void insertEvalStudentDetails(Context mContext, HashMap<String, String> params,String pid,String oid){
		DataBaseHelper dataBase=DataBaseHelper.getInstance(mContext);
		// pid is in the key but the chosen oid is not, so a later call for the same student and
		// question is skipped: saving pid P with oid A and then oid B leaves A stored.
		Cursor cursor = dataBase.rawQueryquery(SELECT_ONLY_EVAL_STUDENT_DETAILS, new String[]{params.get("userid"), params.get("eid"),params.get("tid"),params.get("gid"),params.get("uid"),pid});
		if(cursor.getCount() == 0)
		dataBase.insert(INSERT_EVAL_STUDENT_DETAILS, new String[]{params.get("userid"), params.get("eid"),params.get("tid"),params.get("gid"),params.get("uid"),pid,oid});
		cursor.close();
	}
	/**
	 * 查询所有评价班级
	 * @param mContext
	 * @param params
	 */
	public static List<EvaluationClass> selectAllEvalClass(Context mContext, HashMap<String, String> params){
		// The method always returns a list, which is empty when no rows match.
		List<EvaluationClass> items= new ArrayList<EvaluationClass>();
		DataBaseHelper dataBase=DataBaseHelper.getInstance(mContext);
		Cursor cursor = dataBase.rawQueryquery(SELELCT_ALL_EVAL_CLASS, new String[]{params.get("userid"), params.get("eid")});
		if(cursor.getCount()>0){
			// Starts at the first row and moves forward once per iteration, running exactly
			// getCount times.
			cursor.moveToFirst();
			for(int i=0;i<cursor.getCount();i++){				
				String classID= cursor.getString(cursor.getColumnIndex("id"));
				String className= cursor.getString(cursor.getColumnIndex("name"));
				String groupid= cursor.getString(cursor.getColumnIndex("gid"));
				int sno=cursor.getInt(cursor.getColumnIndex("no"));
				// Constructor arguments run id, name, sort number, gid, which is not the column
				// order of the table.
				EvaluationClass clazz=new EvaluationClass(classID, className, sno, groupid);
				items.add(clazz);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return items;
	}
	/**
	 * 查询所有评价列表
	 */
	public static List<Evaluation> selectAllEvalList(Context mContext,String userid){
		List<Evaluation> items= new ArrayList<Evaluation>();
		DataBaseHelper dataBase=DataBaseHelper.getInstance(mContext);
		Cursor cursor = dataBase.rawQueryquery(SELELCT_ALL_EVAL_LIST, new String[]{userid});
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			for(int i=0;i<cursor.getCount();i++){				
				String evaid= cursor.getString(cursor.getColumnIndex("id"));
				String evname= cursor.getString(cursor.getColumnIndex("name"));
				String enddate= cursor.getString(cursor.getColumnIndex("enddate"));
				int sno=cursor.getInt(cursor.getColumnIndex("no"));
				int status=cursor.getInt(cursor.getColumnIndex("status"));
				// Status goes before the sort number in this constructor.
				Evaluation e=new Evaluation(evaid, evname, enddate, status, sno);
				items.add(e);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return items;
	}
	/**
	 * 查询所有学生评价
	 */
	public static List<EvaluatedStudent> selectAllEvalStudent(Context mContext, HashMap<String, String> params){
		List<EvaluatedStudent> items= new ArrayList<EvaluatedStudent>();
		DataBaseHelper dataBase=DataBaseHelper.getInstance(mContext);
		Cursor cursor = dataBase.rawQueryquery(SELELCT_ALL_EVAL_STUDENT, new String[]{params.get("userid"), params.get("eid"),params.get("tid"),params.get("gid")});
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			for(int i=0;i<cursor.getCount();i++){				
				// Level and score come back as strings, just as insertEvalStudent stored them.
				String sid= cursor.getString(cursor.getColumnIndex("id"));
				String level= cursor.getString(cursor.getColumnIndex("level"));
				String score= cursor.getString(cursor.getColumnIndex("score"));
				EvaluatedStudent s=new EvaluatedStudent(sid, level, score);
				items.add(s);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return items;
	}
	/**
	 * 查询学生评价内容
	 */
	public static HashMap<String, String> selectAllEvalStudentDetails(Context mContext, HashMap<String, String> params){
		// Maps question pid to chosen oid; insertEvalStudentDetails keeps one row per pid, and if
		// several rows ever matched, put would keep the last one read.
		HashMap<String, String> items= new HashMap<String, String>();
		DataBaseHelper dataBase=DataBaseHelper.getInstance(mContext);
		Cursor cursor = dataBase.rawQueryquery(SELELCT_ALL_EVAL_STUDENT_DETAILS, new String[]{params.get("userid"), params.get("eid"),params.get("tid"),params.get("gid"),params.get("uid")});
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			for(int i=0;i<cursor.getCount();i++){		
				String pid= cursor.getString(cursor.getColumnIndex("pid"));
				String oid= cursor.getString(cursor.getColumnIndex("oid"));
				items.put(pid, oid);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return items;
	}
	/**
	 * 查询所有学生评价问题选项
	 * @param mContext
	 * @param params
	 * @return
	 */
	public static List<EvaluationOption> selectEvalOption(Context mContext, HashMap<String, String> params){
		List<EvaluationOption> items= new ArrayList<EvaluationOption>();
		DataBaseHelper dataBase=DataBaseHelper.getInstance(mContext);
		// The outer cursor stays open while a second query runs for each question row.
		Cursor cursor = dataBase.rawQueryquery(SELELCT_ALL_OPTION, new String[]{params.get("userid"), params.get("eid"),params.get("tid"),params.get("gid")});
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			for(int i=0;i<cursor.getCount();i++){				
				String pid= cursor.getString(cursor.getColumnIndex("pid"));
				String dic= cursor.getString(cursor.getColumnIndex("name"));
				int sno=cursor.getInt(cursor.getColumnIndex("no"));
				//查询问题选项
				Cursor cursor2 = dataBase.rawQueryquery(SELELCT_ALL_OPTION_ITEM, new String[]{params.get("userid"), params.get("eid"),params.get("tid"),params.get("gid"),pid});
				// A question with no stored items is left out of the result entirely, because the
				// option is built only inside this branch.
				if(cursor2.getCount()>0){
				cursor2.moveToFirst();
				List its=new ArrayList();
					for(int j=0;j<cursor2.getCount();j++){		
						String iid= cursor2.getString(cursor2.getColumnIndex("oid"));
						String sc= cursor2.getString(cursor2.getColumnIndex("score"));
						String idic= cursor2.getString(cursor2.getColumnIndex("name"));
						int  ino= cursor2.getInt(cursor2.getColumnIndex("no"));
						// The item sort number is read as an int and turned back into text for
						// this constructor.
						SEvaluationOptionsItem iit=new SEvaluationOptionsItem(iid, idic, new StringBuilder(String.valueOf(ino)).toString(), sc);
						its.add(iit);
						cursor2.moveToNext();
					}
				// Type is fixed to objective single choice and content to an empty string, since
				// the student option table stores neither.
				EvaluationOption op=new EvaluationOption(pid, dic, EvaluationOption.EVOptionTYPE.objective, EvaluationOption.ObjectiveType.single, sno, "", its);
				items.add(op);
				}
				// Closed whether or not it had rows, before the outer cursor advances.
				cursor2.close();
				cursor.moveToNext();
			}
		}
		cursor.close();
		return items;
	}
}
