/*
 * Keeps a local list of schools in the school table. insertSchool adds one unless its id is
 * already stored, and selectAllSchool returns every row as Schools objects. Both use the shared
 * DataBaseHelper and close their Cursor.
 */
package com.selberix.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.selberix.common.database.DataBaseHelper;
import com.selberix.xdet.entity.Schools;

import java.util.ArrayList;
import java.util.List;

public class SchoolPersistence {
	
	private static final String INSERT_SCHOOL = "insert into school (id,no,name) values (?,?,?);";
	private static final String SELECT_ONLY_SCHOOL = "select * from school where id=?";

	public static void insertSchool(Context context,Schools schools) {
		DataBaseHelper instance = DataBaseHelper.getInstance(context);
		Cursor cursor = instance.rawQueryquery(SELECT_ONLY_SCHOOL, new String[] {schools.getId() });
		// An existing id skips the insert, so a changed name or number for a known school is not
		// saved.
		if (cursor.getCount()==0) {
			instance.insert(INSERT_SCHOOL, new String[]{schools.getId(),String.valueOf(schools.getNo()),schools.getName()});
		}
		cursor.close();
	}
	
	public static List selectAllSchool(Context context) {
		List list = new ArrayList();
		DataBaseHelper instance = DataBaseHelper.getInstance(context);
		Cursor cursor = instance.query("school");
		if (cursor.getCount()>0) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				String id = cursor.getString(cursor.getColumnIndex("id"));
				int no = cursor.getInt(cursor.getColumnIndex("no"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				// The constructor takes id, name, no, which differs from the id, no, name column
				// order used by the insert.
				Schools schools = new Schools(id,name,no);
				list.add(schools);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return list;
	}

}
