/*
 * Carries the reply to the course-info GET from SelectiveCourseManager. A JSONObject reply is
 * passed to SelectiveCourseDataParser.selectableCourseInfoDataParser, together with the manager's
 * context and the id map built for this request; that parser reports to the listener.
 */
package com.selberix.xdet.datamanager;

import com.selberix.xdet.dataparser.SelectiveCourseDataParser;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.interfaces.DataParserComplete;
import com.selberix.xdet.interfaces.RequestResponseComplete;

import java.util.HashMap;

import org.json.JSONObject;

class SelectableCourseInfoCallback implements RequestResponseComplete{
    /**
     * Ids the manager put together for this one request, passed unchanged to the parser.
     */
    private final HashMap idMap;
    private final DataParserComplete listener;

    final SelectiveCourseManager manager;

    SelectableCourseInfoCallback(SelectiveCourseManager manager, HashMap idMap, DataParserComplete listener) {
        this.manager = manager;
        this.idMap = idMap;
        this.listener = listener;
    }

    @Override
    public void response(Response.ResponseStatus status, Object obj) {
        if (obj!=null && obj instanceof JSONObject) {
            // manager.context is read when the reply arrives, not when the callback is built.
            // status is not consulted; a non-JSONObject reply fails with network_error.
            SelectiveCourseDataParser.selectableCourseInfoDataParser(manager.context, idMap, (JSONObject) obj, listener);
        }else{
            listener.parserCompleteFail(new Response(Response.ResponseError.network_error));
        }
    }
}
