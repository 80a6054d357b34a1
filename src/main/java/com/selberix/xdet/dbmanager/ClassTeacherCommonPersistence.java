/*
 * Caches class students in the local table classclassstudent and reads them back, scoped by the
 * "userid" and "cid" values of the info map. insertClassStudent adds a row only when no row with
 * the same userid, cid and student id exists, so caching the same student again keeps one row with
 * its first name and code. selectAllClassStudent returns every cached row for that pair as
 * ClassStudent objects.
 */
package com.selberix.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.selberix.common.database.DataBaseHelper;
import com.selberix.xdet.entity.ClassStudent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 班主任数据库操作
 *
 */
public class ClassTeacherCommonPersistence {
    private static final String INSERT_CLASS_STUDENT = "insert into classclassstudent(userid,cid,id,name,code)values(?,?,?,?,?)";
    private static final String SELELCT_ALL_CLASS_STUDENT = "select * from classclassstudent where userid=? and cid=?";
    private static final String SELECT_ONLY_CLASS_STUDENT = "select * from classclassstudent where userid=? and cid=? and id=?";

    /**
     * 缓存一个班级学生
     *
     * @param context
     * @param classStudent
     */
    public static void insertClassStudent(Context context, HashMap info, ClassStudent classStudent) {
        DataBaseHelper dh = DataBaseHelper.getInstance(context);
        Cursor cursor = dh.rawQueryquery(SELECT_ONLY_CLASS_STUDENT, new String[]{(String) info.get("userid"), (String) info.get("cid"), classStudent.getStudentID()});
        // A zero count means the key (userid, cid, student id) is new; otherwise the insert is
        // skipped, and the existing row is not updated.
        if (cursor.getCount() == 0) {
            dh.insert(INSERT_CLASS_STUDENT, new String[]{(String) info.get("userid"), (String) info.get("cid"), classStudent.getStudentID(), classStudent.getStudentName(), classStudent.getStudentCode()});
        }
        cursor.close();
    }

    /**
     * 班级的所有学生
     *
     * @param context
     */
    public static List selectAllClassStudent(Context context, HashMap info) {
        List mlist = new ArrayList();
        DataBaseHelper dh = DataBaseHelper.getInstance(context);
        Cursor cursor = dh
                .rawQueryquery(SELELCT_ALL_CLASS_STUDENT,
                        new String[]{(String) info.get("userid"), (String) info.get("cid")});
        // An empty result skips the loop and returns an empty list, never null; rows come back in
        // no set order because the query has no ORDER BY.
        if (cursor.getCount() > 0) {
            String id, name, code;
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                id = cursor.getString(cursor.getColumnIndex("id"));
                name = cursor.getString(cursor.getColumnIndex("name"));
                code = cursor.getString(cursor.getColumnIndex("code"));
                // Uses the three-argument ClassStudent constructor, so the cid column is not read
                // into the object.
                mlist.add(new ClassStudent(id, name, code));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return mlist;
    }
}
