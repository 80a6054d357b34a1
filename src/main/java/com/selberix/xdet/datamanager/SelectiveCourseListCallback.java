/*
 * Carries the reply to the course-list GET from SelectiveCourseManager. A JSONObject reply is
 * passed to SelectiveCourseDataParser.selectiveCoursesDataParser, together with the manager's
 * context and current uid, and that parser reports to the listener.
 */
package com.selberix.xdet.datamanager;

import com.selberix.xdet.dataparser.SelectiveCourseDataParser;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.interfaces.DataParserComplete;
import com.selberix.xdet.interfaces.RequestResponseComplete;

import org.json.JSONObject;

class SelectiveCourseListCallback implements RequestResponseComplete{
    private final DataParserComplete listener;
    final SelectiveCourseManager manager;

    SelectiveCourseListCallback(SelectiveCourseManager manager, DataParserComplete listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void response(Response.ResponseStatus status, Object obj) {
        if (obj!=null && obj instanceof JSONObject) {
            // The context and the uid are read from the manager when the reply arrives. A null or
            // non-JSONObject reply becomes a network_error failure.
            SelectiveCourseDataParser.selectiveCoursesDataParser(manager.context, manager.cParams.getUid(), (JSONObject) obj, listener);
        }else{
            listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
        }
    }
}
