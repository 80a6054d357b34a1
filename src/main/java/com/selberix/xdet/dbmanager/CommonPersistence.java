/*
 * Caches shared reference data in local tables and reads it back. Students per teacher go in
 * classstudent, keyed by userid, tid and id. Periods go in period and weeks in week, each keyed by
 * code and id. A teacher's classes go in teacherclass, keyed by userid and id, and terms go in
 * termyear, keyed by schoolcode and id. Each insert method queries by the row key first and writes
 * only when no row exists, so repeated caching neither duplicates nor refreshes a row. Each select
 * method runs the matching all-rows query for one scope value or pair and maps every row into an
 * entity list, which is empty when nothing is cached.
 */
package com.selberix.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.selberix.common.database.DataBaseHelper;
import com.selberix.xdet.entity.ClassStudent;
import com.selberix.xdet.entity.Period;
import com.selberix.xdet.entity.TeachClass;
import com.selberix.xdet.entity.TermYear;
import com.selberix.xdet.entity.Weeks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 公用的数据库操作
 *
 */
public class CommonPersistence {
    /**
     * classstudent also stores each student's cid, which classclassstudent does not, so
     * selectAllClassStudent here can build the four-argument ClassStudent.
     */
    private static final String INSERT_CLASS_STUDENT = "insert into classstudent(userid,tid,id,name,code,cid)values(?,?,?,?,?,?)";
    private static final String SELELCT_ALL_CLASS_STUDENT = "select * from classstudent where userid=? and tid=?";
    private static final String SELECT_ONLY_CLASS_STUDENT = "select * from classstudent where userid=? and tid=? and id=?";

    /**
     * Numeric fields such as afternoon and no are written as text via + "" and read back with
     * getInt.
     */
    private static final String INSERT_PERIOD = "insert into period(code,id,name,afternoon,no)values(?,?,?,?,?)";
    private static final String SELELCT_ALL_PERIOD = "select * from period where code=? ";
    private static final String SELECT_ONLY_PERIOD = "select * from period where code=? and id=?";

    private static final String INSERT_TEACHER_CLASS = "insert into teacherclass(userid,id,name,no)values(?,?,?,?)";
    private static final String SELELCT_ALL_TEACHER_CLASS = "select * from teacherclass where userid=?";
    private static final String SELECT_ONLY_TEACHER_CLASS = "select * from teacherclass where userid=? and id=?";

    /**
     * termyear keeps pid, type, active and no for each term; because the key is schoolcode plus
     * term id, the same id under two school codes gives two rows.
     */
    private static final String INSERT_TERMYEAR = "insert into termyear(schoolcode,id,pid,name,type,active,no)values(?,?,?,?,?,?,?)";
    private static final String SELELCT_ALL_TERMYEAR = "select * from termyear where schoolcode=?";
    private static final String SELECT_ONLY_TERMYEAR = "select * from termyear where schoolcode=? and id=?";

    private static final String INSERT_WEEK = "insert into week(code,id,name,no)values(?,?,?,?)";
    private static final String SELELCT_ALL_WEEK = "select * from week where code=? ";
    private static final String SELECT_ONLY_WEEK = "select * from week where code=? and id=?";

    /**
     * 缓存一个学生
     *
     * @param context
     * @param classStudent
     */
    public static void insertClassStudent(Context context, HashMap info, ClassStudent classStudent) {
        DataBaseHelper dh = DataBaseHelper.getInstance(context);
        // The scope comes from the info keys "userid" and "tid"; a missing key passes null, and a
        // non-String value throws ClassCastException on the cast.
        Cursor cursor = dh.rawQueryquery(SELECT_ONLY_CLASS_STUDENT, new String[]{(String) info.get("userid"), (String) info.get("tid"), classStudent.getStudentID()});
        // Zero rows for (userid, tid, student id) means the student is new; otherwise the call
        // does nothing, even if the name, code or cid has changed.
        if (cursor.getCount() == 0) {
            dh.insert(INSERT_CLASS_STUDENT, new String[]{(String) info.get("userid"), (String) info.get("tid"), classStudent.getStudentID(), classStudent.getStudentName(), classStudent.getStudentCode(), classStudent.getcID()});
        }
        cursor.close();
    }

    /**
     * 缓存一个节次
     *
     * @param context
     * @param period
     */
    public static void insertPeriod(Context context, String code, Period period) {
        DataBaseHelper dh = DataBaseHelper.getInstance(context);
        Cursor cursor = dh.rawQueryquery(SELECT_ONLY_PERIOD, new String[]{code, period.getPeriodID()});
        if (cursor.getCount() == 0) {
            // getAfternoon() + "" and getSortNo() + "" convert the ints to text for the String
            // array, for example afternoon 1 and sort 4 become "1" and "4".
            dh.insert(INSERT_PERIOD, new String[]{code, period.getPeriodID(), period.getName(), period.getAfternoon() + "", period.getSortNo() + ""});
        }
        cursor.close();
    }

    /**
     * 缓存老师对应的班级
     *
     * @param context
     * @param userid
     * @param teachClass
     */
    public static void insertTeachClass(Context context, String userid, TeachClass teachClass) {
        DataBaseHelper dh = DataBaseHelper.getInstance(context);
        // The duplicate check uses the user id plus the class id, so each class is cached once per
        // user.
        Cursor cursor = dh.rawQueryquery(SELECT_ONLY_TEACHER_CLASS, new String[]{userid, teachClass.getClassID()});
        if (cursor.getCount() == 0) {
            dh.insert(INSERT_TEACHER_CLASS, new String[]{userid, teachClass.getClassID(), teachClass.getClassName(), teachClass.getSortNo() + ""});
        }
        cursor.close();
    }

    /**
     * 缓存一个学期
     *
     * @param context
     * @param schoolCode
     * @param termyear
     */
    public static void insertTermYear(Context context, String schoolCode, TermYear termyear) {
        DataBaseHelper dh = DataBaseHelper.getInstance(context);
        Cursor cursor = dh.rawQueryquery(SELECT_ONLY_TERMYEAR, new String[]{schoolCode, termyear.getTermID()});
        if (cursor.getCount() == 0) {
            // The argument order must follow the column list of INSERT_TERMYEAR: schoolcode, id,
            // pid, name, type, active, no.
            dh.insert(INSERT_TERMYEAR, new String[]{schoolCode, termyear.getTermID(), termyear.getParentID(), termyear.getTermName(), termyear.getType() + "", termyear.getActive() + "", termyear.getSortNo() + ""});
        }
        cursor.close();
    }

    /**
     * 缓存一个周次
     *
     * @param context
     * @param week
     */
    public static void insertWeek(Context context, String code, Weeks week) {
        DataBaseHelper dh = DataBaseHelper.getInstance(context);
        // Week rows are matched by code and getWeekDayID(), and that same id string is stored in
        // the id column.
        Cursor cursor = dh.rawQueryquery(SELECT_ONLY_WEEK, new String[]{code, week.getWeekDayID()});
        if (cursor.getCount() == 0) {
            dh.insert(INSERT_WEEK, new String[]{code, week.getWeekDayID(), week.getName(), week.getSortNo() + ""});
        }
        cursor.close();
    }

    /**
     * 取出所有的学生
     *
     * @param context
     */
    public static List selectAllClassStudent(Context context, HashMap info) {
        List mlist = new ArrayList();
        DataBaseHelper dh = DataBaseHelper.getInstance(context);
        Cursor cursor = dh
                .rawQueryquery(SELELCT_ALL_CLASS_STUDENT,
                        new String[]{(String) info.get("userid"), (String) info.get("tid")});
        // With no rows the loop is skipped and an empty list is returned.
        if (cursor.getCount() > 0) {
            String id, name, code, cid;
            cursor.moveToFirst();
            // The loop runs getCount() times and moves the cursor one row per pass after
            // moveToFirst; column indexes are looked up by name on each pass.
            for (int i = 0; i < cursor.getCount(); i++) {
                id = cursor.getString(cursor.getColumnIndex("id"));
                name = cursor.getString(cursor.getColumnIndex("name"));
                code = cursor.getString(cursor.getColumnIndex("code"));
                cid = cursor.getString(cursor.getColumnIndex("cid"));
                // cid goes second in the constructor, ahead of name and code, unlike the column
                // order in the table.
                mlist.add(new ClassStudent(id, cid, name, code));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return mlist;
    }

    /**
     * 取出所有学期
     *
     * @param context
     */
    public static List selectAllTermYear(Context context, String schoolCode) {
        List mlist = new ArrayList();
        DataBaseHelper dh = DataBaseHelper.getInstance(context);
        Cursor cursor = dh.rawQueryquery(SELELCT_ALL_TERMYEAR, new String[]{schoolCode});
        if (cursor.getCount() > 0) {
            String id, pid, name;
            int type, active, no;
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                id = cursor.getString(cursor.getColumnIndex("id"));
                pid = cursor.getString(cursor.getColumnIndex("pid"));
                name = cursor.getString(cursor.getColumnIndex("name"));
                type = cursor.getInt(cursor.getColumnIndex("type"));
                active = cursor.getInt(cursor.getColumnIndex("active"));
                no = cursor.getInt(cursor.getColumnIndex("no"));
                // TermYear takes name before pid, while the row stores pid before name.
                mlist.add(new TermYear(id, name, pid, type, active, no));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return mlist;
    }

    /**
     * 取出所有节次
     *
     * @param context
     */
    public static ArrayList selectAllPeriod(Context context, String code) {
        // Returns ArrayList rather than List; rows come back in no set order because the query has
        // no ORDER BY, even though each row carries a no value.
        ArrayList mlist = new ArrayList();
        DataBaseHelper dh = DataBaseHelper.getInstance(context);
        Cursor cursor = dh
                .rawQueryquery(SELELCT_ALL_PERIOD,
                        new String[]{code});
        if (cursor.getCount() > 0) {
            String id, name;
            int afternoon, no;
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                id = cursor.getString(cursor.getColumnIndex("id"));
                name = cursor.getString(cursor.getColumnIndex("name"));
                afternoon = cursor.getInt(cursor.getColumnIndex("afternoon"));
                no = cursor.getInt(cursor.getColumnIndex("no"));
                // afternoon is passed through as the int stored by insertPeriod.
                mlist.add(new Period(id, name, afternoon, no));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return mlist;
    }

    /**
     * 取出所有周次
     *
     * @param context
     */
    public static ArrayList selectAllWeek(Context context, String code) {
        ArrayList mlist = new ArrayList();
        DataBaseHelper dh = DataBaseHelper.getInstance(context);
        Cursor cursor = dh
                .rawQueryquery(SELELCT_ALL_WEEK,
                        new String[]{code});
        if (cursor.getCount() > 0) {
            String id, name;
            int no;
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                id = cursor.getString(cursor.getColumnIndex("id"));
                name = cursor.getString(cursor.getColumnIndex("name"));
                no = cursor.getInt(cursor.getColumnIndex("no"));
                // Weeks is built from id, name and no only; the code scope is not part of the
                // object.
                mlist.add(new Weeks(id, name, no));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return mlist;
    }

    /**
     * 取出老师对应班级
     *
     * @param context
     */
    public static List selectAllTeachClass(Context context, String userid) {
        List mlist = new ArrayList();
        DataBaseHelper dh = DataBaseHelper.getInstance(context);
        Cursor cursor = dh
                .rawQueryquery(SELELCT_ALL_TEACHER_CLASS,
                        new String[]{userid});
        if (cursor.getCount() > 0) {
            String id, name;
            int no;
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                id = cursor.getString(cursor.getColumnIndex("id"));
                name = cursor.getString(cursor.getColumnIndex("name"));
                no = cursor.getInt(cursor.getColumnIndex("no"));
                // TeachClass gets id, name and the sort number no; userid serves only as the query
                // scope.
                mlist.add(new TeachClass(id, name, no));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return mlist;
    }

}
