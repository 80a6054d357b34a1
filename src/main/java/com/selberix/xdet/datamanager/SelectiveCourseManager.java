/*
 * Builds and sends the course-selection requests for one user to server paths fixed at
 * construction. Each public method fills a new RequestParams with code, uid, key and version taken
 * from cParams, adds its own ids, then calls a private helper. That helper sends an HTTP GET or
 * POST through JsonHttpRequestEngine, with a callback made for that one endpoint. The callback
 * holds the caller's DataParserComplete: a JSONObject reply goes to the matching
 * SelectiveCourseDataParser method, and any other reply is reported as network_error. The three
 * private FromDB helpers answer at once from ChooseTablePersistence, with no network call.
 */
package com.selberix.xdet.datamanager;

import android.content.Context;

import com.selberix.common.network.JsonHttpRequestEngine;
import com.selberix.common.utils.KeyUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.dbmanager.ChooseTablePersistence;
import com.selberix.xdet.entity.CommonParams;
import com.selberix.xdet.interfaces.DataParserComplete;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

/**
 * 选课
 *
 */
public class SelectiveCourseManager {
    /**
     * Package-private so that SelectableCourseInfoCallback, SelectiveCourseListCallback and
     * SelectiveCourseSeatCallback can read it when a reply arrives. It is also passed to every
     * ChooseTablePersistence query.
     */
    Context context;
    private String selectiveCourseListPath; //选修课目录
    private String selectiveCourseSeatPath; //选修课剩余座位数
    private String courseInfoPath; //选修课课表
    private String submitSelectionPath; //提交选课志愿(网络)
    private String submitSelectionPathDelete; //提交选课志愿(网络 删除)
    private String confirmSelectionPath; //确认选课(网络)
    private String scoreChooseTablePath;//绩点选课志愿表(网络)
    private String allScoreChoosePath;//绩点选修课目录
    private String submitScoreChoosePath; //提交绩点选课志愿(网络)
    private String modelChooseTablePath;//模块选课志愿表(网络)
    private String allModelChoosePath;//模块选修课目录
    private String submitModelChoosePath; //提交模块选课志愿(网络)


    /**
     * Source of code, uid and version for every request. Its uid also seeds the key and is the
     * user id for local lookups. It is package-private because SelectiveCourseListCallback reads
     * getUid from it.
     */
    CommonParams cParams;
    /**
     * Stores each path in the field of the same name, checking nothing. If cParams is null, every
     * public method throws NullPointerException at its first getCode call.
     */
    public SelectiveCourseManager(Context context, String selectiveCourseListPath, String selectiveCourseSeatPath, String courseInfoPath, String submitSelectionPath, String submitSelectionPathDelete, String confirmSelectionPath, String scoreChooseTablePath, String allScoreChoosePath, String submitScoreChoosePath, String modelChooseTablePath, String allModelChoosePath, String submitModelChoosePath, CommonParams cParams) {
        this.context = context;
        this.selectiveCourseListPath = selectiveCourseListPath;
        this.selectiveCourseSeatPath = selectiveCourseSeatPath;
        this.courseInfoPath = courseInfoPath;
        this.submitSelectionPath = submitSelectionPath;
        this.submitSelectionPathDelete = submitSelectionPathDelete;
        this.confirmSelectionPath = confirmSelectionPath;
        this.scoreChooseTablePath = scoreChooseTablePath;
        this.allScoreChoosePath = allScoreChoosePath;
        this.submitScoreChoosePath = submitScoreChoosePath;
        this.modelChooseTablePath = modelChooseTablePath;
        this.allModelChoosePath = allModelChoosePath;
        this.submitModelChoosePath = submitModelChoosePath;
        this.cParams = cParams;
    }

    /**
     *  获取全部绩点志愿
     * @param params
     * @param listener
     */
    private void getAllScoreChoose(RequestParams params,DataParserComplete listener){
        // A read, so it is sent as GET. Submit, delete and confirm go out as POST.
        JsonHttpRequestEngine.httpGet(allScoreChoosePath, params, new AllScoreChooseCallback(this,listener));
    }

    /**
     * 获取绩点志愿表
     * @param params
     * @param listener
     */
    private void getScoreChooseTable(RequestParams params,DataParserComplete listener){
        JsonHttpRequestEngine.httpGet(scoreChooseTablePath, params, new ScoreChooseTableCallback(this,listener));
    }

    /**
     * 获取本地选修课目录
     * @param listener
     */
    private void getCourseFromDB(final DataParserComplete listener) {
        // Runs at once on the caller's thread. It always calls parserCompleteSuccess with whatever
        // ChooseTablePersistence returns for the current uid, so there is no failure callback on
        // this path.
        listener.parserCompleteSuccess(ChooseTablePersistence.selectAllCourse(context, cParams.getUid()));
    }

    /**
     * 网络获取选修课目录
     *
     * @param params
     * @param listener
     */
    private void getSelectCousreList(RequestParams params, final DataParserComplete listener) {
        // This callback takes no ids. It reads the context and uid back from this manager when the
        // reply comes.
        JsonHttpRequestEngine.httpGet(selectiveCourseListPath, params, new SelectiveCourseListCallback(this, listener));
    }

    /**
     * 获取本地选修课课表
     *
     * @param idMap
     * @param listener
     */
    private void getCourseInfoFromDB(HashMap<String, String> idMap, final DataParserComplete listener) {
        // Synchronous and success-only, like getCourseFromDB. The idMap picks which stored course
        // info is returned.
        listener.parserCompleteSuccess(ChooseTablePersistence.selectCouseInfo(context, idMap));
    }

    /**
     * 网络获取选修课课表
     *
     * @param idMap
     * @param params
     * @param listener
     */
    private void getSelectableCourseList(HashMap<String, String> idMap, RequestParams params, final DataParserComplete listener) {
        // The idMap rides along in the callback and reaches the parser with the JSON reply. It is
        // never sent to the server; only params are.
        JsonHttpRequestEngine.httpGet(courseInfoPath, params, new SelectableCourseInfoCallback(this, idMap, listener));
    }

    /**
     * 获取本地座位数
     *
     * @param idMap
     * @param listener
     */
    private void getCourseSeatFromDB(HashMap<String, String> idMap, final DataParserComplete listener) {
        // Synchronous. It reports stored seat counts for the ids in idMap through
        // parserCompleteSuccess.
        listener.parserCompleteSuccess(ChooseTablePersistence.selectAllCourseSeat(context, idMap));
    }

    /**
     * 网络获取剩余座位数
     *
     * @param idMap
     * @param params
     * @param listener
     */
    private void getSelectiveCourseSeat(HashMap<String, String> idMap, RequestParams params, final DataParserComplete listener) {
        // The callback receives idMap so that the seat parser can match the reply to the eid and
        // gid it was made for.
        JsonHttpRequestEngine.httpGet(selectiveCourseSeatPath, params, new SelectiveCourseSeatCallback(this, idMap, listener));
    }


    /**
     * 提交志愿选修课选选项
     *
     * @param params
     * @param listener
     */
    private void postSelectiveCourseOption(RequestParams params, DataParserComplete listener) {
        // POST, because it changes server state. The reply is judged by
        // SelectiveCourseDataParser.submitSelectiveCourseOption.
        JsonHttpRequestEngine.httpPost(submitSelectionPath, params, new SubmitSelectiveOptionCallback(this, listener));
    }

    /**
     * 提交移除志愿选修课选选项
     *
     * @param params
     * @param listener
     */
    private void postSelectiveCourseOptionDelete(RequestParams params, DataParserComplete listener) {
        // Sent to its own path, with a callback separate from the add request, so the two replies
        // are parsed differently.
        JsonHttpRequestEngine.httpPost(submitSelectionPathDelete, params, new SubmitSelectiveOptionDeleteCallback(this, listener));
    }

    /**
     * 确认选课
     *
     * @param params
     * @param listener
     */
    private void confimSelectiveCourse(RequestParams params, DataParserComplete listener) {
        // The method name differs from the public confirmSelectiveCourse only by spelling. The
        // public one builds the params and calls this one.
        JsonHttpRequestEngine.httpPost(confirmSelectionPath, params, new ConfirmSelectiveCourseCallback(this, listener));
    }

    /**
     * 提交绩点志愿
     * @param params
     * @param listener
     */
    private void postScoreChoose(RequestParams params, DataParserComplete listener) {
        // POST to submitScoreChoosePath. The reply goes to
        // SelectiveCourseDataParser.submitScoreChoose.
        JsonHttpRequestEngine.httpPost(submitScoreChoosePath, params, new SubmitScoreChooseCallback(this, listener));
    }

    /**
     * 获取全部模块志愿
     * @param params
     * @param listener
     */
    private void getAllModelChoose(RequestParams params, DataParserComplete listener){
        // GET to allModelChoosePath. The reply is parsed by allModelChooseDataParser.
        JsonHttpRequestEngine.httpGet(allModelChoosePath,params,new AllModelChooseCallback(this,listener));
    }

    /**
     * 获取模块志愿表
     * @param params
     * @param listener
     */
    private void getModelChooseTable(RequestParams params,DataParserComplete listener){
        // GET to modelChooseTablePath. The reply is parsed by modelChooseTableDataParser.
        JsonHttpRequestEngine.httpGet(modelChooseTablePath,params,new ModelChooseTableCallback(this,listener));
    }

    /**
     * 提交模块志愿
     * @param params
     * @param listener
     */
    private void postModelChoose(RequestParams params, DataParserComplete listener) {
        // POST to submitModelChoosePath. The reply is parsed by
        // SelectiveCourseDataParser.submitModelChoose.
        JsonHttpRequestEngine.httpPost(submitModelChoosePath, params, new SubmitModelChooseCallback(this, listener));
    }


    /**
     * 获取绩点选修课
     * @param eid
     * @param listener
     */
    public void allScoreChoose(String eid,DataParserComplete listener){
        // A new RequestParams on each call, so two requests in flight never share or overwrite
        // parameters.
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("uid", cParams.getUid());
        params.put("eid", eid);
        // The key is worked out again from the uid on each call, through a new KeyUtils instance.
        params.put("key", new KeyUtils().getKey(cParams.getUid()));
        params.put("version", cParams.getVersion());
        // Logs the endpoint path at error level as a trace. It has no effect on the request.
        ZBLog.e("allScoreChoose",allScoreChoosePath);
        getAllScoreChoose(params, listener);
    }

    /**
     * 获取绩点志愿表
     * @param eid
     * @param listener
     */
    public void scoreChooseTable(String eid,DataParserComplete listener){
        // Same parameter set as allScoreChoose: code, uid, eid, key, version. Only the path and
        // the callback differ.
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("uid", cParams.getUid());
        params.put("eid", eid);
        params.put("key", new KeyUtils().getKey(cParams.getUid()));
        params.put("version", cParams.getVersion());
        ZBLog.e("scoreChooseTable",scoreChooseTablePath);
        getScoreChooseTable(params, listener);
    }

    /**
     * 获取选修课目录
     *
     * @param listener
     */
    public void selectiveCourselist(DataParserComplete listener) {
        // The one read sent without an eid. The user id reaches the parser through the callback,
        // which reads cParams.getUid().
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("uid", cParams.getUid());
        params.put("key", new KeyUtils().getKey(cParams.getUid()));
        params.put("version", cParams.getVersion());
        getSelectCousreList(params, listener);
    }

    /**
     * 获取选修课课表
     *
     * @param eid
     * @param gid
     * @param wid
     * @param pid
     * @param listener
     */
    public void selectableCourseInfo(String eid, String gid, String wid, String pid, final DataParserComplete listener) {
        // For example, selectableCourseInfo("e1","g1","w1","p1", l) sends code, uid, eid=e1,
        // gid=g1, wid=w1, pid=p1, key and version. It also builds idMap {userid=uid, eid=e1,
        // gid=g1, wid=w1, pid=p1} for the callback.
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("uid", cParams.getUid());
        params.put("eid", eid);
        params.put("gid", gid);
        params.put("wid", wid);
        params.put("pid", pid);
        params.put("key", new KeyUtils().getKey(cParams.getUid()));
        params.put("version", cParams.getVersion());
        ZBLog.e("selectableCourseInfo", courseInfoPath);
        // The idMap uses the key userid instead of uid. It is never sent to the server; it goes
        // only to the callback and parser.
        HashMap<String, String> idMap = new HashMap<String, String>();
        idMap.put("userid", cParams.getUid());
        idMap.put("eid", eid);
        idMap.put("gid", gid);
        idMap.put("wid", wid);
        idMap.put("pid", pid);
        getSelectableCourseList(idMap, params, listener);
    }

    /**
     * 获取剩余座位数
     *
     * @param eid
     * @param pid
     * @param listener
     */
    public void selectiveCourseSeats(String eid, String pid, DataParserComplete listener) {
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("uid", cParams.getUid());
        params.put("eid", eid);
        // The pid argument is sent under the name gid, and the same value is stored as gid in
        // idMap. No separate gid is taken.
        params.put("gid", pid);
        params.put("key", new KeyUtils().getKey(cParams.getUid()));
        params.put("version", cParams.getVersion());
        HashMap<String, String> idMap = new HashMap<String, String>();
        idMap.put("userid", cParams.getUid());
        idMap.put("eid", eid);
        idMap.put("gid", pid);
        getSelectiveCourseSeat(idMap, params, listener);
    }

    /**
     * 提交选课志愿
     *
     * @param eid
     * @param gid
     * @param cid
     * @param content
     * @param listener
     */
    public void submitSelectiveOptions(String eid, String gid, String cid, String content, final DataParserComplete listener) {
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("uid", cParams.getUid());
        params.put("eid", eid);
        params.put("gid", gid);
        params.put("cid", cid);
        // The content argument is sent under the parameter name score.
        params.put("score", content);
        params.put("key", new KeyUtils().getKey(cParams.getUid()));
        params.put("version", cParams.getVersion());
        postSelectiveCourseOption(params, listener);
    }

    /**
     * 提交选课志愿 删除
     *
     * @param eid
     * @param rid
     * @param listener
     */
    public void submitSelectiveOptionsDelete(String eid, String rid, final DataParserComplete listener) {
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("uid", cParams.getUid());
        params.put("eid", eid);
        // rid names the entry to remove. No gid or cid is sent, unlike the submit request.
        params.put("rid", rid);
        params.put("key", new KeyUtils().getKey(cParams.getUid()));
        params.put("version", cParams.getVersion());
        ZBLog.e("submitSelectiveOptionsDelete", submitSelectionPathDelete);
        postSelectiveCourseOptionDelete(params, listener);
    }

    /**
     * 确认选课
     *
     * @param eid
     * @param listener
     */
    public void confirmSelectiveCourse(String eid, final DataParserComplete listener) {
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("uid", cParams.getUid());
        params.put("eid", eid);
        params.put("key", new KeyUtils().getKey(cParams.getUid()));
        params.put("version", cParams.getVersion());
        // Sends eid with the common fields only. The outcome comes back through
        // ConfirmSelectiveCourseCallback.
        confimSelectiveCourse(params, listener);
    }

    /**
     * 提交绩点志愿
     * @param eid
     * @param jsonData
     * @param listener
     */
    public void submitScoreChoose(String eid, String jsonData, DataParserComplete listener){
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("uid", cParams.getUid());
        params.put("eid", eid);
        // jsonData is sent as given, as one string field named json, with no parsing or checking
        // here.
        params.put("json", jsonData);
        params.put("key", new KeyUtils().getKey(cParams.getUid()));
        params.put("version", cParams.getVersion());
        ZBLog.e("submitSelectiveOptionsDelete", submitScoreChoosePath);
        postScoreChoose(params, listener);
    }

    /**
     * 获取模块志愿目录
     * @param eid
     * @param listener
     */
    public void allModelChoose(String eid, DataParserComplete listener){
        // Same parameters as allScoreChoose, but sent to allModelChoosePath with
        // AllModelChooseCallback.
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("uid", cParams.getUid());
        params.put("eid", eid);
        params.put("key", new KeyUtils().getKey(cParams.getUid()));
        params.put("version", cParams.getVersion());
        ZBLog.e("allModelChoose", allScoreChoosePath);
        getAllModelChoose(params, listener);
    }

    /**
     * 获取模块志愿表
     * @param eid
     * @param listener
     */
    public void modelChooseTable(String eid,DataParserComplete listener){
        // Same parameter set as scoreChooseTable. The request goes to modelChooseTablePath.
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("uid", cParams.getUid());
        params.put("eid", eid);
        params.put("key", new KeyUtils().getKey(cParams.getUid()));
        params.put("version", cParams.getVersion());
        ZBLog.e("modelChooseTable", scoreChooseTablePath);
        getModelChooseTable(params, listener);
    }

    /**
     * 提交模块志愿
     * @param eid
     * @param jsonData
     * @param listener
     */
    public void submitModelChoose(String eid, String jsonData,DataParserComplete listener){
        RequestParams params = new RequestParams();
        params.put("code", cParams.getCode());
        params.put("uid", cParams.getUid());
        params.put("eid", eid);
        // jsonData goes under the name list here, whereas submitScoreChoose sends its data under
        // json.
        params.put("list", jsonData);
        params.put("key", new KeyUtils().getKey(cParams.getUid()));
        params.put("version", cParams.getVersion());
        ZBLog.e("submitModelChoose",submitModelChoosePath);
        postModelChoose(params,listener);
    }
}
