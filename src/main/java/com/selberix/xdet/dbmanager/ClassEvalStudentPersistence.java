/*
 * Saves and reads class-evaluation data for a user in two tables: classevallist holds evaluations
 * keyed by userid and id, and classevalclass holds classes filed under an evaluation through the
 * eid key. Both insert methods query for the same key first and write only when no row matches, so
 * saving again leaves the stored row unchanged. Both select methods copy every matching cursor row
 * into an entity and return an empty list when nothing matches.
 */
package com.selberix.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.selberix.common.database.DataBaseHelper;
import com.selberix.xdet.entity.Evaluation;
import com.selberix.xdet.entity.EvaluationClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 
 * 班级评价数据持久层
 * @ClassName: ClassEvalStudentPersistence 
 *  
 */
public class ClassEvalStudentPersistence {
	
	private static final  String SELECT_ONLY_EVAL_LIST ="select * from classevallist where userid=? and id =?";
	private static final  String SELELCT_ALL_EVAL_LIST="select * from classevallist where userid=?";
	private static final  String INSERT_EVAL_LIST = "insert into classevallist(userid,id,name,enddate,no,status) values(?,?,?,?,?,?)";
	
	/**
	 * Classes are keyed per user and per evaluation, so the same class id can be stored once under
	 * each eid.
	 */
	private static final  String SELECT_ONLY_EVAL_CLASS ="select * from classevalclass where userid=? and eid=? and id =?";
	private static final  String INSERT_EVAL_CLASS="insert into classevalclass(userid,eid,id,gid,name,no) values(?,?,?,?,?,?)";
	private static final  String SELELCT_ALL_EVAL_CLASS="select * from classevalclass where userid=? and eid=?";
	
	/**
	 * 增加班级期数
	 * @Title: 增加班级期数
	 * @Description: 增加班级期数
	 * @param @param context
	 * @param @param describeMap 用于班级和期数的划分
	 * @param @param evalclass   班级实体类
	 * @return void    
	 */
	public static void insertEvalClass(Context context,HashMap describeMap,EvaluationClass evalclass){
		DataBaseHelper db = DataBaseHelper.getInstance(context);
		// describeMap must supply String values under userid and eid; the class is then matched by
		// its id within that pair.
		Cursor cursor=db.rawQueryquery(SELECT_ONLY_EVAL_CLASS, new String[]{(String) describeMap.get("userid"),(String) describeMap.get("eid"), evalclass.getClassID()});
		if(cursor.getCount()==0){
			// The sort number is turned into text, e.g. 5 becomes "5", because every bound value
			// is a String.
			db.insert(INSERT_EVAL_CLASS, new String[]{(String) describeMap.get("userid"),(String) describeMap.get("eid"), evalclass.getClassID(), evalclass.getGroupID() ,evalclass.getClassName(), evalclass.getSortNo()+""});
		}
		cursor.close();
	}
	
	
	/**
	 * 查出班级期数列表
	 * @Title: 查出班级期数
	 * @Description: 查出班级期数
	 * @param @param context
	 * @param @param describeMap
	 * @return List    返回类型 
	 */
	public static List selectAllEvalClass(Context context,HashMap describeMap){
		List dataList=new ArrayList();
		DataBaseHelper db = DataBaseHelper.getInstance(context);
		Cursor cursor=db.rawQueryquery(SELELCT_ALL_EVAL_CLASS, new String[]{(String) describeMap.get("userid"),(String) describeMap.get("eid")});
	    if(cursor.getCount()>0){
	    	cursor.moveToFirst();
	    	for (int i = 0; i < cursor.getCount(); i++) {
				String classid=cursor.getString(cursor.getColumnIndex("id"));
				String classname=cursor.getString(cursor.getColumnIndex("name"));
				String classgid=cursor.getString(cursor.getColumnIndex("gid"));
				int no=cursor.getInt(cursor.getColumnIndex("no"));
				// The constructor takes the name before the sort number and the group id last,
				// which differs from the column order.
				EvaluationClass evalclass=new EvaluationClass(classid,classname,no,classgid);
				dataList.add(evalclass);
				cursor.moveToNext();
			}
	    }
	    cursor.close();
		return dataList;
	}
	/**
	 *  班级评价列表数据插入
	 * @Title: 班级评价列表数据插入
	 * @Description: 班级评价列表数据插入
	 * @param @param context
	 * @param @param userid
	 * @param @param evallist
	 * @return void    返回类型 
	 */
	public static void insertEvalList(Context context,String userid,Evaluation evallist){
		DataBaseHelper db = DataBaseHelper.getInstance(context);
		// Duplicates are detected by userid and evaluation id alone, so a later save carrying a
		// new status does not replace the stored status.
		Cursor cursor=db.rawQueryquery(SELECT_ONLY_EVAL_LIST, new String[]{userid, evallist.getEvaID()});
		if(cursor.getCount()==0){
			db.insert(INSERT_EVAL_LIST, new String[]{userid, evallist.getEvaID(), evallist.getEvaName(), evallist.getEndDate(), evallist.getSortNo()+"" , evallist.getStatus()+""});
		}
		cursor.close();
	}
	
	/**
	 * 查询班级评价数据
	 *
	 * @Title: selectAllEvalList
	 * @param @param context
	 * @param @param userid
	 * @return List 返回类型
	 */
	public static List selectAllEvalList(Context context,String userid){
		List datalist=new ArrayList();
		DataBaseHelper db = DataBaseHelper.getInstance(context);
		Cursor cursor=db.rawQueryquery(SELELCT_ALL_EVAL_LIST, new String[]{userid});
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				String evaid=cursor.getString(cursor.getColumnIndex("id"));
				String evaname=cursor.getString(cursor.getColumnIndex("name"));
				String evaendate=cursor.getString(cursor.getColumnIndex("enddate"));
				int evano=cursor.getInt(cursor.getColumnIndex("no"));
				int evastatus=cursor.getInt(cursor.getColumnIndex("status"));
				// The constructor takes status before the sort number, the reverse of the stored
				// column order.
				Evaluation eva=new Evaluation(evaid, evaname, evaendate, evastatus, evano);
				datalist.add(eva);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return datalist;
	}
}
