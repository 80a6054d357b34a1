/*
 * Stores classes under an exam for a user and reads them back as TeachClass lists through the
 * shared DataBaseHelper instance. Both methods read "userid" and "eid" from the given map as
 * Strings, so that map must be filled before either call. The insert writes only when no row with
 * the same userid, eid and class id exists.
 */
package com.selberix.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.selberix.common.database.DataBaseHelper;
import com.selberix.xdet.entity.TeachClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 班级表
 */
public class ExamTeachClassPersistence {
 
	/**
	 * @Description: 班级表插入 SQL
	 */
	private static final String INSERT_TEACHCLASS = "insert into teachclass(userid,eid,id,no,name) values(?,?,?,?,?)";	
	/**
	 * @Description: 班级表查询单条 SQL
	 */
	private static final String SELECT_ONLY_TEACHCLASS = "select * from teachclass where userid = ? and eid=? and id =?";
	/**
	 * @Description: 班级表查询全表 SQL
	 */
	private static final String SELECT_ALL_TEACHCLASS = "select * from teachclass where userid = ? and eid = ?";
	/**
	 * @Description: 插入班级表 
	 */
	public static void insetTeachClass(Context mcontext,HashMap ptMap,TeachClass teachclasss) {
		DataBaseHelper dbh=DataBaseHelper.getInstance(mcontext);
		// A class is treated as present when userid, eid and class id all match; the cast throws
		// if a map value is not a String.
		Cursor cursor =dbh.rawQueryquery(SELECT_ONLY_TEACHCLASS,new String[]{(String) ptMap.get("userid"),(String) ptMap.get("eid"),teachclasss.getClassID()});	
		if(cursor.getCount()==0){
			 // Binding order follows the insert columns: sort number before class name, the
			 // reverse of the TeachClass constructor order.
			 dbh.insert(INSERT_TEACHCLASS,new String[]{(String) ptMap.get("userid"),(String) ptMap.get("eid"),teachclasss.getClassID(),teachclasss.getSortNo()+"",teachclasss.getClassName()});	
		}
		cursor.close();
	}
	
	/**
	 * @Description: 查询所有班级列表 
	 */
	public static List selectAllTeachClass(Context mcontext,HashMap ptMap){
		List list=new ArrayList();
		DataBaseHelper dbh=DataBaseHelper.getInstance(mcontext);
		Cursor cursor =dbh.rawQueryquery(SELECT_ALL_TEACHCLASS,new String[]{(String) ptMap.get("userid"), (String) ptMap.get("eid")});	
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			for (int i =0 ;i<cursor.getCount(); i++) {  
				String classid=cursor.getString(cursor.getColumnIndex("id"));
				String classname=cursor.getString(cursor.getColumnIndex("name"));
				int no=cursor.getInt(cursor.getColumnIndex("no"));
				// Rows are turned into TeachClass objects in cursor order; with no rows the method
				// returns an empty list.
				list.add(new TeachClass(classid, classname, no));
				cursor.moveToNext();
			}
		}
		cursor.close();		
		return list;
	}
}
