/*
 * Parses JSON replies for the exam and score screens into entity lists, stores each entry through
 * a screen-specific persistence class, and reports through DataParserComplete. Each method reads
 * the integer response code and, on success, walks the result array, building and collecting one
 * entity per element. It then calls parserCompleteSuccess once with the whole list. A non-success
 * code is wrapped in a Response for parserCompleteFail, and a JSONException becomes json_error.
 * teachmarksDataParser parses the same fields as classTeachmarksDataParser but does not store
 * them; the methods share no state.
 */
package com.selberix.xdet.dataparser;

import android.content.Context;

import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.dbmanager.ClassPerPersistence;
import com.selberix.xdet.dbmanager.ClassTeachMarkPersistence;
import com.selberix.xdet.dbmanager.ExamPersistence;
import com.selberix.xdet.dbmanager.ExamTeachClassPersistence;
import com.selberix.xdet.dbmanager.MarkPersistence;
import com.selberix.xdet.entity.ClassTeachExam;
import com.selberix.xdet.entity.Exam;
import com.selberix.xdet.entity.ExamSubject;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.entity.Response.ResponseStatus;
import com.selberix.xdet.entity.SubjectMark;
import com.selberix.xdet.entity.TeachClass;
import com.selberix.xdet.entity.Teachmark;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学生成绩模块数据解析器
 */
public class MarkDataParser {
    //班级成绩-班主任获取考试列表
    public static void classExamDataParser(Context mContext, HashMap userInfo, JSONObject _result, DataParserComplete complete) {
        // Each exam is written through ClassPerPersistence before it joins the list. A parse error
        // on a later element therefore leaves earlier exams stored even though the callback
        // reports failure.
        try {
            ZBLog.e("班主任classExamSubjectDataParser",_result.toString());
            int response = _result.getInt("response");
            if(ResponseStatus.valueOf(response) == ResponseStatus.success)
            {
                //请求成功
                List<ClassTeachExam> classTeachExamList = new ArrayList<>();
                JSONArray resultArray = _result.getJSONArray("result");
                for (int i = 0; i < resultArray.length(); i++) {
                    JSONObject classTeachExam = resultArray.getJSONObject(i);

                    String id = classTeachExam.getString("id");
                    String name = classTeachExam.getString("name");
                    int no = classTeachExam.getInt("no");
                    // Every exam element carries its class id and class name alongside the exam
                    // fields.
                    String cid = classTeachExam.getString("cid");
                    String cname = classTeachExam.getString("cname");

                    // Constructor order is id, name, no, cid, cname.
                    ClassTeachExam classTeachExam1 = new ClassTeachExam(id,name,no,cid,cname);
                    ClassPerPersistence.insertClassExam(mContext,userInfo,classTeachExam1);
                    classTeachExamList.add(classTeachExam1);
                }
                complete.parserCompleteSuccess(classTeachExamList);
            }
            else
            {
                //请求失败
                complete.parserCompleteFail(new Response(response));
            }
        } catch (JSONException e) {
            // Only JSONException is caught. A runtime exception thrown by a persistence call
            // propagates to the caller with no callback.
            ZBLog.e("examListDataParser",e.toString());
            complete.parserCompleteFail(new Response(ResponseError.json_error));
        }
    }

    //班级成绩-班主任获取考试科目列表解析器
    public static void classExamSubjectDataParser(Context mContext, HashMap displayInfo, JSONObject _result, DataParserComplete complete) {
        // The reply lists the subjects of one exam; the keys identifying that exam live in
        // displayInfo, which is forwarded to the store.
        try {
            ZBLog.e("classExamSubjectDataParser",_result.toString());
            int response = _result.getInt("response");
            if(ResponseStatus.valueOf(response) == ResponseStatus.success)
            {
                //请求成功
                List<ExamSubject> className = new ArrayList<>();
                JSONArray resultArray = _result.getJSONArray("result");
                for (int i = 0; i < resultArray.length(); i++) {
                    JSONObject subject = resultArray.getJSONObject(i);
                    String id = subject.getString("id");
                    // The JSON subject key holds the subject's display name.
                    String subjectname = subject.getString("subject");
                    int nno = subject.getInt("no");
                    ExamSubject subject1 = new ExamSubject(id,subjectname,nno);
                    ClassPerPersistence.insertClassExamSubject(mContext,displayInfo,subject1);
                    className.add(subject1);
                }
                complete.parserCompleteSuccess(className);
            }
            else
            {
                //请求失败
                complete.parserCompleteFail(new Response(response));
            }

        } catch (JSONException e) {
            ZBLog.e("commentedStudentsDataParser",e.toString());
            complete.parserCompleteFail(new Response(ResponseError.json_error));
        }
    }

    //班级成绩-初始化班主任成绩列表解析器
    public static void classTeachmarksDataParser(Context mContext, HashMap info, JSONObject _result, DataParserComplete complete) {
        // Parses a class score table and, unlike teachmarksDataParser, stores every row through
        // ClassTeachMarkPersistence.
        try {
            ZBLog.e("teachmarksDataParser",_result.toString());
            int response = _result.getInt("response");
            if(ResponseStatus.valueOf(response) == ResponseStatus.success)
            {
                //请求成功
                List<Teachmark> className = new ArrayList<>();
                JSONArray resultArray = _result.getJSONArray("result");
                for (int i = 0; i < resultArray.length(); i++) {
                    JSONObject class_ = resultArray.getJSONObject(i);
                    String id = class_.getString("id");
                    String code = class_.getString("code");
                    String name = class_.getString("name");
                    // score is kept as text exactly as sent, so no numeric conversion can fail
                    // here.
                    String score = class_.getString("score");
                    // The student's rank, not a no field, fills the fifth constructor argument. A
                    // missing rank aborts the whole parse.
                    int nno = class_.getInt("rank");
                    Teachmark teachmark = new Teachmark(id,code,name,score,nno);
                    ClassTeachMarkPersistence.insetTeachMark(mContext,info,teachmark);
                    className.add(teachmark);
                }
                complete.parserCompleteSuccess(className);
            }
            else
            {
                //请求失败
                complete.parserCompleteFail(new Response(response));
            }

        } catch (JSONException e) {
            ZBLog.e("commentedStudentsDataParser",e.toString());
            complete.parserCompleteFail(new Response(ResponseError.json_error));
        }
    }

    //查询成绩-获取考试列表解析器
    public static void examListDataParser(Context mContext, String userInfo, JSONObject _result, DataParserComplete complete) {
        // userInfo is a String here and is handed unchanged to ExamPersistence.insetExam.
        try {
            ZBLog.e("classExamSubjectsDataParser",_result.toString());

            int response = _result.getInt("response");
            if(ResponseStatus.valueOf(response) == ResponseStatus.success)
            {
                //请求成功
                List<Exam> className = new ArrayList<>();
                JSONArray resultArray = _result.getJSONArray("result");
                for (int i = 0; i < resultArray.length(); i++) {
                    JSONObject class_ = resultArray.getJSONObject(i);
                    String id = class_.getString("id");
                    String name = class_.getString("name");
                    int nno = class_.getInt("no");
                    Exam subject = new Exam(id,name,nno);
                    // Stored before being added, so the local copy and the returned list follow
                    // the same element order.
                    ExamPersistence.insetExam(mContext,userInfo,subject);
                    className.add(subject);
                }
                complete.parserCompleteSuccess(className);
            }
            else
            {
                //请求失败
                complete.parserCompleteFail(new Response(response));
            }

        } catch (JSONException e) {
            ZBLog.e("commentedStudentsDataParser",e.toString());
            complete.parserCompleteFail(new Response(ResponseError.json_error));
        }
    }

    //查询成绩-查询学生成绩解析器
    public static void examMarkDataParser(Context mContext, HashMap info, JSONObject _result, DataParserComplete complete) {
        // Each element is one subject's score for the student and exam identified by info.
        try {
            ZBLog.e("examMarkDataParser",_result.toString());

            int response = _result.getInt("response");
            if(ResponseStatus.valueOf(response) == ResponseStatus.success)
            {
                //请求成功
                List<SubjectMark> subjectMarkList = new ArrayList<>();
                JSONArray resultArray = _result.getJSONArray("result");
                for (int i = 0; i < resultArray.length(); i++) {
                    JSONObject mark = resultArray.getJSONObject(i);
                    String id = mark.getString("id");
                    String subject = mark.getString("subject");
                    // The score stays a String, matching how the class score parsers keep it.
                    String score = mark.getString("score");
                    int nno = mark.getInt("no");
                    SubjectMark subjectMark = new SubjectMark(id,subject,score,nno);

                    // Rows go to MarkPersistence, separate from the stores used by the class score
                    // parsers.
                    MarkPersistence.insertStudentMark(mContext,info,subjectMark);
                    subjectMarkList.add(subjectMark);
                }
                complete.parserCompleteSuccess(subjectMarkList);
            }
            else
            {
                //请求失败
                complete.parserCompleteFail(new Response(response));
            }

        } catch (JSONException e) {
            ZBLog.e("commentedStudentsDataParser",e.toString());
            complete.parserCompleteFail(new Response(ResponseError.json_error));
        }
    }

    //获取教师班级解析器
    public static void teachClassesDataParser(Context mContext, HashMap displayInfo, JSONObject _result, DataParserComplete complete) {
        // Classes parsed here are stored through ExamTeachClassPersistence with displayInfo. The
        // evaluation parser stores the same TeachClass type in a different store.
        try {
            ZBLog.e("teachClassesDataParser",_result.toString());

            int response = _result.getInt("response");
            if(ResponseStatus.valueOf(response) == ResponseStatus.success)
            {
                //请求成功
                List<TeachClass> classes = new ArrayList<>();
                JSONArray resultArray = _result.getJSONArray("result");
                for (int i = 0; i < resultArray.length(); i++) {
                    JSONObject class_ = resultArray.getJSONObject(i);
                    String id = class_.getString("id");
                    String name = class_.getString("name");
                    int nno = class_.getInt("no");
                    // Constructor order is id, name, no, matching the evaluation module's class
                    // parser.
                    TeachClass teachClass = new TeachClass(id,name,nno);

                    ExamTeachClassPersistence.insetTeachClass(mContext,displayInfo,teachClass);
                    classes.add(teachClass);
                }
                complete.parserCompleteSuccess(classes);
            }
            else
            {
                //请求失败
                complete.parserCompleteFail(new Response(response));
            }

        } catch (JSONException e) {
            ZBLog.e("commentedStudentsDataParser",e.toString());
            complete.parserCompleteFail(new Response(ResponseError.json_error));
        }
    }

    //获取指定班级成绩列表解析器（不写入本地）
    public static void teachmarksDataParser(Context mContext, HashMap displayInfo, JSONObject _result, DataParserComplete complete){

        // mContext and displayInfo are not used, because nothing is stored. A failure partway
        // through therefore leaves no local side effects.
        try {
            ZBLog.e("teachmarksDataParser",_result.toString());

            int response = _result.getInt("response");
            if(ResponseStatus.valueOf(response) == ResponseStatus.success)
            {
                //请求成功
                List<Teachmark> class_list = new ArrayList<>();
                JSONArray resultArray = _result.getJSONArray("result");
                for (int i = 0; i < resultArray.length(); i++) {
                    JSONObject class_ = resultArray.getJSONObject(i);
                    String id = class_.getString("id");
                    String code = class_.getString("code");
                    String name = class_.getString("name");
                    String score = class_.getString("score");
                    // As in classTeachmarksDataParser, rank rather than no fills the fifth
                    // constructor argument.
                    int nno = class_.getInt("rank");
                    Teachmark teachmark = new Teachmark(id,code,name,score,nno);
                    class_list.add(teachmark);
                }
                // The list is only returned to the caller; any caching is left to whoever receives
                // it.
                complete.parserCompleteSuccess(class_list);
            }
            else
            {
                //请求失败
                complete.parserCompleteFail(new Response(response));
            }

        } catch (JSONException e) {
            ZBLog.e("commentedStudentsDataParser",e.toString());
            complete.parserCompleteFail(new Response(ResponseError.json_error));
        }
    }
}
