/*
 * Drives a teacher's evaluation of students over HTTP: fetching the evaluation list, the classes
 * for an evaluation, the options to choose from, the students already evaluated and one student's
 * details, and posting the chosen options. Each public method builds a RequestParams from
 * CommonParams (code, version), its own ids and a KeyUtils key, and for most reads a HashMap of
 * the same ids under userid, eid, gid, tid and uid keys, then calls a private fetcher bound to one
 * endpoint path. Five fetchers use GET and postEvaluationOptions uses POST; each callback hands a
 * JSONObject reply to the matching EvaluationStudentDataParser method with the DataParserComplete
 * and reports network_error for anything else.
 */
package com.selberix.xdet.datamanager;

import android.content.Context;

import com.selberix.common.network.JsonHttpRequestEngine;
import com.selberix.common.utils.KeyUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.dataparser.EvaluationStudentDataParser;
import com.selberix.xdet.dbmanager.EvalStudentPersistence;
import com.selberix.xdet.entity.CommonParams;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.entity.Response.ResponseStatus;
import com.selberix.xdet.interfaces.DataParserComplete;
import com.selberix.xdet.interfaces.RequestResponseComplete;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.util.HashMap;

public class TeacherEvaluationStudentManager {

    /**
     * Passed to the persistence reads and to every parser except the post-result one.
     */
    Context context;

    /**
     * Source of the code, version and session uid read on each request; the uid fills the userid
     * entry of every map.
     */
    CommonParams cParams;

    /**
     * One path per fetcher, fixed at construction; a null path is not checked here and goes
     * straight to JsonHttpRequestEngine.
     */
    private String evaluationListPath;
    private String evaluationClassPath;
    private String evaluationOptionsPath;
    private String evaluatedStudentsPath;
    private String evaluatedStudentsDetalisPath;

    /**
     * The only path used with httpPost; all the others are fetched with httpGet.
     */
    private String postEvaluationPath;

    public TeacherEvaluationStudentManager(Context context, String evaluationListPath, String evaluationClassPath, String evaluationOptionsPath,
                                           String evaluatedStudentsPath, String evaluatedStudentsDetalisPath, String postEvaluationPath, CommonParams cParams) {

        this.context = context;
        this.evaluationListPath = evaluationListPath;
        this.evaluationClassPath = evaluationClassPath;
        this.evaluationOptionsPath = evaluationOptionsPath;
        this.evaluatedStudentsPath = evaluatedStudentsPath;
        this.evaluatedStudentsDetalisPath = evaluatedStudentsDetalisPath;
        this.postEvaluationPath =postEvaluationPath;
        this.cParams = cParams;
    }

    /**
     * Synchronous local read: whatever EvalStudentPersistence.selectAllEvalList returns for the
     * session uid goes straight to parserCompleteSuccess, with no failure branch.
     */
    private void getEvalListFromDB(final DataParserComplete complete) {
        complete.parserCompleteSuccess(EvalStudentPersistence
                .selectAllEvalList(context, cParams.getUid()));
    }

    /**
     * Like the other local readers below, this answers synchronously on the calling thread and
     * reports success whatever the persistence call returns.
     */
    private void getEvalOptionFromDB(HashMap map, DataParserComplete complete) {
        complete.parserCompleteSuccess(EvalStudentPersistence.selectEvalOption(context, map));
    }

    private void getEvalStudentClassFromDB(HashMap map, DataParserComplete complete) {

        complete.parserCompleteSuccess(EvalStudentPersistence.selectAllEvalClass(context, map));
    }

    private void getEvalStudentDetailFromDB(HashMap map, DataParserComplete complete) {

        complete.parserCompleteSuccess(EvalStudentPersistence.selectAllEvalStudentDetails(context, map));

    }

    private void getEvalStudentFromDB(HashMap map, DataParserComplete complete) {

        complete.parserCompleteSuccess(EvalStudentPersistence.selectAllEvalStudent(context, map));
    }

    private void getEvaluatedStudents(final HashMap map,
                                      final RequestParams params, final DataParserComplete complete) {
        JsonHttpRequestEngine.httpGet(evaluatedStudentsPath, params,
                new RequestResponseComplete() {

                    @Override
                    public void response(ResponseStatus status, Object data) {
                        // Only the type of data decides the branch; status is ignored, so a null
                        // or non-object reply becomes network_error.
                        if (data != null && data instanceof JSONObject) {
                            // The map carries userid, eid, gid and tid, so the parser sees which
                            // evaluation, class and tid the reply belongs to.
                            EvaluationStudentDataParser.evaluatedStudentsDataParser(context, map,
                                    (JSONObject) data, complete);
                        } else {
                            complete.parserCompleteFail(new Response(
                                    ResponseError.network_error));
                        }
                    }
                });
    }

    private void getEvaluatedStudentsDetail(final HashMap map,
                                            final RequestParams params, final DataParserComplete complete) {
        JsonHttpRequestEngine.httpGet(evaluatedStudentsDetalisPath, params,
                new RequestResponseComplete() {

                    @Override
                    public void response(ResponseStatus status, Object data) {
                        if (data != null && data instanceof JSONObject) {
                            // This map also carries uid, the student id, besides the ids of the
                            // evaluated-students map.
                            EvaluationStudentDataParser.evaluatedStudentsDetailDataParser(
                                    context, map, (JSONObject) data, complete);
                        } else {
                            complete.parserCompleteFail(new Response(
                                    ResponseError.network_error));
                        }
                    }
                });
    }

    private void getEvaluationClass(final HashMap map,
                                    final RequestParams params, final DataParserComplete complete) {
        JsonHttpRequestEngine.httpGet(evaluationClassPath, params,
                new RequestResponseComplete() {
                    @Override
                    public void response(ResponseStatus status, Object data) {
                        if (data != null && data instanceof JSONObject) {
                            // The map here holds only userid and eid, matching the two ids the
                            // class request sends.
                            EvaluationStudentDataParser.evaluationClassesDataParser(context, map,
                                    (JSONObject) data, complete);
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
                            // The list parser takes the session uid instead of a map, because the
                            // list request carries no other ids.
                            EvaluationStudentDataParser.evaluationListDataParser(context,
                                    cParams.getUid(), (JSONObject) data, complete);
                        } else {
                            complete.parserCompleteFail(new Response(
                                    ResponseError.network_error));
                        }
                    }
                });
    }

    private void getEvaluationOptions(final HashMap map,
                                      final RequestParams params, final DataParserComplete complete) {

        JsonHttpRequestEngine.httpGet(evaluationOptionsPath, params,
                new RequestResponseComplete() {

                    @Override
                    public void response(ResponseStatus status, Object data) {

                        if (data != null && data instanceof JSONObject) {
                            // Receives the map with userid, eid, gid and tid built in
                            // evluationOptions.
                            EvaluationStudentDataParser.evaluationOptionsDataParser(context, map,
                                    (JSONObject) data, complete);

                        } else {
                            complete.parserCompleteFail(new Response(
                                    ResponseError.network_error));
                        }

                    }
                });

    }

    private void postEvaluationOptions(final RequestParams requestParams,
                                       final DataParserComplete complete) {
        // Same success and failure split as the GET fetchers, but the result parser gets only the
        // JSON, with no context or ids.
        JsonHttpRequestEngine.httpPost(postEvaluationPath, requestParams,
                new RequestResponseComplete() {

                    @Override
                    public void response(ResponseStatus status, Object data) {
                        if (data != null && data instanceof JSONObject) {
                            EvaluationStudentDataParser.postEvaluationResultDataParser(
                                    (JSONObject) data, complete);
                        } else {
                            complete.parserCompleteFail(new Response(
                                    ResponseError.network_error));
                        }
                    }
                });
    }

    /**
     * 老师的评价中，获得评价了哪些学生的列表
     *
     * @param aid
     * @param cid
     * @param tid
     */


    public void evluatedStudents(final String aid, final String cid,
                                 final String tid, final DataParserComplete complete) {

        // Example: aid "7", cid "g2", tid "t9" send eid=7, gid=g2, tid=t9 and key=getKey("t9")
        // with no uid parameter, while the map holds userid=session uid plus eid=7, gid=g2,
        // tid=t9.
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("eid", aid);
        params.put("gid", cid);
        params.put("tid", tid);
        // The key is derived from the tid argument, not from the session uid as in the list and
        // class requests.
        params.put("key", new KeyUtils().getKey(tid));
        params.put("version", cParams.getVersion());
        HashMap map = new HashMap();
        map.put("userid", cParams.getUid());
        map.put("eid", aid);
        map.put("gid", cid);
        map.put("tid", tid);
        getEvaluatedStudents(map, params, complete);
    }

    public void evluatedStudentsDelatils(final String aid, final String cid,
                                         final String tid, final String sid, final DataParserComplete complete) {

        // The student id sid is sent as uid and signs the key, so the session user appears only as
        // userid in the map.
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("eid", aid);
        params.put("tid", tid);
        params.put("gid", cid);
        params.put("uid", sid);
        params.put("key", new KeyUtils().getKey(sid));
        params.put("version", cParams.getVersion());
        HashMap map = new HashMap();
        map.put("userid", cParams.getUid());
        map.put("eid", aid);
        map.put("tid", tid);
        map.put("gid", cid);
        map.put("uid", sid);
        getEvaluatedStudentsDetail(map, params, complete);

    }

    /**
     * 老师做对学生的评价中，所需要的老师所教授的班级
     *
     * @param aid
     */

    public void evluationClass(final String aid, final DataParserComplete complete) {

        // The evaluation id is sent as eid here, whereas the result manager's class request names
        // it aid.
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("uid", cParams.getUid());
        params.put("eid", aid);
        params.put("key", new KeyUtils().getKey(cParams.getUid()));
        params.put("version",cParams.getVersion());
        HashMap map = new HashMap();
        map.put("userid", cParams.getUid());
        map.put("eid", aid);
        getEvaluationClass(map, params, complete);

    }

    /**
     * 老师在评价中，获得评价列表
     */
    public void evluationList(final DataParserComplete complete) {
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("uid", cParams.getUid());
        params.put("key", new KeyUtils().getKey(cParams.getUid()));
        params.put("version",cParams.getVersion());
        // Logs the list path at error level on every call; String.valueOf turns a null path into
        // the text "null" instead of throwing.
        ZBLog.e("evluationListpath", String.valueOf(evaluationListPath));
        getEvaluationList(params, complete);
    }

    public void evluationOptions(final String aid, final String cid,
                                 final String sid, final DataParserComplete complete) {

        // The sid argument is sent and stored under tid, while the key is signed with the session
        // uid.
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("uid", cParams.getUid());
        params.put("eid", aid);
        params.put("gid", cid);
        params.put("tid", sid);
        params.put("key", new KeyUtils().getKey(cParams.getUid()));
        params.put("version", cParams.getVersion());
        HashMap map = new HashMap();
        map.put("userid", cParams.getUid());
        map.put("eid", aid);
        map.put("gid", cid);
        map.put("tid", sid);
        getEvaluationOptions(map, params, complete);
    }

    public void postEvaluation(final String eid, final String gid, final String tid,
                               final String sid, final String options, final DataParserComplete complete) {

        // No map is built: the post sends both tid and sid, puts the options string under the
        // singular name option, signs the key with sid, and its parser sees only the JSON reply.
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("uid", cParams.getUid());  //评价人
        params.put("eid", eid);  //评价id
        params.put("gid", gid);  //班级id
        params.put("tid", tid);
        params.put("sid", sid);
        params.put("option", options);
        params.put("key", new KeyUtils().getKey(sid));
        params.put("version",cParams.getVersion());
        postEvaluationOptions(params, complete);
    }

}
