/*
 * Carries the reply to the score-choice submit POST from SelectiveCourseManager. A JSONObject body
 * goes to SelectiveCourseDataParser.submitScoreChoose, which reports the outcome to the stored
 * listener.
 */
package com.selberix.xdet.datamanager;

import com.selberix.xdet.dataparser.SelectiveCourseDataParser;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.interfaces.DataParserComplete;
import com.selberix.xdet.interfaces.RequestResponseComplete;

import org.json.JSONObject;

class SubmitScoreChooseCallback implements RequestResponseComplete{
    private final DataParserComplete listener;
    final SelectiveCourseManager manager ;

    SubmitScoreChooseCallback(SelectiveCourseManager manager, DataParserComplete listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void response(Response.ResponseStatus status, Object obj) {
        // status is not consulted. A null reply or any non-JSONObject reply is turned into
        // parserCompleteFail with network_error.
        if (obj!=null && obj instanceof JSONObject) {
            SelectiveCourseDataParser.submitScoreChoose((JSONObject)obj, listener);
        }else{
            listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
        }
    }
}
