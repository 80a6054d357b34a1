/*
 * Fetches a teacher's exam batches, the classes taught in one batch, and the marks for a class,
 * each from its own server path supplied at construction. Each public query builds request
 * parameters from the shared CommonParams (code, version and a key from KeyUtils) and passes them
 * to a private method that issues an HTTP GET. A JSONObject response is handed to MarkDataParser
 * together with the caller's callback, and any other response fails that callback with a network
 * error. Private database readers answer the same kinds of query synchronously through the same
 * callback type.
 */
package com.selberix.xdet.datamanager;

import android.content.Context;

import com.selberix.common.network.JsonHttpRequestEngine;
import com.selberix.common.utils.KeyUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.dataparser.MarkDataParser;
import com.selberix.xdet.dbmanager.ExamPersistence;
import com.selberix.xdet.dbmanager.ExamTeachClassPersistence;
import com.selberix.xdet.dbmanager.MarkPersistence;
import com.selberix.xdet.entity.CommonParams;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseStatus;
import com.selberix.xdet.interfaces.DataParserComplete;
import com.selberix.xdet.interfaces.RequestResponseComplete;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 教师成绩管理器
 */
public class TeacherMarkManager {
    private static final String TAG = TimeTableManager.class.getName();
    Context context;
    private String examListPath ;
    private String teacherClassPath ;
    private String teacherMarkPath ;
    CommonParams cParams;
    /**
     * Only stores the endpoint paths and shared parameters; nothing is requested until one of the
     * public query methods is called.
     */
    public TeacherMarkManager(Context context,String examListPath,String teacherClassPath,String teacherMarkPath,CommonParams cParams){
        this.context   = context;
        this.examListPath = examListPath;
        this.teacherClassPath = teacherClassPath;
        this.teacherMarkPath = teacherMarkPath;
        this.cParams = cParams;
    }

    /**
     * 从数据库获得批次列表
     *
     * @param complete
     */
    private void getExamListFromDB(DataParserComplete complete) {
        // Reads synchronously, filtered only by the current uid, and reports success at once even
        // when nothing is stored; this method never reports failure.
        complete.parserCompleteSuccess(ExamPersistence.selectAllExam(context,cParams.getUid()));
    }

    /**
     * 从数据库中获得班级信息
     *
     * @param map      map键userid，eid
     * @param complete
     */
    private void getTeachClassFromDB(HashMap map, DataParserComplete complete) {
        // The map is passed through unchanged as the selection criteria; teachClassList builds
        // such a map with the keys userid and eid.
        complete.parserCompleteSuccess(ExamTeachClassPersistence.selectAllTeachClass(context, map));
    }


    /**
     * 从网络获得班级信息
     *
     * @param map
     * @param params
     * @param complete
     */
    private void getTeachClassList(HashMap map, RequestParams params, DataParserComplete complete) {
        JsonHttpRequestEngine.httpGet(teacherClassPath, params, new RequestResponseComplete() {
            @Override
            public void response(ResponseStatus status, Object responseBody) {
                // Only a JSONObject body is parsed; the status argument is not examined, so a null
                // body or any other body type ends in network_error whatever the status.
                if (responseBody != null && responseBody instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) responseBody;
                    // The same userid/eid map is handed to the parser with the JSON; from here on
                    // the parser, not this callback, reports success or failure to complete.
                    MarkDataParser.teachClassesDataParser(context, map, jsonObject, complete);
                } else {
                    complete.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

    /**
     * 从网络获得批次数据
     * 包含所有批次
     *
     * @param params
     * @param complete
     */
    private void getTeachExamList(RequestParams params, DataParserComplete complete) {
        JsonHttpRequestEngine.httpGet(examListPath, params, new RequestResponseComplete() {
            @Override
            public void response(ResponseStatus status, Object responseBody) {
                if (responseBody != null && responseBody instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) responseBody;
                    // Unlike the class and mark requests, the parser gets only the uid and no
                    // criteria map, because this list covers every batch.
                    MarkDataParser.examListDataParser(context,cParams.getUid(), jsonObject,complete);
                } else {
                    complete.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }

    /**
     * 从本地数据库中获得成绩信息
     * @param map
     * @param complete
     */
    private void getTeachMarkFromDB(HashMap map, DataParserComplete complete){
        // Same synchronous pattern as the other database readers; the map here carries userid, tid
        // and eid, as built by teachMarkList.
        complete.parserCompleteSuccess(MarkPersistence.selectAllTeachMark(context,map));
    }

    /**
     * 从网络中获得成绩信息
     * @param map
     * @param params
     * @param complete
     */
    private void getTeachMarkList(HashMap map,RequestParams params,DataParserComplete complete){
        JsonHttpRequestEngine.httpGet(teacherMarkPath, params, new RequestResponseComplete() {
            @Override
            public void response(ResponseStatus status, Object responseBody) {
                if (responseBody != null && responseBody instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) responseBody;
                    MarkDataParser.teachmarksDataParser(context,map, jsonObject, complete);
                } else {
                    complete.parserCompleteFail(new Response(Response.ResponseError.network_error));
                }
            }
        });
    }
    /**
     * 查询教师班级列表
     *
     * @param eid
     * @param complete
     */
    public void teachClassList(String eid, DataParserComplete complete) {
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("uid", cParams.getUid());
        params.put("eid", eid);
        // The key is derived from the same uid sent in this request, so both must come from
        // cParams together.
        params.put("key", new KeyUtils().getKey(cParams.getUid()));
        params.put("version", cParams.getVersion());

        // A criteria map kept apart from the request parameters and given only to the parser; its
        // userid equals the uid sent to the server above.
        HashMap map = new HashMap();
        map.put("userid", cParams.getUid());
        map.put("eid", eid);

        getTeachClassList(map, params, complete);
    }

    /**
     * 查询所有批次
     */
    public void teachExamList(DataParserComplete complete){
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("uid", cParams.getUid());
        params.put("key", new KeyUtils().getKey(cParams.getUid()));
        params.put("version", cParams.getVersion());

        getTeachExamList(params,complete);
    }

    /**
     * 查询批改成绩列表
     * @param eid
     * @param tid
     * @param complete
     */
    public void teachMarkList(String eid, String tid, DataParserComplete complete){
        // This request sends tid and eid but no uid, and the key below is derived from tid rather
        // than from the uid.
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("tid",tid);
        params.put("eid",eid);
        params.put("key", new KeyUtils().getKey(tid));
        params.put("version", cParams.getVersion());

        HashMap map = new HashMap();
        // The uid is not sent to the server here, yet it is still stored as userid in the criteria
        // map next to tid and eid.
        map.put("userid", cParams.getUid());
        map.put("tid",tid);
        map.put("eid",eid);

        // Logs the endpoint path at error level before each mark request.
        ZBLog.e(TAG,"teachMarkList = "+teacherMarkPath);
        getTeachMarkList(map, params, complete);
    }
}
