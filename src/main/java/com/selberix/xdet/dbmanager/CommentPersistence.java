/*
 * Caches three kinds of comment data in local tables and reads them back. Detailed comments go in
 * commentstudentdetails, keyed by userid, cid, yid, uid and comment id. The ids of
 * already-commented students go in commentstudent, keyed by userid, cid, yid and sid. Comment
 * records go in studentcomment, keyed by userid and comment id. Each insert method first queries
 * for a row with the same key and writes only when none is found, so an existing row keeps its
 * first values. The select methods run the matching all-rows query with the same scope values and
 * map cursor columns by name back into entities or strings.
 */
package com.selberix.xdet.dbmanager;

import android.content.Context;
import android.database.Cursor;

import com.selberix.common.database.DataBaseHelper;
import com.selberix.xdet.entity.DetailComment;
import com.selberix.xdet.entity.StudentComment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 数据库操作
 */
public class CommentPersistence {
    /**
     * Scope values come from the info map keys "userid", "cid", "yid" and "uid", in that order,
     * ahead of the comment's own fields.
     */
    private static final String INSERT_COMMENT_STUDENT_DETAILS = "insert into commentstudentdetails(userid,cid,yid,uid,id,teacher,content,date)values(?,?,?,?,?,?,?,?)";
    private static final String SELELCT_ALL_COMMENT_STUDENT_DETAILS = "select * from commentstudentdetails where userid=? and cid=? and yid=? and uid=?";
    private static final String SELECT_ONLY_COMMENT_STUDENT_DETAILS = "select * from commentstudentdetails where userid=? and cid=? and yid=? and uid=? and id=?";

    private static final String INSERT_COMMENT_STUDENT = "insert into commentstudent(userid,cid,yid,sid)values(?,?,?,?)";
    private static final String SELELCT_ALL_COMMENT_STUDENT = "select * from commentstudent where userid=? and cid=? and yid=?";
    private static final String SELECT_ONLY_COMMENT_STUDENT = "select * from commentstudent where userid=? and cid=? and yid=? and sid=?";

    /**
     * Besides the key (userid, id), this table holds the comment fields and the sort number no,
     * which is stored as text and read back with getInt.
     */
    private static final String INSERT_STUDENT_COMMENT = "insert into studentcomment(userid,id,content,teacher,year,date,no)values(?,?,?,?,?,?,?)";
    private static final String SELELCT_ALL_STUDENT_COMMENT = "select * from studentcomment where userid=?";
    private static final String SELECT_ONLY_STUDENT_COMMENT = "select * from studentcomment where userid=? and id=?";

    /**
     * 缓存一个评语详情
     *
     * @param context
     * @param info
     * @param detailComment
     */
    public static void insertCommentDetalis(Context context, HashMap info, DetailComment detailComment) {
        DataBaseHelper dh = DataBaseHelper.getInstance(context);
        // Every info value is cast to String, so a non-String value throws ClassCastException and
        // a missing key passes null as that argument.
        Cursor cursor = dh.rawQueryquery(SELECT_ONLY_COMMENT_STUDENT_DETAILS, new String[]{(String) info.get("userid"), (String) info.get("cid"), (String) info.get("yid"), (String) info.get("uid"), detailComment.getCommentID()});
        // A non-zero count means this comment is already cached for the same scope, so nothing is
        // written.
        if (cursor.getCount() == 0) {
            dh.insert(INSERT_COMMENT_STUDENT_DETAILS, new String[]{(String) info.get("userid"), (String) info.get("cid"), (String) info.get("yid"), (String) info.get("uid"), detailComment.getCommentID(), detailComment.getTeacher(), detailComment.getContent(), detailComment.getDate()});
        }
        cursor.close();
    }

    /**
     * 缓存一个已评语的学生
     *
     * @param context
     * @param info
     * @param uid
     */
    public static void insertCommentStudent(Context context, HashMap info, String uid) {
        DataBaseHelper dh = DataBaseHelper.getInstance(context);
        // The uid argument is matched against and stored in the sid column rather than taken from
        // the info map, so one call marks one student for the given userid, cid and yid.
        Cursor cursor = dh.rawQueryquery(SELECT_ONLY_COMMENT_STUDENT, new String[]{(String) info.get("userid"), (String) info.get("cid"), (String) info.get("yid"), uid});
        if (cursor.getCount() == 0) {
            dh.insert(INSERT_COMMENT_STUDENT, new String[]{(String) info.get("userid"), (String) info.get("cid"), (String) info.get("yid"), uid});
        }
        cursor.close();
    }

    /**
     * 缓存一条评语
     *
     * @param context
     * @param userid
     * @param studentComment
     */
    public static void insertStudentComment(Context context, String userid, StudentComment studentComment) {
        DataBaseHelper dh = DataBaseHelper.getInstance(context);
        Cursor cursor = dh.rawQueryquery(SELECT_ONLY_STUDENT_COMMENT, new String[]{userid, studentComment.getCommentID()});
        if (cursor.getCount() == 0) {
            // getSortNo() + "" turns the number into text for the String argument array, for
            // example 2 becomes "2"; selectAllStudentComment reads it back with getInt.
            dh.insert(INSERT_STUDENT_COMMENT, new String[]{userid, studentComment.getCommentID(), studentComment.getContent(), studentComment.getTeacher(), studentComment.getTermYear(), studentComment.getDate(), studentComment.getSortNo() + ""});
        }
        cursor.close();
    }

    /**
     * 得到一条详情评语
     *
     * @param context
     * @param info
     */
    public static DetailComment selectAllCommentDetalis(Context context, HashMap info) {
        DataBaseHelper dh = DataBaseHelper.getInstance(context);
        Cursor cursor = dh
                .rawQueryquery(SELELCT_ALL_COMMENT_STUDENT_DETAILS,
                        new String[]{(String) info.get("userid"), (String) info.get("cid"), (String) info.get("yid"), (String) info.get("uid")});
        DetailComment detailComment = null;
        // Only the first matching row is read, even if several comments share the scope; with no
        // rows the method returns null, so callers must check for it.
        if (cursor.getCount() > 0) {
            String id, content, teacher, date;
            cursor.moveToFirst();
            id = cursor.getString(cursor.getColumnIndex("id"));
            teacher = cursor.getString(cursor.getColumnIndex("teacher"));
            content = cursor.getString(cursor.getColumnIndex("content"));
            date = cursor.getString(cursor.getColumnIndex("date"));
            // The constructor order is id, content, teacher, date, which differs from the column
            // read order above.
            detailComment = new DetailComment(id, content, teacher, date);
            cursor.moveToNext();
        }
        cursor.close();
        return detailComment;
    }

    /**
     * 得到所有已评语学生的ID
     *
     * @param context
     * @param info
     */
    public static List selectAllCommentStudent(Context context, HashMap info) {
        List mlist = new ArrayList();
        DataBaseHelper dh = DataBaseHelper.getInstance(context);
        Cursor cursor = dh
                .rawQueryquery(SELELCT_ALL_COMMENT_STUDENT,
                        new String[]{(String) info.get("userid"), (String) info.get("cid"), (String) info.get("yid")});
        // Collects only the sid column as plain String ids; the list is empty, never null, when
        // nothing is cached.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                mlist.add(cursor.getString(cursor.getColumnIndex("sid")));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return mlist;
    }

    /**
     * 得到所有评语
     *
     * @param context
     * @param userid
     */
    public static List selectAllStudentComment(Context context, String userid) {
        List mlist = new ArrayList();
        DataBaseHelper dh = DataBaseHelper.getInstance(context);
        Cursor cursor = dh.rawQueryquery(SELELCT_ALL_STUDENT_COMMENT,
                new String[]{userid});
        // The query is scoped by userid alone and has no ORDER BY, so the list is not sorted by no
        // here.
        if (cursor.getCount() > 0) {
            String id, content, teacher, date, year;
            int no;
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                id = cursor.getString(cursor.getColumnIndex("id"));
                content = cursor.getString(cursor.getColumnIndex("content"));
                teacher = cursor.getString(cursor.getColumnIndex("teacher"));
                year = cursor.getString(cursor.getColumnIndex("year"));
                date = cursor.getString(cursor.getColumnIndex("date"));
                no = cursor.getInt(cursor.getColumnIndex("no"));
                // StudentComment takes year second, before content, unlike the column order used
                // by the insert.
                mlist.add(new StudentComment(id, year, content, teacher, date, no));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return mlist;
    }

}
