/*
 * Stores and reads evaluation tasks, the classes under each task, and the objective result items
 * with their options in the local database, using the shared DataBaseHelper instance. Each insert
 * method first runs a select on the same key columns and inserts only when no row matches, so
 * repeated calls with the same ids leave a single row. The read methods take userid, and where
 * needed eid and tid, from a HashMap of strings. They rebuild entity lists row by row and close
 * each cursor before returning. getEvalObjResult reads back the two-level structure that
 * insertEvalObjResult writes, joined on userid, eid, tid and pid.
 */
package com.selberix.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.selberix.common.database.DataBaseHelper;
import com.selberix.xdet.entity.EvaluateResult;
import com.selberix.xdet.entity.Evaluation;
import com.selberix.xdet.entity.ObjectiveResultItem;
import com.selberix.xdet.entity.TeachClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description:评教表数据读取
 */
public class EvaluationPersistence {

	/**
	 * @Description:评教项表 插入表SQL
	 */
	private static final String INSERT_EVAL_LIST = "insert into evaluationlist(userid,id,name,enddate,no,status) values(?,?,?,?,?,?)";
	/**
	 * @Description:评教班级 插入表 SQL
	 */
	private static final String INSERT_EVAL_CLASS = "insert into evaluationclass(userid,eid,id,name,no) values(?,?,?,?,?)";
	/**
	 * @Description:评教项表 全表查询
	 */
	private static final String SELELCT_ALL_EVAL_LIST = "select * from evaluationlist where userid=?";
	/**
	 * @Description:评教项表 单条查询
	 */
	private static final String SELECT_ONLY_EVAL_LIST = "select * from evaluationlist where userid=? and id =?";	
	/**
	 * @Description:评教班级 全表查询
	 */
	private static final String SELELCT_ALL_EVAL_CLASS = "select * from evaluationclass where userid=? and eid=?";
	/**
	 * @Description:评教班级 单条查询
	 */
	private static final String SELECT_ONLY_EVAL_CLASS = "select * from evaluationclass where userid=? and eid=? and id =?";		
	/**
	 * @Description:评教项结果表选项表 插入表SQL
	 */
	private static final String INSERT_EVAL_OBJ_RESUL = "insert into objectiveresult(userid,eid,tid,pid,name,no) values(?,?,?,?,?,?)";
	/**
	 * @Description:评教项结果表选项子表 插入表SQL
	 */
	private static final String INSERT_EVAL_OBJ_RESUL_OPTION = "insert into objectiveresultoption(userid,eid,tid,pid,oid,name,rate,no) values(?,?,?,?,?,?,?,?)";	
	/**
	 * @Description:评教项结果表选项表 单条查询
	 */
	private static final String SELECT_ONLY_OBJ_RESULT = "select * from objectiveresult where userid=? and eid=? and tid =? and pid=?";	
	/**
	 * @Description:评教项结果表选项子表 单条查询
	 */
	private static final String SELECT_ONLY_OBJ_RESULT_OPTION = "select * from objectiveresultoption where userid=? and eid=? and tid =? and pid=? and oid =?";
	/**
	 * @Description:评教项结果表选项表 全表查询
	 */
	private static final String SELELCT_ALL_OBJ_RESULT = "select * from objectiveresult where userid=? and eid=? and tid =?";
	/**
	 * @Description:评教项结果表选项子表 全表查询
	 */
	private static final String SELELCT_ALL_OBJ_RESULT_OPTION = "select * from objectiveresultoption where userid=? and eid=? and tid =? and pid=?";
	
	/**
	 * @Description: 获取评教表单中的选项
	 */
	public static List getEvalObjResult(Context mcontext,HashMap param){
		    List list=new ArrayList();
		    DataBaseHelper dbh=DataBaseHelper.getInstance(mcontext);
		    // The map must hold String values under "userid", "eid" and "tid", because the casts
		    // throw ClassCastException for any other value type.
		    Cursor cursor =dbh.rawQueryquery(SELELCT_ALL_OBJ_RESULT, new String[]{(String) param.get("userid"),(String) param.get("eid"),(String) param.get("tid")});	
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				// The loop runs once per row and advances the cursor at its end, so it reads every
				// row exactly once after moveToFirst.
				for (int i =0 ;i<cursor.getCount(); i++) {  
					String pid=cursor.getString(cursor.getColumnIndex("pid"));
					String name=cursor.getString(cursor.getColumnIndex("name"));//评价项名称
					int no=cursor.getInt(cursor.getColumnIndex("no"));//评价项排序号
					// Runs one extra query per item row, keyed by the item's pid, so N items cost
					// N+1 queries in total.
					Cursor optCursor=dbh.rawQueryquery(SELELCT_ALL_OBJ_RESULT_OPTION, new String[]{(String) param.get("userid"),(String) param.get("eid"),(String) param.get("tid"),pid});
					// An item with no stored options is dropped from the result; for example, 3
					// item rows where one has no options return a list of 2.
					if(optCursor.getCount()>0){
						optCursor.moveToFirst();
						List itemList=new ArrayList();
						for (int j =0 ;j<optCursor.getCount(); j++) {		
							String oid=optCursor.getString(optCursor.getColumnIndex("oid"));
							String rate=optCursor.getString(optCursor.getColumnIndex("rate"));
							String item_name=optCursor.getString(optCursor.getColumnIndex("name"));//选项名称
							int item_no=optCursor.getInt(optCursor.getColumnIndex("no"));//选项排序号
							itemList.add(new ObjectiveResultItem(item_no,oid,item_name,rate));
							optCursor.moveToNext();
						}
						// The pid read here is the same value that insertEvalObjResult stores from
						// getOptionID.
						list.add(new EvaluateResult(pid,name,no,itemList));
					}
					// The option cursor is closed on every pass, including when it had no rows.
					optCursor.close();
					cursor.moveToNext();
				}
			}
			cursor.close();		
		return list;
	}	
	/**
	 * @Description: 插入评教班级列表
	 */
	public static void insertEvalClass(Context mcontext,HashMap param,TeachClass evalClass) {
		DataBaseHelper dbh=DataBaseHelper.getInstance(mcontext);
		// A class counts as present when userid, eid and class id all match; only then is the
		// insert skipped.
		Cursor cursor =dbh.rawQueryquery(SELECT_ONLY_EVAL_CLASS, new String[]{(String) param.get("userid"),(String) param.get("eid"),evalClass.getClassID()});	
		if(cursor.getCount()==0){
			// The sort number is stored as text through string concatenation, so 3 becomes "3".
			dbh.insert(INSERT_EVAL_CLASS,new String[]{(String) param.get("userid"),(String) param.get("eid"),evalClass.getClassID(),evalClass.getClassName(),evalClass.getSortNo()+""});	
		}
		cursor.close();
	}	
	/**
	 * @Description:插入评教列表 
	 */
	public static void insertEvalList(Context mcontext,String userid,Evaluation eva){
		 DataBaseHelper dbh=DataBaseHelper.getInstance(mcontext);
		 // Duplicate check on userid and evaluation id only, so a task already stored keeps its
		 // old name, end date and status.
		 Cursor cursor =dbh.rawQueryquery(SELECT_ONLY_EVAL_LIST, new String[]{userid,eva.getEvaID()});	
		 if(cursor.getCount()==0){
			 // Column order is no then status, while selectAllEvalList passes status before the
			 // sort number to the Evaluation constructor.
			 dbh.insert(INSERT_EVAL_LIST,new String[]{userid,eva.getEvaID(),eva.getEvaName(),eva.getEndDate(),eva.getSortNo()+"",eva.getStatus()+""});	
		 }
		 cursor.close();
	}
	/**
	 * @Description:插入评教项结果列表
	 */
	public static void insertEvalObjResult(Context mcontext,HashMap param,EvaluateResult evaluateresult){
		 DataBaseHelper dbh=DataBaseHelper.getInstance(mcontext);
		 Cursor cursor =dbh.rawQueryquery(SELECT_ONLY_OBJ_RESULT, new String[]{(String) param.get("userid"),(String) param.get("eid"),(String) param.get("tid"),evaluateresult.getOptionID()});	
		 // The option inserts sit inside this check, so options of an item that already exists are
		 // not written, even if new ones were added to it.
		 if(cursor.getCount()==0){
			 dbh.insert(INSERT_EVAL_OBJ_RESUL,new String[]{(String) param.get("userid"),(String) param.get("eid"),(String) param.get("tid"),evaluateresult.getOptionID(),evaluateresult.getOptionName(),evaluateresult.getSortNo()+""});	
			List itemList= evaluateresult.getResultItems();
			for(int i=0;i<itemList.size();i++){
				ObjectiveResultItem it=(ObjectiveResultItem)itemList.get(i);
				// Each option is checked on its oid within the item's userid, eid, tid and pid,
				// which skips duplicate options inside one call.
				Cursor cursor1 =dbh.rawQueryquery(SELECT_ONLY_OBJ_RESULT_OPTION, new String[]{(String) param.get("userid"),(String) param.get("eid"),(String) param.get("tid"),evaluateresult.getOptionID(),it.getItemID()});	
				if(cursor1.getCount()==0){
				  dbh.insert(INSERT_EVAL_OBJ_RESUL_OPTION,new String[]{(String) param.get("userid"),(String) param.get("eid"),(String) param.get("tid"),evaluateresult.getOptionID(),it.getItemID(),it.getItemName(),it.getRate(),it.getSortNo()+""});  
				}
				cursor1.close();
			}
		 }
		 cursor.close();
	}	
	/**
	 * @Description:查询评教班级列表 
	 */
	public static List selectAllEvalClass(Context mcontext,HashMap param){
		List list=new ArrayList();
		DataBaseHelper dbh=DataBaseHelper.getInstance(mcontext);
		// Classes are scoped to one user and one evaluation id from the map.
		Cursor cursor =dbh.rawQueryquery(SELELCT_ALL_EVAL_CLASS, new String[]{(String) param.get("userid"),(String) param.get("eid")});	
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			for (int i =0 ;i<cursor.getCount(); i++) {  
				String id=cursor.getString(cursor.getColumnIndex("id"));
				String name=cursor.getString(cursor.getColumnIndex("name"));
				int no =cursor.getInt(cursor.getColumnIndex("no"));
				// TeachClass is built as id, name, sort number, matching the columns stored by
				// insertEvalClass.
				list.add(new TeachClass(id, name, no));
				cursor.moveToNext();
			}
		}
		cursor.close();		
		return list;
	}
	
	/**
	 * @Description: 查询用戶的所有评教任务列表
	 */
	public static List selectAllEvalList(Context mcontext,String userid){
		List list=new ArrayList();
		DataBaseHelper dbh=DataBaseHelper.getInstance(mcontext);
		// Returns every task stored for the user, in the order the database yields them, since the
		// query has no ORDER BY.
		Cursor cursor =dbh.rawQueryquery(SELELCT_ALL_EVAL_LIST, new String[]{userid});	
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			for (int i =0 ;i<cursor.getCount(); i++) {		
				String id=cursor.getString(cursor.getColumnIndex("id"));
				String name=cursor.getString(cursor.getColumnIndex("name"));
				String enddate=cursor.getString(cursor.getColumnIndex("enddate"));
				int no=cursor.getInt(cursor.getColumnIndex("no"));
				int status=cursor.getInt(cursor.getColumnIndex("status"));
				// Status goes before the sort number here, the reverse of the column order used on
				// insert.
				list.add(new Evaluation(id, name,enddate, status, no));
				cursor.moveToNext();
			}
		}
		cursor.close();		
		return list;
	}
}
