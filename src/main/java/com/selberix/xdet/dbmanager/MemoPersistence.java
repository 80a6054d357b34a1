/*
 * Stores and reads per-user memos keyed by date and pid, and edits or removes them through the
 * shared DataBaseHelper instance. Unlike the other persistence classes here, insertMemo does not
 * check for an existing row, so repeated calls with the same key add further rows. qureOnlyPid
 * returns all such rows, and qureOnlyMemo returns the first. Updates find rows by userid, date and
 * pid, while deletes match on date, content, week and pname, so the two operations pick rows by
 * different columns.
 */
package com.selberix.xdet.dbmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selberix.common.database.DataBaseHelper;
import com.selberix.xdet.entity.Memo;

import java.util.ArrayList;
import java.util.List;

public class MemoPersistence {

	/**
	 * 查询所有信息
	 */
	private static final String SELECT_MEMO_LIST = "select * from memo where userid=?";
	/**
	 * 根据PID去查询一条信息
	 */
	private static final String SELECT_MEMO_ONLY_PID = "select * from memo where userid=? and date=? and pid=?";
	/**
	 * 插入信息表语句
	 */
	private static final String INSERT_MEMO = "insert into memo (userid,date,pid,pname,week,subject,content) values (?,?,?,?,?,?,?);";

	/**
	 * 修改信息内容语句
	 */
	private static final String UPDATE_MEMO_CONTENT = "userid=? and date=? and pid=?";

	/**
	 * 插入一条提醒
	 * 
	 * @param mcontext
	 * @param userid
	 * @param pid
	 * @param memoItem
	 */
	public static void insertMemo(Context mcontext, String userid, String pid,
			Memo memoItem) {
		DataBaseHelper dbh = DataBaseHelper.getInstance(mcontext);
		// No existence check: inserting the same userid, date and pid twice stores two rows.
		dbh.insert(INSERT_MEMO, new String[] { userid, memoItem.getDate(), pid,
				memoItem.getPname(), memoItem.getWeek(),memoItem.getSubject(),
				memoItem.getContent() });
	}

	/**
	 * 查询指定日期、课程序号的提醒内容
	 * 
	 * @param mcontext
	 * @param userid
	 * @param date
	 * @param pid
	 * @return List
	 */
	public static List qureOnlyPid(Context mcontext, String userid, String date, String pid) {
		List memoList = new ArrayList();
		DataBaseHelper dbh = DataBaseHelper.getInstance(mcontext);
		Cursor cursor = dbh.rawQueryquery(SELECT_MEMO_ONLY_PID, new String[]{userid, date, pid});
		
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				String week = cursor.getString(cursor.getColumnIndex("week"));
				String pname = cursor.getString(cursor.getColumnIndex("pname"));
				String subject = cursor.getString(cursor.getColumnIndex("subject"));
				String content = cursor.getString(cursor.getColumnIndex("content"));
				// The date comes from the argument rather than the cursor; pid is not kept in the
				// Memo.
				memoList.add(new Memo(date, week, pname, subject, content));
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return memoList;
	}

	/**
	 * 查询指定日期的课程一条提醒内容
	 * 
	 * @param mcontext
	 * @param userid
	 * @param date
	 * @param pid
	 * @return Memo
	 */
	public static Memo qureOnlyMemo(Context mcontext, String userid, String date, String pid) {
		// Starts with a default Memo, so when no row matches the caller gets an empty Memo, not
		// null.
		Memo memo = new Memo();
		DataBaseHelper dbh = DataBaseHelper.getInstance(mcontext);
		Cursor cursor = dbh.rawQueryquery(SELECT_MEMO_ONLY_PID, new String[]{userid, date, pid});
		
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			// Only the first matching row is read; any further rows with the same key are ignored.
			String week = cursor.getString(cursor.getColumnIndex("week"));
			String pname = cursor.getString(cursor.getColumnIndex("pname"));
			String subject = cursor.getString(cursor.getColumnIndex("subject"));
			String content = cursor.getString(cursor.getColumnIndex("content"));
			memo = new Memo(date, week, pname, subject, content);
		}
		if (cursor != null) {
			cursor.close();
		}
		return memo;
	}

	/**
	 * 查询所有信息
	 * 
	 * @param mcontext
	 * @param userid
	 * @return list
	 */
	public static List qureMemo(Context mcontext, String userid) {
		// Returns every memo for the user in database order, each built like those of qureOnlyPid
		// but with the date taken from the row.
		List sqList = new ArrayList();
		DataBaseHelper dbh = DataBaseHelper.getInstance(mcontext);
		Cursor cursor = dbh.rawQueryquery(SELECT_MEMO_LIST, new String[]{userid});
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				String date = cursor.getString(cursor.getColumnIndex("date"));
				String week = cursor.getString(cursor.getColumnIndex("week"));
				String pname = cursor.getString(cursor.getColumnIndex("pname"));
				String subject = cursor.getString(cursor.getColumnIndex("subject"));
				String content = cursor.getString(cursor.getColumnIndex("content"));
				sqList.add(new Memo(date,week, pname, subject, content));
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return sqList;
	}

	/**
	 * Replaces only the content column of the rows matching userid, date and pid; every row with
	 * that key is updated if several exist.
	 */
	public static void updateMemoContent(Context context, String userid, String date, String pid, String content){
		DataBaseHelper dbh = DataBaseHelper.getInstance(context);
		ContentValues values = new ContentValues();
		values.put("content", content);
		// UPDATE_MEMO_CONTENT is only the WHERE clause, and its placeholders are bound in the
		// order userid, date, pid.
		dbh.update("memo", values, UPDATE_MEMO_CONTENT, new String[]{userid, date, pid});
	}
	
	/**
	 * Rows are matched on userid, date, content, week and pname; pid and subject are not part of
	 * the match.
	 */
	private static final String DELELE_MEMO = "delete from memo where userid=? and date=? and content=? and week=? and pname=?";

	public static void deleteMemo(Context context, String userid, Memo memo){
		DataBaseHelper dbh = DataBaseHelper.getInstance(context);
		// Every row equal to the memo in these five columns is removed, including rows under
		// different pids.
		dbh.executeSQL(DELELE_MEMO, new String[]{userid,memo.getDate(),memo.getContent(),memo.getWeek(),memo.getPname()});
	}
}
