/*
 * Fetches a user's full timetable and the details of a single course from two server paths, using
 * the shared CommonParams for code, uid and version and KeyUtils for the request key. Each public
 * request method builds parameters and calls a private method that performs an HTTP GET. A
 * JSONObject response goes to TimetableDataParser, which reports to the caller's callback, and any
 * other response fails it with a network error. Database readers return stored courses for the
 * current uid synchronously, and weekday lookups read an in-memory map held by the instance.
 */
package com.selberix.xdet.datamanager;

import android.content.Context;

import com.selberix.common.network.JsonHttpRequestEngine;
import com.selberix.common.utils.KeyUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.dataparser.TimetableDataParser;
import com.selberix.xdet.dbmanager.TimetablePersistence;
import com.selberix.xdet.entity.CommonParams;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseStatus;
import com.selberix.xdet.interfaces.DataParserComplete;
import com.selberix.xdet.interfaces.RequestResponseComplete;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 课表管理器
 */
public class TimeTableManager {
    private static final String TAG = TimeTableManager.class.getName();
    private ArrayList todayCourses;
    Context context;
    private String timeTablePath;
    private String todayTimeTablePath;
    private String detailCoursePath ;
    /**
     * 数据存储变量
     * courses存储课程信息
     * dayCourseMap存储按照星期汇总的课程信息
     */
    private ArrayList courses;
    /**
     * Looked up with an int weekday, which is boxed to Integer, so entries must use Integer keys
     * to be found.
     */
    private HashMap dayCourseMap;
    CommonParams cParams;

    public TimeTableManager(Context context, String timeTablePath, String todayTimeTablePath,String detailCoursePath,CommonParams cParams) {
        this.context = context;
        this.timeTablePath = timeTablePath;
        this.todayTimeTablePath = todayTimeTablePath;
        this.detailCoursePath = detailCoursePath;
        // Both collections start empty for each new manager.
        courses = new ArrayList();
        dayCourseMap = new HashMap();
        this.cParams = cParams;
    }

    /**
     * 获得当日课程
     *
     * @param day:星期几
     * @return
     */
    public ArrayList getDayCourse(int day) {
        // An absent weekday, or one stored under a non-Integer key such as the String "1", yields
        // null rather than an empty list.
        return (ArrayList) dayCourseMap.get(day);
    }

    private void getAllCourseFromServer(RequestParams params, final DataParserComplete complete) {
        JsonHttpRequestEngine.httpGet(timeTablePath, params, new RequestResponseComplete() {
            @Override
            public void response(ResponseStatus status, Object responseBody) {
                // The status argument is not checked; a null body or any non-JSONObject body,
                // whatever the status, is reported as network_error.
                if (responseBody != null && responseBody instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) responseBody;
                    // The parser receives the current uid and reports the outcome to complete
                    // itself.
                    TimetableDataParser.timeTableJsonParser(context, cParams.getUid(), jsonObject, complete);
                } else {
                    complete.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

    private void getAllCourseFromDB(DataParserComplete complete){
        ArrayList list = new ArrayList();
        // The list returned by persistence replaces the freshly created one, and success is
        // reported synchronously even when it is empty.
        list = TimetablePersistence.getAllCourseFromDB(context,cParams.getUid());
        complete.parserCompleteSuccess(list);
    }

    /**
     * 获得所有课程，从服务器获取
     *
     * @param complete
     */
    public void getAllCourse(final DataParserComplete complete) {
        //联网获取当前用户数据
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("uid", cParams.getUid());
        // The key is derived from the uid sent in the same request.
        params.put("key", new KeyUtils().getKey(cParams.getUid()));
        params.put("version", cParams.getVersion());
        ZBLog.e(TAG, "allCoursePath = " + timeTablePath);
        getAllCourseFromServer(params, complete);
    }

    /**
     * courseId is final so the anonymous callback can pass it to the parser after the response
     * arrives.
     */
    private void getDetailCourseFromServer(final String courseId,RequestParams params,final DataParserComplete complete){
        JsonHttpRequestEngine.httpGet(detailCoursePath, params, new RequestResponseComplete() {
            @Override
            public void response(ResponseStatus status, Object responseBody) {
                if (responseBody != null && responseBody instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) responseBody;
                    // Both uid and courseId go to the parser, identifying the user and the course
                    // the parsed detail belongs to.
                    TimetableDataParser.detailCourseJsonParser(context, cParams.getUid(), courseId,jsonObject, complete);
                } else {
                    complete.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

    private void getDetailCourseFromDB(String courseId,DataParserComplete complete){
        // Synchronous read for this uid and course; success is always reported, whatever the query
        // returns.
        complete.parserCompleteSuccess(TimetablePersistence.getDetailCourseFromDB(context, cParams.getUid(),courseId));
    }

    /**
     * 获得课程详情
     * @param complete
     */
    public void detailCourse(String id,DataParserComplete complete){
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("id", id);
        // Detail requests send the course id instead of the uid, and the key is derived from that
        // id.
        params.put("key", new KeyUtils().getKey(id));
        params.put("version", cParams.getVersion());
        getDetailCourseFromServer(id,params,complete);
    }
}
