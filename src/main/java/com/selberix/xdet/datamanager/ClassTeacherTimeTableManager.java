/*
 * Fetches a class's full-week timetable from a server path given at construction. getAllCourse
 * builds the query from CommonParams and the class id, logs the path, and calls
 * getAllCourseFromServer. That method issues an asynchronous GET whose callback passes a
 * JSONObject reply, with the current user id, to TimetableDataParser. A null or non-JSONObject
 * reply is reported as network_error. There is no local-store reader in this class, so every call
 * goes to the network.
 */
package com.selberix.xdet.datamanager;

import android.content.Context;

import com.selberix.common.network.JsonHttpRequestEngine;
import com.selberix.common.utils.KeyUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.dataparser.TimetableDataParser;
import com.selberix.xdet.entity.CommonParams;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.interfaces.DataParserComplete;
import com.selberix.xdet.interfaces.RequestResponseComplete;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 师生课程表
 */
public class ClassTeacherTimeTableManager {

    Context context;
    private String classTimeTablePath;
    CommonParams cParams;

    public ClassTeacherTimeTableManager(Context context, String classTimeTablePath, CommonParams cParams) {
        this.context = context;
        this.classTimeTablePath = classTimeTablePath;
        this.cParams = cParams;
    }

    /**
     * 获取全周课程表
     *
     * @param params
     * @param complete
     */
    private void getAllCourseFromServer(RequestParams params, final DataParserComplete complete) {

        JsonHttpRequestEngine.httpGet(this.classTimeTablePath, params, new RequestResponseComplete() {
            @Override
            public void response(Response.ResponseStatus status, Object content) {
                if (content == null || !(content instanceof JSONObject)) {
                    complete.parserCompleteFail(new Response(Response.ResponseError.network_error));
                    return;
                }

                // The parser is given the user id, not the class id, so the cid sent to the server
                // does not travel with the reply.
                TimetableDataParser.timeTableJsonParser(context, cParams.getUid(), (JSONObject) content, complete);
            }
        });
    }

    /**
     * 全周课程表
     *
     * @param cid
     */
    public void getAllCourse(String cid, final DataParserComplete complete) {
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());      // 登录返回 code
        params.put("cid", cid);                     // 班级id
        params.put("key", new KeyUtils().getKey(cid));
        params.put("version", cParams.getVersion());

        // Logs the configured path at error level on every call.
        ZBLog.e("ClassTeacherTimeTableManager", "allCoursePath = " + this.classTimeTablePath);
        getAllCourseFromServer(params, complete);
    }
}
