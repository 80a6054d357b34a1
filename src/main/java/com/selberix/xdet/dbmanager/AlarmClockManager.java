/*
 * Keeps alarm-clock reminders in the alarmclock table, each identified by the triple userid, date
 * and pid. insertAlarmClock adds a row and judgeOnlyPid reports whether the triple exists.
 * selectOnlyPid loads the row into a Remind, updateOnlyPid rewrites its time fields and
 * requestcode, and deleteOnlyPid removes it. insertAlarmClock does not check for an existing row,
 * so judgeOnlyPid is what lets a caller choose between insert and update.
 */
package com.selberix.xdet.dbmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selberix.common.database.DataBaseHelper;
import com.selberix.xdet.entity.Remind;

public class AlarmClockManager {

	private static final String INSERT_CLOCK_TIME = "insert into alarmclock (userid,date,pid,month,day,hour,min,requestcode)"
			+ " values (?,?,?,?,?,?,?,?);";
	
	private static final String SELECT_ONLY_PID = "select * from alarmclock where userid=? and date=? and pid=?";
	 
	/**
	 * This is only a where-clause fragment with no "where" keyword, used by the
	 * ContentValues-based update; its three placeholders take userid, date and pid in that order.
	 */
	private static final String UPDATE_ONLY_PID_CONDITION = "userid=? and date=? and pid=?";
	
	private static final String DELETE_ONLY_PID = "delete from alarmclock where userid=? and date=? and pid=?";
	
	public static void insertAlarmClock(Context context,Remind remind){
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
		// month, day, hour, min and requestcode are bound as strings via +"".
		dbHelper.insert(INSERT_CLOCK_TIME, new String[]{remind.getUserid(),remind.getDate(),remind.getPid(),remind.getMonth()+"",remind.getDay()+"",remind.getHour()+"",remind.getMin()+"",remind.getRequestcode()+""});
	}
	
	/**
	 * Returns true when at least one row matches the triple, otherwise false.
	 */
	public static boolean judgeOnlyPid(Context context,String userid,String date,String pid){
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
		Cursor cursor = dbHelper.rawQueryquery(SELECT_ONLY_PID, new String[]{userid,date,pid});
		boolean only_pid = false;
		if(cursor.getCount() > 0){
			only_pid = true;
		}
		if(cursor != null){
			cursor.close();
		}
		return only_pid;
	}
	
	/**
	 * Reads only the first matching row and expects one to exist, for example after judgeOnlyPid
	 * has returned true.
	 */
	public static Remind selectOnlyPid(Context context,String userid,String date,String pid){
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
		Cursor cursor = dbHelper.rawQueryquery(SELECT_ONLY_PID, new String[]{userid,date,pid});
		Remind remind = null;
		cursor.moveToFirst();
		int month = cursor.getInt(cursor.getColumnIndex("month"));
		int day = cursor.getInt(cursor.getColumnIndex("day"));
		int hour = cursor.getInt(cursor.getColumnIndex("hour"));
		int min = cursor.getInt(cursor.getColumnIndex("min"));
		int requestcode = cursor.getInt(cursor.getColumnIndex("requestcode"));
		// userid, date and pid come from the arguments, not from the row.
		remind = new Remind(userid, date, pid, month, day, hour, min, requestcode);
		if(cursor != null){
			cursor.close();
		}
		return remind;
	}
	
	/**
	 * userid, date and pid are not changed here; they only select which row gets the new month,
	 * day, hour, min and requestcode.
	 */
	public static void updateOnlyPid(Context context,Remind remind){
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
		ContentValues contentValues = new ContentValues();
		contentValues.put("month", remind.getMonth());
		contentValues.put("day", remind.getDay());
		contentValues.put("hour",remind.getHour());
		contentValues.put("min",remind.getMin());
		contentValues.put("requestcode",remind.getRequestcode());
		dbHelper.update("alarmclock", contentValues, UPDATE_ONLY_PID_CONDITION, new String[]{remind.getUserid(),remind.getDate(),remind.getPid()});
	}
	
	public static void deleteOnlyPid(Context context,String userid,String date,String pid){
		DataBaseHelper dbHelper = DataBaseHelper.getInstance(context);
		dbHelper.executeSQL(DELETE_ONLY_PID, new String[]{userid,date,pid});
	}
}
