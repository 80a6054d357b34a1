/*
 * Stores and reads FunctionModel rows in the model table, scoped by the "schoolid" and "type"
 * string entries of a HashMap the caller fills. Inserts are skipped when a row with the same
 * schoolid, id and type already exists, so repeating a save leaves one row. Replacing a set
 * therefore needs deleteModelByUserid before the inserts. Each method gets the shared
 * DataBaseHelper from the Context and closes its Cursor before returning.
 */
package com.selberix.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.selberix.common.database.DataBaseHelper;
import com.selberix.xdet.entity.FunctionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModelPersistence {
	
	private static final String INSERT_MODEL = "insert into model (schoolid,id,no,type,name,code) values (?,?,?,?,?,?) ;";
	private static final String SELECT_ONLY_BY_ID = "select * from model where schoolid=? and id=? and type=?";	
	private static final String SELELCT_ALL_BY_USERID = "select * from model where schoolid=? and type=?";
	private static final String DELETE_ALL_USERID = "delete from model where schoolid=? and type=?";
	
	public static void deleteModelByUserid(Context context,HashMap hashMap){
		DataBaseHelper instance = DataBaseHelper.getInstance(context);
		// Removes every model row for the school and type pair. The map values must be Strings, or
		// the casts throw ClassCastException.
		instance.executeSQL(DELETE_ALL_USERID, new String[]{(String)hashMap.get("schoolid"),(String)hashMap.get("type")});
	}
	
	public static void insetModel(Context context,HashMap hashMap,FunctionModel model){
		DataBaseHelper instance = DataBaseHelper.getInstance(context);
		Cursor cursor = instance.rawQueryquery(SELECT_ONLY_BY_ID, new String[] {
				(String) hashMap.get("schoolid"),model.getId(), (String) hashMap.get("type") });
		// Example: a second call with schoolid "a", id "7" and type "t" finds one row, so nothing
		// is inserted and the stored name and code stay as first written.
		if (cursor.getCount()==0) {
			instance.insert(INSERT_MODEL, 
					new String[]{(String)hashMap.get("schoolid"),model.getId(),String.valueOf(model.getNo()),(String)hashMap.get("type"),model.getName(),model.getCode()});			
		}
		cursor.close();
	}
	
	public static List selectModelByUserid(Context context,HashMap hashMap) {
		List list = new ArrayList();

		DataBaseHelper instance = DataBaseHelper.getInstance(context);
		Cursor cursor = instance.rawQueryquery(SELELCT_ALL_BY_USERID, new String[] {
				(String) hashMap.get("schoolid"),(String) hashMap.get("type") });
		if (cursor.getCount()>0) {
			cursor.moveToFirst();
			// Reads exactly getCount rows, advancing after each one, and builds a FunctionModel
			// from id, no, name and code; the stored schoolid and type are not carried into the
			// entity.
			for (int i = 0; i < cursor.getCount(); i++) {
				String id = cursor.getString(cursor.getColumnIndex("id"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				int no = cursor.getInt(cursor.getColumnIndex("no"));
				String code = cursor.getString(cursor.getColumnIndex("code"));
				FunctionModel functionModel = new FunctionModel(id, no, name, code);
				list.add(functionModel);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return list;
	}
	
}
