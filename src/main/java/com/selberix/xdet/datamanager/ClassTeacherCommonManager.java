/*
 * Loads a teacher's class list and one class's student list from two server paths set at
 * construction, and passes each JSON reply to TeacherCommonDataParser. teachClassList and
 * classStudents build query parameters from the login data in CommonParams. Each hands them to a
 * private method that performs the asynchronous GET. A reply that is not a JSONObject ends as a
 * network_error failure on the caller's DataParserComplete; otherwise success or failure is left
 * to the parser. Two private readers answer from the local store synchronously, using the same
 * user and class keys.
 */
package com.selberix.xdet.datamanager;

import android.content.Context;

import com.selberix.common.network.JsonHttpRequestEngine;
import com.selberix.common.utils.KeyUtils;
import com.selberix.xdet.dataparser.TeacherCommonDataParser;
import com.selberix.xdet.dbmanager.ClassTeacherCommonPersistence;
import com.selberix.xdet.dbmanager.CommonPersistence;
import com.selberix.xdet.entity.CommonParams;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.interfaces.DataParserComplete;
import com.selberix.xdet.interfaces.RequestResponseComplete;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 师生通用接口和数据操作
 */
public class ClassTeacherCommonManager {

    Context context;
    private String teachclassPath;
    private String classStudentPath;
    CommonParams cParams;

    public ClassTeacherCommonManager(Context context, String teachclassPath, String classStudentPath, CommonParams cParams) {
        this.context = context;
        this.teachclassPath = teachclassPath;
        this.classStudentPath = classStudentPath;
        this.cParams = cParams;
    }

    /**
     * 从服务器获取指定班级的学生数据
     *
     * @param params
     * @param complete
     */
    private void getClassStudents(final HashMap map, RequestParams params, final DataParserComplete complete) {
        JsonHttpRequestEngine.httpGet(classStudentPath, params, new RequestResponseComplete() {
            @Override
            public void response(Response.ResponseStatus status, Object content) {
                // Only the body decides: a null or non-JSONObject body becomes network_error,
                // whatever the status says.
                if (content == null || !(content instanceof JSONObject)) {
                    complete.parserCompleteFail(new Response(Response.ResponseError.network_error));
                    return;
                }

                TeacherCommonDataParser.classTeacherStudentsDataParser(context, map, (JSONObject) content, complete);
            }
        });
    }

    /**
     * 从缓存获取指定班级的学生数据
     *
     * @param map
     * @param complete
     */
    private void getClassTeacherStudentFrom(final HashMap map, DataParserComplete complete) {
        // Calls back before returning, keyed by a userid/cid map of the kind the network path
        // hands to the parser.
        complete.parserCompleteSuccess(ClassTeacherCommonPersistence.selectAllClassStudent(context, map));
    }

    /**
     * 拉取教师班级数据
     *
     * @param params
     */
    private void getTeachClassList(RequestParams params, final DataParserComplete complete) {
        JsonHttpRequestEngine.httpGet(teachclassPath, params, new RequestResponseComplete() {
            @Override
            public void response(Response.ResponseStatus status, Object content) {
                if (content == null || !(content instanceof JSONObject)) {
                    complete.parserCompleteFail(new Response(Response.ResponseError.network_error));
                    return;
                }

                // Unlike the student path, this parser gets only the user id, not a map; the id is
                // read from CommonParams when the reply arrives.
                TeacherCommonDataParser.teachClassesDataParser(context, cParams.getUid(), (JSONObject) content, complete);
            }
        });
    }

    /**
     * 讲课老师班级接口，从缓存获取班级数据
     *
     * @param complete
     */
    private void getTeachClassesFromDB(DataParserComplete complete) {
        complete.parserCompleteSuccess(CommonPersistence.selectAllTeachClass(context, cParams.getUid()));
    }

    /**
     * 班级学生列表
     *
     * @param cid
     */
    public void classStudents(final String cid, final DataParserComplete complete) {
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());      // 登录返回 code
        params.put("cid", cid);
        // Here the key is derived from the class id, whereas teachClassList derives it from the
        // user id.
        params.put("key", new KeyUtils().getKey(cid));      // 生成 key
        params.put("version", cParams.getVersion());

        // The anonymous HashMap subclass captures cid, hence final; it pairs the current user with
        // the class so the parser receives both alongside the reply.
        getClassStudents(new HashMap() {{
            put("userid", cParams.getUid());
            put("cid", cid);
        }}, params, complete);
    }

    /**
     * 班级列表
     */
    public void teachClassList(final DataParserComplete complete) {
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());      // 登录返回 code
        params.put("uid", cParams.getUid());        // 用户UID
        params.put("key", new KeyUtils().getKey(cParams.getUid()));      // 生成 key
        params.put("version", cParams.getVersion());

        getTeachClassList(params, complete);

    }
}
