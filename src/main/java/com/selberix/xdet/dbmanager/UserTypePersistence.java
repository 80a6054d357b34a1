/*
 * Keeps one type string per user in user_type. insetUserType inserts a row for a new user or
 * overwrites the type of an existing one, and selectUserType reads it back.
 */
package com.selberix.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.selberix.common.database.DataBaseHelper;

public class UserTypePersistence {

	private static final String INSERT_USERTYPE = "insert into user_type(user,type) values(?,?)";
	private static final String SELECT_ONLY_USERTYPE = "select * from user_type where user = ?";
	private static final String UPDATE_USER_TYPE = "update user_type set type=? where user=?";

	public static void insetUserType(Context context,String userid,String type){
		DataBaseHelper instance = DataBaseHelper.getInstance(context);
		Cursor cursor = instance.rawQueryquery(SELECT_ONLY_USERTYPE, new String[] {userid });
		if (cursor.getCount()==0) {
			instance.insert(INSERT_USERTYPE, new String[]{userid,type});
		}else{
			// Arguments are ordered type then user, matching the placeholder order in
			// UPDATE_USER_TYPE.
			instance.executeSQL(UPDATE_USER_TYPE, new String[]{type,userid});
		}
		cursor.close();
	}
	
	public static String selectUserType(Context context,String userid){
		String data = "";
		DataBaseHelper instance = DataBaseHelper.getInstance(context);
		Cursor cursor = instance.rawQueryquery(SELECT_ONLY_USERTYPE, new String[] {userid });
		if (cursor.getCount()>0) {
			cursor.moveToFirst();
			// Only the first matching row is read; when there is no row, the method returns the
			// empty string it started with.
			data = cursor.getString(cursor.getColumnIndex("type"));
		}
		cursor.close();
		return data;
	}
	
	
}
