/*
 * Retrieves grade-comment data for a teacher in two shapes, each from its own server path: the
 * teacher's overall evaluation list, and the per-class breakdown of one evaluation id.
 * evaluationList and evaluationClasses build parameters from CommonParams. They pass them to
 * private methods that issue an asynchronous GET and forward a JSONObject reply to
 * EvaluationStudentDataParser. Any other reply ends in a network_error failure on the caller's
 * DataParserComplete. The two readers over ClassEvalStudentPersistence answer synchronously, keyed
 * by the user id or by a userid/eid map.
 */
package com.selberix.xdet.datamanager;

import android.content.Context;

import com.selberix.common.network.JsonHttpRequestEngine;
import com.selberix.common.utils.KeyUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.dataparser.EvaluationStudentDataParser;
import com.selberix.xdet.dbmanager.ClassEvalStudentPersistence;
import com.selberix.xdet.entity.CommonParams;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.interfaces.DataParserComplete;
import com.selberix.xdet.interfaces.RequestResponseComplete;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 师生成绩评语接口操作
 */
public class ClassTeacherEvaluationManager {

    private static final String TAG = ClassTeacherMarkManager.class.getName();

    Context context;
    private String studentEvaluationListPath;
    private String evaluationClassListPath;

    CommonParams cParams;

    public ClassTeacherEvaluationManager(Context context, String studentEvaluationListPath, String evaluationClassListPath, CommonParams cParams) {
        this.context = context;
        this.studentEvaluationListPath = studentEvaluationListPath;
        this.evaluationClassListPath = evaluationClassListPath;
        this.cParams = cParams;
    }

    /**
     * 从缓存获取成绩评语班级数据
     *
     * @param map
     */
    private void getEvalClassFromDB(HashMap map, DataParserComplete complete) {
        complete.parserCompleteSuccess(ClassEvalStudentPersistence.selectAllEvalClass(context, map));
    }

    /**
     * 讲课老师个人信息模块考试成绩点评，数据缓存
     *
     * @param complete
     */
    private void getEvalListFromDB(DataParserComplete complete) {
        // Reads the stored list for the current user id only, the same id the network path gives
        // the parser.
        complete.parserCompleteSuccess(ClassEvalStudentPersistence.selectAllEvalList(context, cParams.getUid()));
    }

    /**
     * 班级信息模块，班级成绩评语
     *
     * @param params
     */
    private void getEvaluationClasses(final HashMap map, RequestParams params, final DataParserComplete complete) {
        JsonHttpRequestEngine.httpGet(evaluationClassListPath, params, new RequestResponseComplete() {
            @Override
            public void response(Response.ResponseStatus status, Object content) {
                // The status is ignored; a null or non-JSONObject body becomes network_error
                // before the parser is reached.
                if (content == null || !(content instanceof JSONObject)) {
                    complete.parserCompleteFail(new Response(Response.ResponseError.network_error));
                    return;
                }

                EvaluationStudentDataParser.classEvaluationClassesDataParser(context, map
                        , (JSONObject) content, complete);

            }
        });
    }

    /**
     * 讲课老师个人信息模块，班级成绩评语
     *
     * @param params
     */
    private void getEvaluationList(final RequestParams params, final DataParserComplete complete) {
        JsonHttpRequestEngine.httpGet(this.studentEvaluationListPath, params, new RequestResponseComplete() {
            @Override
            public void response(Response.ResponseStatus status, Object content) {
                if (content == null || !(content instanceof JSONObject)) {
                    complete.parserCompleteFail(new Response(Response.ResponseError.network_error));
                    return;
                }
                // cParams.getUid() is evaluated inside the callback, so it reflects CommonParams
                // at reply time, not at request time.
                EvaluationStudentDataParser.classEvaluationListDataParser(context, cParams.getUid(), (JSONObject) content, complete);
            }
        });
    }

    /**
     * 成绩评语中的班级情况
     *
     * @param eid
     */
    public void evaluationClasses(final String eid, final DataParserComplete complete) {
        RequestParams params = new RequestParams();
        params.put("uid", cParams.getUid());
        params.put("code", cParams.getCode());        // 登录返回 code
        params.put("eid", eid);
        // The key is derived from the user id, not from eid.
        params.put("key", new KeyUtils().getKey(cParams.getUid()));        // 生成 key
        params.put("version", cParams.getVersion());

        // Logs the evaluation id at error level on every call.
        ZBLog.e("evaluationClasses", "eid = " + eid);

        // The captured eid must be final for this anonymous HashMap subclass; the parser receives
        // userid and eid in this map alongside the reply.
        getEvaluationClasses(new HashMap() {{
            put("userid", cParams.getUid());
            put("eid", eid);
        }}, params, complete);
    }

    /**
     * 成绩评语, 考试成绩点评
     */
    public void evaluationList(DataParserComplete complete) {
        RequestParams params = new RequestParams();
        params.put("uid", cParams.getUid());
        params.put("code", cParams.getCode());        // 登录返回 code
        params.put("key", new KeyUtils().getKey(cParams.getUid()));        // 生成 key
        params.put("version", cParams.getVersion());

        getEvaluationList(params, complete);

    }
}
