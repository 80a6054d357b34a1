/*
 * Fetches a class's attendance records from the server path given at construction and hands the
 * JSON reply to AttenceDataParser. classAttenceRecords builds the query from the login data in
 * CommonParams plus the class id and page. getAttenceRecords then issues an asynchronous GET. Its
 * callback either reports a network error or passes the reply, with a userid/cid map, to the
 * parser, which reports to the caller's DataParserComplete.
 */
package com.selberix.xdet.datamanager;

import android.content.Context;

import com.selberix.common.network.JsonHttpRequestEngine;
import com.selberix.common.utils.KeyUtils;
import com.selberix.xdet.dataparser.AttenceDataParser;
import com.selberix.xdet.dbmanager.AttenPersistence;
import com.selberix.xdet.entity.CommonParams;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.interfaces.DataParserComplete;
import com.selberix.xdet.interfaces.RequestResponseComplete;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 师生考勤功能接口操作
 */
public class ClassTeacherAttenceManager {

    Context context;
    private String attenceRecordsPath;
    private CommonParams cParams;

    public ClassTeacherAttenceManager(Context context, String attenceRecordsPath, CommonParams cParams) {
        this.context = context;
        this.attenceRecordsPath = attenceRecordsPath;
        this.cParams = cParams;
    }

    /**
     * 从缓存获取班级考勤数据
     *
     * @param map
     */
    private void getAttenceHistoryFromDB(HashMap map, DataParserComplete complete) {
        complete.parserCompleteSuccess(AttenPersistence.selectAllClassAttenHistory(context, map));
    }

    /**
     * 获取班级考勤数据
     *
     * @param params
     */
    private void getAttenceRecords(final HashMap map, RequestParams params, final DataParserComplete complete) {
        JsonHttpRequestEngine.httpGet(attenceRecordsPath, params, new RequestResponseComplete() {
            @Override
            public void response(Response.ResponseStatus status, Object content) {
                // The status argument is not examined. A null body, or any body that is not a
                // JSONObject (an array or a plain string, say), is reported as network_error and
                // the parser is never called.
                if (content == null || !(content instanceof JSONObject)) {
                    complete.parserCompleteFail(new Response(Response.ResponseError.network_error));
                    return;
                }

                AttenceDataParser.classTeacherAttenceDataParser(context, map, (JSONObject) content, complete);
            }
        });
    }

    /**
     * 班级考勤记录
     *
     * @param page
     */
    public void classAttenceRecords(final String cid, String page, final DataParserComplete complete) {
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());      // 登录返回 code
        params.put("cid", cid);
        params.put("key", new KeyUtils().getKey(cid));      // 生成 key
        params.put("page", page);
        params.put("version", cParams.getVersion());

        // The map is an anonymous HashMap subclass filled in its initializer, which is why cid
        // must be final; it goes unchanged to the parser next to the reply.
        getAttenceRecords(new HashMap() {{
            put("userid", cParams.getUid());
            put("cid", cid);
        }}, params, complete);
    }
}
