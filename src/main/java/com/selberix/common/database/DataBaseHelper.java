/*
 * Opens the SQLite database xdet.db through one shared SQLiteOpenHelper and wraps basic read and
 * write calls around it. getInstance creates that instance lazily, and the first
 * getWritableDatabase call on a new file runs onCreate, which builds every table with create table
 * if not exists. Reads hand back Cursors straight from the database. Each write method runs
 * exactly one statement inside its own transaction, which commits only if that statement returns
 * normally. Every method takes a table name or SQL text from the caller, so callers must match the
 * column names defined in onCreate.
 */
package com.selberix.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {
	/**
	 * File name handed to SQLiteOpenHelper, which opens or creates the database under this name in
	 * the app's database directory.
	 */
	private static final String DB_NAME = "xdet.db";
	/**
	 * Compared with the version stored in the file; raising it makes SQLiteOpenHelper call
	 * onUpgrade on the next open.
	 */
	private static final int VERSION = 1;
	/**
	 * Lazily created shared instance, written only inside the synchronized getInstance.
	 */
	private static DataBaseHelper mInstance;;

	/**
	 * Private so instances come only from getInstance; the SQLiteOpenHelper constructor does not
	 * open the file yet, that waits for the first getWritableDatabase call.
	 */
	private DataBaseHelper(Context context) {
		super(context, DB_NAME, null, VERSION);

	}

	/**
	 * Synchronized so two threads arriving together cannot each build an instance. Only the
	 * Context from the first call reaches the constructor; every later Context argument is
	 * ignored.
	 */
	public synchronized static DataBaseHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DataBaseHelper(context);
		}
		return mInstance;
	}

	/**
	 * Runs only when the database file is first created, inside SQLiteOpenHelper's own
	 * transaction; if a statement throws, nothing is kept and onCreate runs again on the next
	 * open. Each table starts with _id integer primary key autoincrement, which aliases the rowid,
	 * never reuses the id of a deleted row and supplies the _id column Cursor adapters expect. No
	 * statement declares a foreign key, so the order of the statements does not matter.
	 */
	public void onCreate(SQLiteDatabase db) {
		// The timestamp column is declared datetime, which SQLite gives NUMERIC affinity, so a
		// numeric value is stored as a number while a non-numeric date string stays text.
		db.execSQL("create table if not exists user_info (_id integer primary key autoincrement,"
				+ "code text,uid text,schoolid text,name text,type integer,role integer,timestamp datetime)");

		db.execSQL("create table if not exists course (_id integer primary key autoincrement,"
				+ "user text,week integer,period integer,coursename text,courseID text)");

		db.execSQL("create table if not exists today_course (_id integer primary key autoincrement,"
				+ "user text,day integer,section integer,coursename text,courseID text,timestamp datetime)");

		db.execSQL("create table if not exists detail_course (_id integer primary key autoincrement,"
				+ "user text,courseID text,teacher text,coursename text,room text,subject text)");

		// Alarm times are kept split into month, day, hour and min integers, with date as a
		// separate text column.
		db.execSQL("create table if not exists alarmclock (_id integer primary key autoincrement,"
				+ "userid text,date text,pid text,month integer,day integer,hour integer,min integer,requestcode integer)");

		db.execSQL("create table if not exists memo (_id integer primary key autoincrement,"
				+ "userid text,date text,pid text,pname text,week text,subject text,content text)");

		// school and attenoption have no userid or user column, so no column separates their rows
		// per user.
		db.execSQL("create table if not exists school (_id integer primary key autoincrement,"
				+ "id text,no integer,name text)");
		
		db.execSQL("create table if not exists model (_id integer primary key autoincrement,"
				+ "schoolid text,id text,no integer,type integer,name text,code text)");

		db.execSQL("create table if not exists teacherclass (_id integer primary key autoincrement,"
				+ "userid text,id text,name text,no integer)");

		db.execSQL("create table if not exists classstudent (_id integer primary key autoincrement,"
				+ "userid text,tid text,id text,name text,code text,cid text)");

		db.execSQL("create table if not exists exam (_id integer primary key autoincrement,"
				+ "userid text,id text,no integer,name text)");

		db.execSQL("create table if not exists teachclass (_id integer primary key autoincrement,"
				+ "userid text,eid text,id text,no integer,name text)");

		db.execSQL("create table if not exists teachmark (_id integer primary key autoincrement,"
				+ "userid text,eid text,tid text,studentid text,code text,name text,score text,rank text)");
		
		db.execSQL("create table if not exists attenoption (_id integer primary key autoincrement,"
				+ "id text,no integer,name text)");

		db.execSQL("create table if not exists attenhistory (_id integer primary key autoincrement,"
				+ "userid text,id text,tname text,sname text,pname text,date text,status text,no integer)");
		
		db.execSQL("create table if not exists evaluationlist (_id integer primary key autoincrement,"
				+ "userid text,id text,name text,enddate text,no integer,status integer)");
		
		db.execSQL("create table if not exists evaluationclass (_id integer primary key autoincrement,"
				+ "userid text,eid text,id text,name text,no integer)");
		
		db.execSQL("create table if not exists objectiveresult (_id integer primary key autoincrement,"
				+ "userid text,eid text,tid text,pid text,name text,no integer)");
		
		db.execSQL("create table if not exists objectiveresultoption (_id integer primary key autoincrement,"
				+ "userid text,eid text,tid text,pid text,oid text,name text,rate text,no integer)");
		
		db.execSQL("create table if not exists evallist (_id integer primary key autoincrement,"
				+ "userid text,id text,name text,enddate text,no integer,status integer)");
		
		db.execSQL("create table if not exists evalclass (_id integer primary key autoincrement,"
				+ "userid text,eid text,id text,gid text,name text,no integer)");
		
		db.execSQL("create table if not exists evalstudent (_id integer primary key autoincrement,"
				+ "userid text,eid text,tid text,gid text,id text,level text,score text)");
		
		db.execSQL("create table if not exists evalstudentdelatils (_id integer primary key autoincrement,"
				+ "userid text,eid text,tid text,gid text,uid text,pid text,oid text)");
		
		db.execSQL("create table if not exists evalstudentoption (_id integer primary key autoincrement,"
				+ "userid text,eid text,tid text,gid text,pid text,name text,no integer)");
		
		db.execSQL("create table if not exists evalstudentoptionitem (_id integer primary key autoincrement,"
				+ "userid text,eid text,tid text ,gid text,pid text,oid text,name text,score text,no integer)");
		
		db.execSQL("create table if not exists studentmark (_id integer primary key autoincrement," +
				"userid text,eid text,id text,subject text,score text, no integer)");
		
		db.execSQL("create table if not exists studentattenhistory (_id integer primary key autoincrement," +
				"userid text,id text,tname text,sname text,pname text,teacher text,date text,no integer)");
		
		db.execSQL("create table if not exists evaluationteacher (_id integer primary key autoincrement," +
				"userid text,eid text,uid text,tid text,gid text,tname text,teacher text,status integer,no integer)");

		db.execSQL("create table if not exists evalteacheroption (_id integer primary key autoincrement," +
				"userid text,eid text,gid text,uid text,tid text,pid text,name text,content text,selectes integer,type integer," +
				"no integer)");
		
		// Unlike evalteacheroption, no is declared text here, so SQLite stores 10 as '10' and an
		// order by no puts it before '9'.
		db.execSQL("create table if not exists evalteacheroptionitem (_id integer primary key autoincrement," +
				"userid text, eid text,gid text,uid text,tid text,pid text,oid text,name text,status integer,no text)");
		
		db.execSQL("create table if not exists evalsubject(_id integer primary key autoincrement," +
				"userid text,eid text,id text,gid text,name text,no integer)");
		
		db.execSQL("create table if not exists evalsubjectresult(_id integer primary key autoincrement," +
				"userid text,eid text,tid text,id text,name text,option text,score text,no integer)");
		
		db.execSQL("create table if not exists studentcomment(_id integer primary key autoincrement," +
				"userid text,id text,content text,teacher text,year text,date text,no integer)");
		
		db.execSQL("create table if not exists choosecourse(_id integer primary key autoincrement," +
				"userid text,id text,gid text,name text,enddate text,sdate text,type integer,status integer," +
				"pstatus integer,no integer)");
		
		db.execSQL("create table if not exists courseseat(_id integer primary key autoincrement," +
				"userid text,eid text,gid text,id text,wid text,pid text,name text,score text," +
				"courseid text,classid text,no integer)");
		
		db.execSQL("create table if not exists courseinfo(_id integer primary key autoincrement," +
				"userid text,eid text,gid text,wid text,pid text,iid text,name text,teacher text," +
				"classcount integer,selectcount integer,cid text,no integer)");
		
		db.execSQL("create table if not exists courseinfoseat(_id integer primary key autoincrement," +
				"userid text,eid text,gid text,wid text,pid text,iid text,newwid text," +
				"newpid text)");	
		
		
		db.execSQL("create table if not exists classclassstudent (_id integer primary key autoincrement,"
				+ "userid text,cid text,id text,name text,code text)");
		
		// classevallist and classevalclass repeat the columns of evallist and evalclass exactly;
		// classattenhistory below is attenhistory plus a cid column.
		db.execSQL("create table if not exists classevallist (_id integer primary key autoincrement,"
				+ "userid text,id text,name text,enddate text,no integer,status integer)");
		
		db.execSQL("create table if not exists classevalclass (_id integer primary key autoincrement,"
				+ "userid text,eid text,id text,gid text,name text,no integer)");
		
		db.execSQL("create table if not exists classattenhistory (_id integer primary key autoincrement,"
				+ "userid text,cid text,id text,tname text,sname text,pname text,date text,status text,no integer)");
		
		db.execSQL("create table if not exists classexamlist (_id integer primary key autoincrement,"
				+ "userid text,yid text,id text,name text,cid text,cname text,no integer)");
		
		db.execSQL("create table if not exists classevalsubject(_id integer primary key autoincrement,"
				+ "userid text,eid text,cid text,id text,subject text,no integer)");
		
		db.execSQL("create table if not exists classteachmark (_id integer primary key autoincrement,"
				+ "userid text,cid text,eid text,sid text,studentid text,code text,name text,score text,rank text)");
	
		db.execSQL("create table if not exists commentstudent (_id integer primary key autoincrement,"
				+ "userid text,cid text,yid text,sid text)");
	
		db.execSQL("create table if not exists commentstudentdetails (_id integer primary key autoincrement,"
				+ "userid text,cid text,yid text,uid text,id text,teacher text,content text,date text)");
	
		db.execSQL("create table if not exists termyear (_id integer primary key autoincrement,"
				+ "schoolcode text,id text,pid text,name text,type integer, active integer,no integer)");
	
		db.execSQL("create table if not exists week (_id integer primary key autoincrement,"
				+ "code text,id text,name text,no integer)");
		
		db.execSQL("create table if not exists period (_id integer primary key autoincrement,"
				+ "code text,id text,name text,afternoon integer,no integer)");
		
		db.execSQL("create table if not exists lastest_chat_msg (_id integer primary key autoincrement,"
				+ "userid text,username text,nickname text,targetID text,content text,chattype text,date datetime,badgecount integer)");
		
		// read falls back to 0 when an insert leaves it out; it is the only column in the schema
		// with a DEFAULT, so any other omitted column except _id becomes NULL.
		db.execSQL("create table if not exists chat_msg (_id integer primary key autoincrement,"
				+ "user text,username text,nickname text,reciver text,content text,chattype text,date datetime,type text,"
				+ "msgtype integer,filename text,filesize text,filepath text,preview text,status text," +
				        "fromuser text,read integer DEFAULT 0)");
	
		db.execSQL("create table if not exists friends_table (_id integer primary key autoincrement,"
				+ "user text,frienduser text,friendname text,friendcontact integer,friendstatus integer)");
	
		db.execSQL("create table if not exists chat_group (_id integer primary key autoincrement,user text,"
				+ "groupID text,groupname text,groupnumber integer,groupimage text)");
		
		db.execSQL("create table if not exists chat_group_member (_id integer primary key autoincrement,"
				+ "user text,groupID text,membername text,memberID text,memberimage text,type text)");
	
		db.execSQL("create table if not exists user_type (_id integer primary key autoincrement,"
				+ "user text,type text)");
	}

	/**
	 * Leaves the schema untouched, and onCreate runs only for a new file, so tables added to
	 * onCreate do not appear in an existing xdet.db through this method.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
	}
	
	/**
	 * Returns every row and column of the named table in no defined order; the caller owns the
	 * Cursor and closes it.
	 */
	public Cursor query(String table) {
		// Uses the writable database even for reads; the first call may create the file and run
		// onCreate, and it throws if the database cannot be opened for writing.
		SQLiteDatabase db = DataBaseHelper.this.getWritableDatabase();
		return db.query(table, null, null, null, null, null, null);
	}
	
	/**
	 * Binds str to the ? placeholders of sql in order; str may be null when sql has none. The
	 * caller closes the returned Cursor.
	 */
	public Cursor rawQueryquery(String sql,String[] str) {
		SQLiteDatabase db = DataBaseHelper.this.getWritableDatabase();
		return db.rawQuery(sql, str);
	}
	
	/**
	 * Runs whatever single non-query statement str holds, not only deletes; this execSQL takes no
	 * bind arguments, so any values must already be written into str.
	 */
	public void delete(String str) {
		SQLiteDatabase db = DataBaseHelper.this.getWritableDatabase();
		// Begin, mark successful after the statement, end in finally: if the statement throws, the
		// success mark is skipped, endTransaction rolls back, and the exception still reaches the
		// caller.
		db.beginTransaction();
		try {
			db.execSQL(str);
			db.setTransactionSuccessful(); // 设置事务成功完成
		} finally {
			db.endTransaction(); // 结束事务
		}
	}
	
	/**
	 * The row count from db.update is dropped, so a whereClause matching no row looks the same to
	 * the caller as one matching many. A null whereClause updates every row of the table.
	 */
	public void update(String table,ContentValues values,String whereClause, String[] whereArgs) {
		SQLiteDatabase db = DataBaseHelper.this.getWritableDatabase();
		db.beginTransaction();
		try {
			db.update(table, values, whereClause, whereArgs);
			db.setTransactionSuccessful(); // 设置事务成功完成
		} finally {
			db.endTransaction(); // 结束事务
		}
	}
	

	/**
	 * db.insert reports failure by returning -1 instead of throwing, and that value is dropped
	 * here, so the transaction still commits. With nullColumnHack null, empty values cannot
	 * produce a row.
	 */
	public void insert(String table,ContentValues values) {
		SQLiteDatabase db = DataBaseHelper.this.getWritableDatabase();
		db.beginTransaction();
		try {
			db.insert(table, null, values);
			db.setTransactionSuccessful(); // 设置事务成功完成
		} finally {
			db.endTransaction(); // 结束事务
		}
	}
	
	/**
	 * Same body as delete: one raw statement with its values already inside sql, rolled back if it
	 * throws.
	 */
	public void insert(String sql) {
		SQLiteDatabase db = DataBaseHelper.this.getWritableDatabase();
		db.beginTransaction();
		try {
			db.execSQL(sql);
			db.setTransactionSuccessful(); // 设置事务成功完成
		} finally {
			db.endTransaction(); // 结束事务
		}
	}

	/**
	 * Binds the elements of str to the ? placeholders of sql; the String array is passed where
	 * execSQL expects Object[]. execSQL rejects a null argument array, so statements without
	 * placeholders still need an empty array.
	 */
	public void executeSQL(String sql,String[] str) {
		SQLiteDatabase db = DataBaseHelper.this.getWritableDatabase();
		db.beginTransaction();
		try {
			db.execSQL(sql,str);
			db.setTransactionSuccessful(); // 设置事务成功完成
		} finally {
			db.endTransaction(); // 结束事务
		}
	}
	
	/**
	 * Body identical to executeSQL, so only the name differs; any bound statement can run through
	 * it.
	 */
	public void insert(String sql,String[] str) {
		SQLiteDatabase db = DataBaseHelper.this.getWritableDatabase();
		db.beginTransaction();
		try {
			db.execSQL(sql,str);
			db.setTransactionSuccessful(); // 设置事务成功完成
		} finally {
			db.endTransaction(); // 结束事务
		}
	}
	
	/**
	 * Also identical to executeSQL; despite the name it runs whatever bound statement sql
	 * contains, inside the same commit-or-roll-back transaction.
	 */
	public void update(String sql,String[] str) {
		SQLiteDatabase db = DataBaseHelper.this.getWritableDatabase();
		db.beginTransaction();
		try {
			db.execSQL(sql,str);
			db.setTransactionSuccessful(); // 设置事务成功完成
		} finally {
			db.endTransaction(); // 结束事务
		}
	}

}
