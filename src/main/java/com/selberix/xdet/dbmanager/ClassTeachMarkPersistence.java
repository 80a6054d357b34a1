/*
 * Stores and reads per-student teaching marks in the classteachmark table, scoped by userid, cid,
 * eid and sid taken from a HashMap of String values. insetTeachMark writes a student's mark only
 * when no row for that student exists under the same four keys. selectAllTeachMark returns every
 * mark under those keys as Teachmark objects, or an empty list when none match.
 */
package com.selberix.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.selberix.common.database.DataBaseHelper;
import com.selberix.xdet.entity.Teachmark;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 班级教学成绩的持久类
 * @ClassName: ClassTeachMarkPersistence 
 *
 */
public class ClassTeachMarkPersistence {
    
	private static final String INSERT_TEACHMARK="insert into classteachmark(userid,cid,eid,sid,studentid,code,name,score,rank) values(?,?,?,?,?,?,?,?,?)";
	/**
	 * Through this check a student is written once per userid, cid, eid and sid, so a later save
	 * with a changed score or rank is not stored.
	 */
	private static final String SELECT_ONLY_TEACHMARK="select * from classteachmark where userid = ? and cid= ? and eid =? and sid =? and studentid= ?";
	private static final String SELECT_ALL_TEACHMARK="select * from classteachmark where userid = ? and cid= ? and eid =? and sid =?";
	
	/**
	 * 班级教学成绩数据插入
	 * @Title: insetTeachMark 
	 * @param @param context
	 * @param @param Describe
	 * @param @param teachmark
	 * @return void    返回类型 
	 */
	public static void insetTeachMark(Context context,HashMap Describe,Teachmark teachmark){
		DataBaseHelper db = DataBaseHelper.getInstance(context);
		// The Describe map must hold String values under userid, cid, eid and sid, bound in that
		// order to match the placeholders.
		Cursor cursor=db.rawQueryquery(SELECT_ONLY_TEACHMARK, new String[]{(String) Describe.get("userid"), (String) Describe.get("cid"), (String) Describe.get("eid"), (String) Describe.get("sid"), teachmark.getStudentId()});
		if(cursor.getCount()==0){
			db.insert(INSERT_TEACHMARK, new String[]{
					(String) Describe.get("userid"),  (String) Describe.get("cid"),  (String) Describe.get("eid"),  (String) Describe.get("sid"), teachmark.getStudentId(), teachmark.getCode(), teachmark.getName(), teachmark.getScore(), teachmark.getRank()+""
			});
		}
		cursor.close();
	}
	/**
	 * 查询教学成绩
	 * @Title: selectAllTeachMark 
	 * @param @param context
	 * @param @param Describe
	 * @return List    返回类型 
	 */
	public static List selectAllTeachMark(Context context,HashMap Describe){
		List dataList=new ArrayList();
		DataBaseHelper db = DataBaseHelper.getInstance(context);
		Cursor cursor = db.rawQueryquery(SELECT_ALL_TEACHMARK, new String[]{ (String) Describe.get("userid"),  (String) Describe.get("cid"),  (String) Describe.get("eid"),  (String) Describe.get("sid")});
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				String studentid=cursor.getString(cursor.getColumnIndex("studentid"));
				String code=cursor.getString(cursor.getColumnIndex("code"));
				String name=cursor.getString(cursor.getColumnIndex("name"));
				String score=cursor.getString(cursor.getColumnIndex("score"));
				// Rank is read with getInt and the score kept as a string, matching how
				// insetTeachMark supplied them.
				int rank=cursor.getInt(cursor.getColumnIndex("rank"));
				Teachmark teachmark=new Teachmark(studentid, code, name, score, rank);
				dataList.add(teachmark);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return dataList;
	}
}
