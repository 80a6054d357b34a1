/*
 * Stores and reads the logged-in user in the user_info table. saveLoginSuccessUser first looks the
 * user up by uid, then updates the row if it exists or inserts a new one, and stamps it with the
 * given timestamp. lastUserInfo reads back the row with the greatest timestamp, so it returns
 * whichever login was saved most recently.
 */
package com.selberix.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.selberix.common.database.DataBaseHelper;

import java.util.HashMap;

public class AcountPersistence {

	/**
	 * Sorting by timestamp descending and keeping one row yields the newest saved login.
	 */
	private static final String LOAD_LAST_USER = "select * from user_info order by timestamp desc limit 1;";
	
	private static final String QUERY_SINGLE_USER = "select * from user_info where uid = ?;";

	private static final String UPDATE_USER_INFO = "update user_info set name=?,type=?,role=?,code=?,timestamp=?, schoolid=? where uid=?";
	
	private static final String SAVE_LOGIN_USER = "insert into user_info (code,uid,name,type,role,timestamp,schoolid) values (?,?,?,?,?,?,?);";
	
	/**
	 * Returns null when user_info is empty. Otherwise it returns a map with keys uid, name, code,
	 * type, role and schoolId; the last key is camel-case although the column is schoolid.
	 */
	public static HashMap lastUserInfo(Context context){
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
		Cursor cursor = dbHelper.rawQueryquery(LOAD_LAST_USER, null);
		HashMap hashMap =null;
		if(cursor.getCount() > 0){
			while (cursor.moveToNext()) {
				hashMap = new HashMap();
				String code = cursor.getString(cursor.getColumnIndex("code"));
				String uid = cursor.getString(cursor.getColumnIndex("uid"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String type = cursor.getString(cursor.getColumnIndex("type"));
				String role = cursor.getString(cursor.getColumnIndex("role"));
				String schoolId = cursor.getString(cursor.getColumnIndex("schoolid"));
				hashMap.put("uid", uid);
				hashMap.put("name", name);
				hashMap.put("code", code);
				hashMap.put("type", type);
				hashMap.put("role", role);
				hashMap.put("schoolId", schoolId);
				// The break stops after the first row, and the query's limit already allows only
				// one.
				break;
			}
		}
		cursor.close();
		return hashMap;
	}
	
	/**
	 * type and role are bound as strings via +"". Each argument array follows its own statement's
	 * placeholder order, so update and insert list the fields differently.
	 */
	public static void saveLoginSuccessUser(Context context,String code,String uid,String name,int type,int role,String timestamp,String schoolId){
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
		Cursor cursor = dbHelper.rawQueryquery(QUERY_SINGLE_USER, new String[]{uid});
		if(cursor.getCount() > 0){
			dbHelper.update(UPDATE_USER_INFO, new String[]{name,type+"",role+"",code,timestamp,schoolId,uid});
		}else{
			dbHelper.insert(SAVE_LOGIN_USER, new String[]{code,uid,name,type+"",role+"",timestamp,schoolId});
		}
		cursor.close();
	}
	
}
