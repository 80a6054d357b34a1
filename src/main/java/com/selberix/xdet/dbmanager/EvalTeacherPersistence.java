/*
 * Does the same check-then-insert and cursor-walking work for teacher evaluations, covering the
 * teachers to evaluate under a user and evaluation, each teacher's questions with content,
 * selection mode and type, and answer items that carry a status. Key values come from a HashMap
 * under userid, eid, gid, uid and tid, and each insert is skipped when its key row already exists.
 */
package com.selberix.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.selberix.common.database.DataBaseHelper;
import com.selberix.xdet.entity.EvaluateTeacher;
import com.selberix.xdet.entity.EvaluationOption;
import com.selberix.xdet.entity.TEvaluationOptionsItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 老师评价持久化
 */
public class EvalTeacherPersistence {
	/**
	 * Teacher rows are keyed only by userid, eid and uid, while tid, gid, both names, status and
	 * no are payload.
	 */
	private final static String INSERT_EVAL_TEACHER= "insert into evaluationteacher(userid,eid,uid,tid,gid,tname,teacher,status,no) values(?,?,?,?,?,?,?,?,?)";
	private final static String SELECT_ONLY_EVAL_TEACHER= "select * from evaluationteacher where userid=? and eid=? and uid =?";
	private final static String SELELCT_ALL_EVAL_TEACHER= "select * from evaluationteacher where userid=? and eid=?";
	
	/**
	 * Question rows add pid under userid, eid, gid, uid and tid, and the selectes and type columns
	 * hold the question's selection mode and kind.
	 */
	private final static String INSERT_EVAL_OPTION= "insert into evalteacheroption(userid,eid,gid,uid,tid,pid,name,content,selectes,type,no) values(?,?,?,?,?,?,?,?,?,?,?)";
	private final static String SELECT_ONLY_OPTION= "select * from evalteacheroption where userid=? and eid=? and gid =? and uid=? and tid =? and pid=?";
	private final static String SELELCT_ALL_OPTION= "select * from evalteacheroption where userid=? and eid=? and gid =? and uid=? and tid =?";
	
	private final static String INSERT_EVAL_OPTION_ITEM= "insert into evalteacheroptionitem(userid,eid,gid,uid,tid,pid,oid,name,status,no) values(?,?,?,?,?,?,?,?,?,?)";
	private final static String SELECT_ONLY_OPTION_ITEM= "select * from evalteacheroptionitem where userid=? and eid=? and gid=? and uid=? and tid =? and pid=? and oid =?";
	private final static String SELELCT_ALL_OPTION_ITEM= "select * from evalteacheroptionitem where userid=? and eid=? and gid=? and uid=? and tid =? and pid=?";
	
	
	/**
	 * 存储评价的老师
	 * @param mContext
	 * @param params
	 * @param teacher
	 */
	public static void insertEvalTeacher(Context mContext, HashMap<String, String> params,EvaluateTeacher teacher){
		DataBaseHelper dataBase=DataBaseHelper.getInstance(mContext);
		// Because tid and gid are outside the check, a second entry for the same teacher uid in
		// one evaluation is skipped: uid U stored with tid T1 means U with T2 is never inserted.
		Cursor cursor = dataBase.rawQueryquery(SELECT_ONLY_EVAL_TEACHER, new String[]{params.get("userid"), params.get("eid"),teacher.getTeacherID()});
		if(cursor.getCount() == 0)
		dataBase.insert(INSERT_EVAL_TEACHER, new String[]{params.get("userid"), params.get("eid"),teacher.getTeacherID(),teacher.getTeachID(),teacher.getGroupID(),teacher.getTeachName(),teacher.getTeacherName(),new StringBuilder(String.valueOf(teacher.getStatus())).toString(),new StringBuilder(String.valueOf(teacher.getSortNO())).toString()});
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
		Cursor cursor = dataBase.rawQueryquery(SELECT_ONLY_OPTION, new String[]{params.get("userid"), params.get("eid"),params.get("gid"),params.get("uid"),params.get("tid"),o.getOptionID()});
		// Items are written only when the question row is new, so items added to an already stored
		// question are not saved.
		if(cursor.getCount() == 0){
		// getSelect and getType are written through String.valueOf, while selectEvalOption reads
		// these columns with getInt and maps them through valueOf, so both sides must agree on a
		// numeric form.
		dataBase.insert(INSERT_EVAL_OPTION, new String[]{params.get("userid"), params.get("eid"),params.get("gid"),params.get("uid"),params.get("tid"),o.getOptionID(),o.getOptionName(),o.getContent(),String.valueOf(o.getSelect()),String.valueOf(o.getType()),new StringBuilder(String.valueOf(o.getSortNo())).toString()});
		//插入对应选项oid
		List items=o.getEoItems();
		for(int i=0;i<items.size();i++){
			// The cast requires TEvaluationOptionsItem elements, unlike the student items used by
			// EvalStudentPersistence.
			TEvaluationOptionsItem item=(TEvaluationOptionsItem)items.get(i);
			Cursor cursor2 = dataBase.rawQueryquery(SELECT_ONLY_OPTION_ITEM, new String[]{params.get("userid"), params.get("eid"),params.get("gid"),params.get("uid"),params.get("tid"),o.getOptionID(),item.getItemID()});
			if(cursor2.getCount() == 0){
            // Item status and sort number are stored as text and read back later as an int and a
            // string respectively.
            dataBase.insert(INSERT_EVAL_OPTION_ITEM, new String[]{params.get("userid"), params.get("eid"),params.get("gid"),params.get("uid"),params.get("tid"),o.getOptionID(),item.getItemID(),item.getItemName(),new StringBuilder(String.valueOf(item.getStatus())).toString(),new StringBuilder(String.valueOf(item.getSortNo())).toString()});
			}
			cursor2.close();
		}
		}
		cursor.close();
	}
	/**
	 * 查询所有评价老师
	 * @param mContext
	 * @param params
	 */
	public static List<EvaluateTeacher> selectAllEvalTeacher(Context mContext, HashMap<String, String> params){
		List<EvaluateTeacher> items= new ArrayList<EvaluateTeacher>();
		DataBaseHelper dataBase=DataBaseHelper.getInstance(mContext);
		Cursor cursor = dataBase.rawQueryquery(SELELCT_ALL_EVAL_TEACHER, new String[]{params.get("userid"), params.get("eid")});
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			for(int i=0;i<cursor.getCount();i++){		
				String uid= cursor.getString(cursor.getColumnIndex("uid"));
				String tid= cursor.getString(cursor.getColumnIndex("tid"));
				String gid= cursor.getString(cursor.getColumnIndex("gid"));
				String tname= cursor.getString(cursor.getColumnIndex("tname"));
				String teacher= cursor.getString(cursor.getColumnIndex("teacher"));
				int status=cursor.getInt(cursor.getColumnIndex("status"));
				int sno=cursor.getInt(cursor.getColumnIndex("no"));
				// Constructor arguments run uid, teacher, gid, tid, tname, status, no, which
				// differs from the column order.
				EvaluateTeacher t=new EvaluateTeacher(uid, teacher, gid, tid, tname, status, sno);
				items.add(t);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return items;
	}
	/**
	 * 查询所有老师评价选项
	 * @param mContext
	 * @param params
	 * @return
	 */
	public static List<EvaluationOption> selectEvalOption(Context mContext, HashMap<String, String> params){
		List<EvaluationOption> items= new ArrayList<EvaluationOption>();
		DataBaseHelper dataBase=DataBaseHelper.getInstance(mContext);
		Cursor cursor = dataBase.rawQueryquery(SELELCT_ALL_OPTION, new String[]{params.get("userid"), params.get("eid"),params.get("gid"),params.get("uid"),params.get("tid")});
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			for(int i=0;i<cursor.getCount();i++){				
				String pid= cursor.getString(cursor.getColumnIndex("pid"));
				String dic= cursor.getString(cursor.getColumnIndex("name"));
				String content= cursor.getString(cursor.getColumnIndex("content"));
				// The selection mode and type come back as ints and are decoded below.
				int select=cursor.getInt(cursor.getColumnIndex("selectes"));
				int type=cursor.getInt(cursor.getColumnIndex("type"));
				int sno=cursor.getInt(cursor.getColumnIndex("no"));
				//查询问题选项
				Cursor cursor2 = dataBase.rawQueryquery(SELELCT_ALL_OPTION_ITEM, new String[]{params.get("userid"), params.get("eid"),params.get("gid"),params.get("uid"),params.get("tid"),pid});
				// A question without item rows is omitted from the result because the option is
				// built only in this branch.
				if(cursor2.getCount()>0){
				cursor2.moveToFirst();
				List its=new ArrayList();
					for(int j=0;j<cursor2.getCount();j++){		
						String iid= cursor2.getString(cursor2.getColumnIndex("oid"));
						int status= cursor2.getInt(cursor2.getColumnIndex("status"));
						String idic= cursor2.getString(cursor2.getColumnIndex("name"));
						// The item sort number is read as a string here, while the question's no
						// is read as an int.
						String  ino= cursor2.getString(cursor2.getColumnIndex("no"));
						TEvaluationOptionsItem iit=new TEvaluationOptionsItem(iid, idic, ino, status);
						its.add(iit);
						cursor2.moveToNext();
					}
				// Type and selection mode are rebuilt with valueOf from the stored ints, and
				// content is restored from its column.
				EvaluationOption op=new EvaluationOption(pid, dic, EvaluationOption.EVOptionTYPE.valueOf(type), EvaluationOption.ObjectiveType.valueOf(select), sno, content, its);
				items.add(op);
				}
				// Closed before the outer cursor advances, whether or not any items were found.
				cursor2.close();
				cursor.moveToNext();
			}
		}
		cursor.close();
		return items;
	}
}
