/*
 * Carries the reply to the model-choice submit POST from SelectiveCourseManager. A JSONObject body
 * is passed to SelectiveCourseDataParser.submitModelChoose, which reports success or failure to
 * the caller's listener.
 */
package com.selberix.xdet.datamanager;

import com.selberix.xdet.dataparser.SelectiveCourseDataParser;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.interfaces.DataParserComplete;
import com.selberix.xdet.interfaces.RequestResponseComplete;

import org.json.JSONObject;

/**
 * 提交模块志愿
 */
class SubmitModelChooseCallback implements RequestResponseComplete{
    private final DataParserComplete listener;
    final SelectiveCourseManager manager ;

    SubmitModelChooseCallback(SelectiveCourseManager manager, DataParserComplete listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void response(Response.ResponseStatus status, Object obj) {
        if (obj!=null && obj instanceof JSONObject) {
            // Only the payload type decides the branch; status is ignored, and a null or
            // non-JSONObject body becomes a network_error.
            SelectiveCourseDataParser.submitModelChoose((JSONObject)obj, listener);
        }else{
            listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
        }
    }
}
