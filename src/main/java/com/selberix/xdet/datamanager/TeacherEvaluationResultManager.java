/*
 * Builds signed GET requests for a teacher's evaluation list, the classes under one evaluation,
 * and objective or subjective results, then hands each JSON reply to EvaluationTeacherDataParser.
 * Each public method fills a RequestParams with the session code, version and a KeyUtils key from
 * CommonParams plus its own ids, and in most cases a HashMap of context ids, then calls a private
 * fetcher bound to one of three endpoint paths. The fetcher's callback passes a JSONObject reply,
 * with that map, to the matching parser, and otherwise reports a network_error failure, so the
 * caller's DataParserComplete is answered asynchronously from the HTTP callback.
 */
package com.selberix.xdet.datamanager;

import android.content.Context;

import com.selberix.common.network.JsonHttpRequestEngine;
import com.selberix.common.utils.KeyUtils;
import com.selberix.xdet.dataparser.EvaluationTeacherDataParser;
import com.selberix.xdet.dbmanager.EvaluationPersistence;
import com.selberix.xdet.entity.CommonParams;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.entity.Response.ResponseStatus;
import com.selberix.xdet.interfaces.DataParserComplete;
import com.selberix.xdet.interfaces.RequestResponseComplete;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.util.HashMap;

public class TeacherEvaluationResultManager {

    /**
     * Handed to the persistence reads and to the parsers that take a context.
     */
    Context context;

    /**
     * Read at each request rather than copied in the constructor: code, uid (also the input to
     * KeyUtils.getKey) and version all come from here.
     */
    CommonParams cParams;


    /**
     * evaluationResultPath serves both objective and subjective results; the two requests differ
     * only in the type parameter and in which parser reads the reply.
     */
    private String evaluationListPath;
    private String evaluationClassPath;
    private String evaluationResultPath;

    public TeacherEvaluationResultManager(Context context, String evaluationListPath, String evaluationClassPath, String evaluationResultPath, CommonParams cParams){
        this.context = context;
        this.evaluationListPath = evaluationListPath;
        this.evaluationClassPath = evaluationClassPath;
        this.evaluationResultPath = evaluationResultPath;
        this.cParams = cParams;
    }

    /**
     * Synchronous local read: passes whatever EvaluationPersistence.selectAllEvalList returns for
     * the session uid straight to parserCompleteSuccess, with no failure branch and no network
     * call.
     */
    private void getEvalListFromDB(final DataParserComplete complete) {


        complete.parserCompleteSuccess(EvaluationPersistence
                .selectAllEvalList(context, cParams.getUid()));
    }

    private void getEvaluationClasses(final HashMap map,
                                      final RequestParams requestParams, final DataParserComplete complete) {

        JsonHttpRequestEngine.httpGet(evaluationClassPath, requestParams,
                new RequestResponseComplete() {

                    @Override
                    public void response(ResponseStatus status, Object data) {
                        // Only the type of data decides the branch; status is not consulted, so
                        // any reply that is null or not a JSONObject ends as network_error.
                        if (data != null && data instanceof JSONObject) {
                            // The map travels with the JSON so the parser receives the user and
                            // evaluation ids that this reply was requested for.
                            EvaluationTeacherDataParser.evaluationTeachClassesDataParser(
                                    context, map, (JSONObject) data, complete);
                        } else {
                            complete.parserCompleteFail(new Response(
                                    ResponseError.network_error));
                        }
                    }
                });

    }

    private void getEvaluationList(final RequestParams params,
                                   final DataParserComplete complete) {
        JsonHttpRequestEngine.httpGet(evaluationListPath, params,
                new RequestResponseComplete() {
                    @Override
                    public void response(ResponseStatus status, Object data) {
                        if (data != null && data instanceof JSONObject) {
                            // The list parser gets the session uid directly instead of a map,
                            // since the list request carries no other ids.
                            EvaluationTeacherDataParser.evaluationListDataParser(context,
                                    cParams.getUid(), (JSONObject) data, complete);
                        } else {
                            complete.parserCompleteFail(new Response(
                                    ResponseError.network_error));
                        }
                    }
                });
    }

    /**
     * Synchronous counterpart for objective results, reading from EvaluationPersistence with the
     * given map and reporting success unconditionally.
     */
    private void getObjResultFromDB(HashMap map, DataParserComplete complete) {
        complete.parserCompleteSuccess(EvaluationPersistence.getEvalObjResult(context, map));

    }

    private void getObjectiveResult(final HashMap map,
                                    final RequestParams requestParams, final DataParserComplete complete) {
        JsonHttpRequestEngine.httpGet(evaluationResultPath, requestParams,
                new RequestResponseComplete() {

                    @Override
                    public void response(ResponseStatus status, Object data) {
                        if (data != null && data instanceof JSONObject) {
                            EvaluationTeacherDataParser.objectiveEvaluateResultsDataParser(
                                    context, map, (JSONObject) data, complete);
                        } else {
                            complete.parserCompleteFail(new Response(
                                    ResponseError.network_error));
                        }
                    }
                });
    }

    /**
     * Unlike the objective fetch, no map is passed and the subjective parser receives neither the
     * context nor any ids, only the JSON.
     */
    private void getSubjectiveResult(final RequestParams requestParams,
                                     final DataParserComplete complete) {
        JsonHttpRequestEngine.httpGet(evaluationResultPath, requestParams,
                new RequestResponseComplete() {

                    @Override
                    public void response(ResponseStatus status, Object data) {
                        if (data != null && data instanceof JSONObject) {
                            EvaluationTeacherDataParser.subjectiveEvaluateResultsDataParser(
                                    (JSONObject) data, complete);
                        } else {
                            complete.parserCompleteFail(new Response(
                                    ResponseError.network_error));
                        }
                    }
                });

    }

    /**
     * Example: aid "7" with session uid "u1" sends code, uid=u1, aid=7, key=getKey("u1") and
     * version, while the parser gets the map {userid=u1, eid=7}; the same id is named aid for the
     * server and eid for the parser.
     */
    public void evaluationClasses(final String aid,
                                  final DataParserComplete complete) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("code", cParams.getCode());
        requestParams.put("uid", cParams.getUid());
        requestParams.put("aid", aid);
        requestParams.put("key", new KeyUtils().getKey(cParams.getUid()));
        requestParams.put("version",cParams.getVersion());

        HashMap map = new HashMap();
        map.put("userid", cParams.getUid());
        map.put("eid", aid);
        getEvaluationClasses(map, requestParams, complete);
    }

    /**
     * The list request carries only session values, so no map is built.
     */
    public void evaluationList(final DataParserComplete complete) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("code", cParams.getCode());
        requestParams.put("uid", cParams.getUid());
        requestParams.put("key", new KeyUtils().getKey(cParams.getUid()));
        requestParams.put("version", cParams.getVersion());
        getEvaluationList(requestParams, complete);
    }

    /**
     * type "0" selects objective results on the shared result endpoint; the map holds tid besides
     * userid and eid.
     */
    public void objectoveResults(final String aid, final String tid,
                                 final DataParserComplete complete) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("code", cParams.getCode());
        requestParams.put("tid", tid);
        requestParams.put("aid", aid);
        requestParams.put("uid", cParams.getUid());
        requestParams.put("type", "0");
        requestParams.put("key", new KeyUtils().getKey(cParams.getUid()));
        requestParams.put("version", cParams.getVersion());
        HashMap map = new HashMap();
        map.put("userid", cParams.getUid());
        map.put("eid", aid);
        map.put("tid", tid);
        getObjectiveResult(map, requestParams, complete);
    }

    /**
     * type "1" selects subjective results; the uid argument is sent under the name tid, no uid
     * parameter is sent, and the key still comes from the session uid rather than from that
     * argument.
     */
    public void subjectiveResults(final String aid, final String uid,
                                  final DataParserComplete complete) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("code", cParams.getCode());
        requestParams.put("tid", uid);
        requestParams.put("aid", aid);
        requestParams.put("type", "1");
        requestParams.put("key", new KeyUtils().getKey(cParams.getUid()));
        requestParams.put("version",cParams.getVersion());
        getSubjectiveResult(requestParams, complete);
    }


}
