/*
 * Requests a student's basic information. studentBasicInfo fills a GET query with code, uid, key
 * and version from the CommonParams given at construction, and getStudentBasic sends it to the
 * configured path. The inner StudentBasicResponse passes a JSON reply and the listener to
 * StudentBasicDataParser, or reports network_error for anything else. Unlike the other managers
 * here, this parser call gets neither the context nor the uid.
 */
package com.selberix.xdet.datamanager;

import android.content.Context;

import com.selberix.common.network.JsonHttpRequestEngine;
import com.selberix.common.utils.KeyUtils;
import com.selberix.xdet.dataparser.StudentBasicDataParser;
import com.selberix.xdet.entity.CommonParams;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.entity.Response.ResponseStatus;
import com.selberix.xdet.interfaces.DataParserComplete;
import com.selberix.xdet.interfaces.RequestResponseComplete;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class StudentBasicManager {

    private Context context;
    private String studentBasicPath;
    private CommonParams cParams;

    public StudentBasicManager(Context context, String path, CommonParams params) {
        this.context = context;
        this.studentBasicPath = path;
        this.cParams = params;
    }

    private void getStudentBasic(RequestParams params, DataParserComplete listener) {
        JsonHttpRequestEngine.httpGet(studentBasicPath, params, new StudentBasicResponse(listener));
    }

    /**
     * 学生基本信息
     */
    public void studentBasicInfo(DataParserComplete listener) {
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("uid", cParams.getUid());
        // A new KeyUtils is asked for a key for the current uid on every request; nothing is
        // cached between calls.
        params.put("key", new KeyUtils().getKey(cParams.getUid()));
        params.put("version", cParams.getVersion());
        getStudentBasic(params, listener);
    }

    class StudentBasicResponse implements RequestResponseComplete {

        private final DataParserComplete listener;

        StudentBasicResponse(DataParserComplete listener) {
            this.listener = listener;
        }

        @Override
        public void response(ResponseStatus status, Object response) {
            // Only a JSONObject reply reaches the parser. Null or any other type fails with
            // network_error, whatever the status value.
            if (response == null || !(response instanceof JSONObject)) {
                listener.parserCompleteFail(new Response(ResponseError.network_error));
                return;
            }
            StudentBasicDataParser.studentBasicDataParse((JSONObject) response, listener);
        }

    }
}
