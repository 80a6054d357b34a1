/*
 * Serves a teacher's exam data at three levels, each from a server path set at construction: the
 * exams of a school year, the subjects of one exam in one class, and one student's marks.
 * classExamList, classExamSubject and classExamMark build query parameters from the login data in
 * CommonParams plus their ids. Each hands a matching key map to a private method that performs an
 * asynchronous GET and forwards a JSONObject reply to MarkDataParser. A reply that is null or not
 * a JSONObject ends as network_error on the caller's DataParserComplete. Three readers answer
 * synchronously from local tables, keyed by maps of the same shape.
 */
package com.selberix.xdet.datamanager;

import android.content.Context;

import com.selberix.common.network.JsonHttpRequestEngine;
import com.selberix.common.utils.KeyUtils;
import com.selberix.xdet.dataparser.MarkDataParser;
import com.selberix.xdet.dbmanager.ClassPerPersistence;
import com.selberix.xdet.dbmanager.ClassTeachMarkPersistence;
import com.selberix.xdet.entity.CommonParams;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.interfaces.DataParserComplete;
import com.selberix.xdet.interfaces.RequestResponseComplete;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 师生考试管理接口操作
 */
public class ClassTeacherMarkManager {

    private static final String TAG = ClassTeacherMarkManager.class.getName();

    Context context;
    private String classExamListPath;
    private String classExamSubjectPath;
    private String classExamMarkPath;
    private CommonParams cParams;

    public ClassTeacherMarkManager(Context context, String classExamListPath, String classExamSubjectPath, String classExamMarkPath, CommonParams cParams) {
        this.context = context;
        this.classExamListPath = classExamListPath;
        this.classExamSubjectPath = classExamSubjectPath;
        this.classExamMarkPath = classExamMarkPath;
        this.cParams = cParams;
    }

    /**
     * 从服务器获取班级考试列表
     *
     * @param params
     */
    private void getClassExamList(final HashMap map, RequestParams params, final DataParserComplete complete) {
        JsonHttpRequestEngine.httpGet(classExamListPath, params, new RequestResponseComplete() {
            @Override
            public void response(Response.ResponseStatus status, Object content) {
                // The status argument plays no part; only the body's type sends the call to
                // failure or to the parser.
                if (content == null || !(content instanceof JSONObject)) {
                    complete.parserCompleteFail(new Response(Response.ResponseError.network_error));
                    return;
                }

                MarkDataParser.classExamDataParser(context, map, (JSONObject) content, complete);
            }
        });
    }

    /**
     * 从缓存获取班级考试列表
     */
    private void getClassExamListFromDB(HashMap map, DataParserComplete complete) {
        // Queries the store with a userid/yid map like the one classExamList builds for the
        // network path, and calls back before returning.
        complete.parserCompleteSuccess(ClassPerPersistence.selectAllClassExam(context, map));
    }

    /**
     * 从服务器获取学生成绩数据
     *
     * @param params
     */
    private void getClassExamMark(final HashMap map, RequestParams params, final DataParserComplete complete) {
        // Marks use classExamMarkPath and classTeachmarksDataParser; the four-entry map from
        // classExamMark reaches the parser untouched.
        JsonHttpRequestEngine.httpGet(classExamMarkPath, params, new RequestResponseComplete() {
            @Override
            public void response(Response.ResponseStatus status, Object content) {
                if (content == null || !(content instanceof JSONObject)) {
                    complete.parserCompleteFail(new Response(Response.ResponseError.network_error));
                    return;
                }

                MarkDataParser.classTeachmarksDataParser(context, map, (JSONObject) content, complete);
            }
        });
    }

    /**
     * 从服务器获取考试科目情况
     *
     * @param params
     */
    private void getClassExamSubject(final HashMap map, RequestParams params, final DataParserComplete complete) {
        JsonHttpRequestEngine.httpGet(this.classExamSubjectPath, params, new RequestResponseComplete() {
            @Override
            public void response(Response.ResponseStatus status, Object content) {
                if (content == null || !(content instanceof JSONObject)) {
                    complete.parserCompleteFail(new Response(Response.ResponseError.network_error));
                    return;
                }

                MarkDataParser.classExamSubjectDataParser(context, map, (JSONObject) content, complete);
            }
        });
    }

    /**
     * 从缓存获取考试科目情况
     *
     * @param map
     * @param complete
     */
    private void getClassExamSubjectFromDB(HashMap map, DataParserComplete complete) {
        complete.parserCompleteSuccess(ClassPerPersistence.selectAllClassExamSubject(context, map));
    }

    /**
     * 从缓存获取学生成绩情况
     *
     * @param map
     * @param complete
     */
    private void getExamMarkFromDB(HashMap map, DataParserComplete complete) {
        complete.parserCompleteSuccess(ClassTeachMarkPersistence.selectAllTeachMark(context, map));
    }

    /**
     * 拉取考试列表
     *
     * @param yid
     */
    public void classExamList(final String yid, final DataParserComplete complete) {
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());      // 登录返回 code
        params.put("uid", cParams.getUid());        // 用户的uid
        params.put("yid", yid);                     // 学年
        // For the exam list the key is derived from the user id; classExamMark derives it from sid
        // and classExamSubject from cid.
        params.put("key", new KeyUtils().getKey(cParams.getUid()));      // 生成 key
        params.put("version", cParams.getVersion());

        // The anonymous HashMap subclass reads yid in its initializer, so yid must be final.
        getClassExamList(new HashMap() {{
            put("userid", cParams.getUid());
            put("yid", yid);
        }}, params, complete);
    }


    /**
     * 拉取成绩,学生考试情况
     *
     * @param cid
     */
    public void classExamMark(final String eid, final String cid, final String sid, final DataParserComplete complete) {
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());      // 登录返回 code
        params.put("cid", cid);
        params.put("eid", eid);
        params.put("sid", sid);
        // Example: classExamMark("e1", "c2", "s3", cb) sends cid=c2, eid=e1, sid=s3 and a key
        // derived from "s3". The parser then receives the map userid=current uid, cid=c2, eid=e1,
        // sid=s3.
        params.put("key", new KeyUtils().getKey(sid));      // 生成 key
        params.put("version", cParams.getVersion());

        getClassExamMark(new HashMap() {{
            put("userid", cParams.getUid());
            put("cid", cid);
            put("eid", eid);
            put("sid", sid);
        }}, params, complete);
    }

    /**
     * Fetches the subjects of exam eid in class cid; the key is derived from cid, and the parser
     * gets userid, eid and cid. complete need not be final here because it is passed straight on
     * and never captured.
     */
    public void classExamSubject(final String eid, final String cid, DataParserComplete complete) {
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());      // 登录返回 code
        params.put("cid", cid);                     // 班级id
        params.put("eid", eid);                     // 考试id
        params.put("key", new KeyUtils().getKey(cid));      // 生成 key
        params.put("version", cParams.getVersion());

        getClassExamSubject(new HashMap() {{
            put("userid", cParams.getUid());
            put("eid", eid);
            put("cid", cid);
        }}, params, complete);
    }


}
