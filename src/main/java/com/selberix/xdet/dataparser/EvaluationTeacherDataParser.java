/*
 * Turns JSON replies from the teacher-evaluation requests into entity lists, stores most entries
 * locally, and reports the outcome through a DataParserComplete callback. Each list parser reads
 * the integer response code and continues only when ResponseStatus maps it to success. It then
 * walks the result array, builds one entity per element, and passes it to EvalTeacherPersistence
 * or EvaluationPersistence with the caller's context and key data. Finally it hands the collected
 * list to parserCompleteSuccess. A non-success code is wrapped in a Response for
 * parserCompleteFail, and a JSONException is reported as json_error; the methods share no state.
 */
package com.selberix.xdet.dataparser;

import android.content.Context;

import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.dbmanager.EvalTeacherPersistence;
import com.selberix.xdet.dbmanager.EvaluationPersistence;
import com.selberix.xdet.entity.EvaluateResult;
import com.selberix.xdet.entity.EvaluateTeacher;
import com.selberix.xdet.entity.Evaluation;
import com.selberix.xdet.entity.EvaluationOption;
import com.selberix.xdet.entity.EvaluationOption.EVOptionTYPE;
import com.selberix.xdet.entity.EvaluationOption.ObjectiveType;
import com.selberix.xdet.entity.ObjectiveResultItem;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.entity.Response.ResponseStatus;
import com.selberix.xdet.entity.SubjectiveResultItem;
import com.selberix.xdet.entity.TEvaluationOptionsItem;
import com.selberix.xdet.entity.TeachClass;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教师评价模块数据解析器
 */
public class EvaluationTeacherDataParser {
    //获取待评价教师列表解析器
    public static void evaluateTeachersDataParser(Context mContext, HashMap userInfo, JSONObject _result, DataParserComplete complete) {
        // Rows are stored one at a time inside the loop. If element 3 of 5 lacks a field, elements
        // 1 and 2 are already persisted, yet the callback still receives json_error and no list.
        try {
            ZBLog.e("evaluateTeachersDataParser",_result.toString());
            // getInt throws JSONException when the response key is missing or cannot be read as a
            // number, so that case ends in the catch block rather than the failure branch.
            int response = _result.getInt("response");
            if(ResponseStatus.valueOf(response) == ResponseStatus.success)
            {
                //请求成功
                List<EvaluateTeacher> evaluateList = new ArrayList<>();
                // A success reply whose result key is missing or not an array is reported as
                // json_error. An empty array skips the loop and passes an empty list to
                // parserCompleteSuccess.
                JSONArray resultArray = _result.getJSONArray("result");
                for (int i = 0; i < resultArray.length(); i++) {
                    JSONObject evaluateTeacher = resultArray.getJSONObject(i);
                    String uid = evaluateTeacher.getString("uid");
                    String teacher = evaluateTeacher.getString("teacher");
                    String gid = evaluateTeacher.getString("gid");
                    String tid = evaluateTeacher.getString("tid");
                    String tname = evaluateTeacher.getString("tname");
                    // no and status must be readable as integers. Any missing key aborts the whole
                    // parse, not just this element.
                    int no = evaluateTeacher.getInt("no");
                    int status = evaluateTeacher.getInt("status");

                    // The constructor takes status before no, the reverse of the order in which
                    // they are read above.
                    EvaluateTeacher evalTeacher = new EvaluateTeacher(uid ,teacher ,gid ,tid ,tname ,status,no);
                    // userInfo is forwarded untouched; what it must contain is decided by the
                    // persistence call.
                    EvalTeacherPersistence.insertEvalTeacher(mContext,userInfo,evalTeacher);
                    evaluateList.add(evalTeacher);
                }
                complete.parserCompleteSuccess(evaluateList);
            }
            else
            {
                //请求失败
                complete.parserCompleteFail(new Response(response));
            }

        } catch (JSONException e) {
            // Only JSONException is caught. A runtime exception from the persistence calls or the
            // enum lookups propagates to the caller, and no callback fires.
            ZBLog.e("evaluateTeachersDataParser",e.toString());
            complete.parserCompleteFail(new Response(ResponseError.json_error));
        }
    }

    //评价任务列表解析器
    public static void evaluationListDataParser(Context mContext, String userInfo, JSONObject _result, DataParserComplete complete){
        // userInfo is a String here, unlike the HashMap taken by the other parsers. It is passed
        // as-is to insertEvalList.
        try {
            ZBLog.e("evaluationListDataParser",_result.toString());
            int response = _result.getInt("response");
            if(ResponseStatus.valueOf(response) == ResponseStatus.success)
            {
                //请求成功
                List<Evaluation> evaluationList = new ArrayList<>();
                JSONArray resultArray = _result.getJSONArray("result");
                ZBLog.e("evaluationListDataParser",resultArray.toString());
                for (int i = 0; i < resultArray.length(); i++) {
                    JSONObject evaluateTeacher = resultArray.getJSONObject(i);
                    String id = evaluateTeacher.getString("id");
                    // The JSON name field becomes the evaluation's title, and enddate is stored as
                    // its period.
                    String title = evaluateTeacher.getString("name");
                    String period = evaluateTeacher.getString("enddate");
                    int no = evaluateTeacher.getInt("no");
                    int status = evaluateTeacher.getInt("status");

                    // Argument order is id, title, period, status, no; status precedes no here
                    // too.
                    Evaluation evaluation = new Evaluation(id,title,period,status,no);
                    EvaluationPersistence.insertEvalList(mContext,userInfo,evaluation);

                    evaluationList.add(evaluation);
                }
                complete.parserCompleteSuccess(evaluationList);
            }
            else
            {
                //请求失败
                complete.parserCompleteFail(new Response(response));
            }

        } catch (JSONException e) {
            ZBLog.e("evaluationListDataParser",e.toString());
            complete.parserCompleteFail(new Response(ResponseError.json_error));
        }
    }

    //评价项解析器
    public static void evaluationOptionsDataParser(Context mContext, HashMap displayInfo, JSONObject _result, DataParserComplete complete){
        // Unlike its neighbours this parser does not log the whole reply, only the result array
        // once the status check has passed.
        try {
            int response = _result.getInt("response");
            if(ResponseStatus.valueOf(response) == ResponseStatus.success)
            {
                //请求成功
                List<EvaluationOption> questionList = new ArrayList<>();
                JSONArray resultArray = _result.getJSONArray("result");
                ZBLog.e("evaluationOptionsDataParser",resultArray.toString());
                // Each question element carries a nested option array. The inner loop builds those
                // items first so they can be handed to the question's constructor.
                for (int j = 0; j < resultArray.length(); j++)
                {
                    JSONObject question = resultArray.getJSONObject(j);
                    String qid = question.getString("id");
                    String desc = question.getString("name");
                    // type and select stay raw ints until construction, where they are looked up
                    // as EVOptionTYPE and ObjectiveType.
                    int type = question.getInt("type");
                    int select = question.getInt("select");
                    int no = question.getInt("no");
                    String ostr = question.getString("content");

                    // A missing option key fails the entire parse. An empty array yields a
                    // question with an empty option list.
                    JSONArray option = question.getJSONArray("option");
                    List<TEvaluationOptionsItem> optionList = new ArrayList<>();
                    for (int i = 0; i < option.length(); i++)
                    {
                        JSONObject opt = option.getJSONObject(i);

                        String id = opt.getString("id");
                        String name = opt.getString("name");
                        int status = opt.getInt("status");
                        // The option's no is read as a String, while the question's no is read as
                        // an int; getString also accepts a numeric JSON value by converting it to
                        // text.
                        String nno = opt.getString("no");

                        TEvaluationOptionsItem optionsItem = new TEvaluationOptionsItem(id,name,nno,status);

                        optionList.add(optionsItem);
                    }

                    EvaluationOption evaluationOption = new EvaluationOption(
                            qid,
                            desc,
                            EVOptionTYPE.valueOf(type),
                            ObjectiveType.valueOf(select),
                            no,
                            ostr,
                            optionList);
                    // Only the question is passed to the store, with displayInfo. Its option items
                    // travel inside it, since no separate insert is made for them.
                    EvalTeacherPersistence.insertEvalOption(mContext,displayInfo,evaluationOption);
                    questionList.add(evaluationOption);
                }

                complete.parserCompleteSuccess(questionList);
            }
            else
            {
                //请求失败
                complete.parserCompleteFail(new Response(response));
            }

        } catch (JSONException e) {
            ZBLog.e("evaluationOptionsDataParser",e.toString());
            complete.parserCompleteFail(new Response(ResponseError.json_error));
        }
    }

    //教师班级解析器
    public static void evaluationTeachClassesDataParser(Context mContext, HashMap info, JSONObject _result, DataParserComplete complete){
        // Logging happens before the try block, so the raw reply is logged even when parsing later
        // fails.
        ZBLog.e("evaluationTeachClassesDataParser",_result.toString());
        try {
            int response = _result.getInt("response");
            if(ResponseStatus.valueOf(response) == ResponseStatus.success)
            {
                //请求成功
                List<TeachClass> teachClasses = new ArrayList<>();
                JSONArray resultArray = _result.getJSONArray("result");
                for (int j = 0; j < resultArray.length(); j++) {
                    JSONObject teachClass = resultArray.getJSONObject(j);

                    String id = teachClass.getString("id");
                    String name = teachClass.getString("name");
                    // The JSON no field is held in a variable named on and becomes the class's
                    // third constructor argument.
                    int on = teachClass.getInt("no");

                    TeachClass teachClass1 = new TeachClass(id ,name ,on);
                    // Classes parsed here go to EvaluationPersistence, a different store from the
                    // one the score parsers use for the same TeachClass type.
                    EvaluationPersistence.insertEvalClass(mContext,info,teachClass1);
                    teachClasses.add(teachClass1);
                }

                complete.parserCompleteSuccess(teachClasses);
            }
            else
            {
                //请求失败
                complete.parserCompleteFail(new Response(response));
            }

        } catch (JSONException e) {
            ZBLog.e("evaluationTeachClassesDataParser",e.toString());
            complete.parserCompleteFail(new Response(ResponseError.json_error));
        }
    }

    //教师客观评价结果
    public static void objectiveEvaluateResultsDataParser(Context mContext, HashMap info, JSONObject _result, DataParserComplete complete){
        // Each result element is one evaluation item keyed by pid, with a nested option array of
        // per-option rates.
        ZBLog.e("objectiveEvaluateResultsDataParser",_result.toString());

        try {
            int response = _result.getInt("response");
            if(ResponseStatus.valueOf(response) == ResponseStatus.success)
            {
                //请求成功
                List<EvaluateResult> evaluateResultList = new ArrayList<>();

                JSONArray resultArray = _result.getJSONArray("result");
                for (int j = 0; j < resultArray.length(); j++) {
                    JSONObject evaluate = resultArray.getJSONObject(j);
                    String id = evaluate.getString("pid");
                    String name = evaluate.getString("name");
                    int no = evaluate.getInt("no");

                    // Every option contributes oid, name and rate. rate is kept as text exactly as
                    // sent, with no numeric conversion.
                    JSONArray option = evaluate.getJSONArray("option");
                    List<ObjectiveResultItem> objectiveResultItemList = new ArrayList<>();

                    for (int i = 0; i < option.length(); i++) {
                        JSONObject item = option.getJSONObject(i);
                        String oid = item.getString("oid");
                        String tname = item.getString("name");
                        String rate = item.getString("rate");
                        int nno = evaluate.getInt("no");

                        ObjectiveResultItem objectiveResultItem = new ObjectiveResultItem(nno,oid,tname,rate);
                        objectiveResultItemList.add(objectiveResultItem);
                    }

                    // The item list is attached before the store call, so the stored result
                    // already holds all of its options.
                    EvaluateResult evaluateResult = new EvaluateResult(id,name,no,objectiveResultItemList);
                    EvaluationPersistence.insertEvalObjResult(mContext,info,evaluateResult);
                    evaluateResultList.add(evaluateResult);
                }
                complete.parserCompleteSuccess(evaluateResultList);

            }
            else
            {
                //请求失败
                complete.parserCompleteFail(new Response(response));
            }

        } catch (JSONException e) {
            ZBLog.e("evaluationTeachClassesDataParser",e.toString());
            complete.parserCompleteFail(new Response(ResponseError.json_error));
        }

    }

    //提交对教师评价
    public static void postEvaluateTeacherResult(JSONObject _result, DataParserComplete complete){
        // Only the status code is examined; any result body in the reply is ignored. Nothing is
        // logged or stored.
        try {
            int response = _result.getInt("response");
            if(ResponseStatus.valueOf(response) == ResponseStatus.success)
            {
                //请求成功
                complete.parserCompleteSuccess("success");
            }
            else
            {
                //请求失败
                complete.parserCompleteFail(new Response(response));
            }
        } catch (JSONException e) {
            complete.parserCompleteFail(new Response(ResponseError.json_error));
        }

    }

    //主观评价结果
    public static void subjectiveEvaluateResultsDataParser(JSONObject _result, DataParserComplete complete){
        // Nothing is stored locally, and the reply is logged only on a JSON error.
        try {
            int response = _result.getInt("response");
            if(ResponseStatus.valueOf(response) == ResponseStatus.success)
            {
                //请求成功
                List<EvaluateResult> evaluateResultList = new ArrayList<>();

                JSONArray resultArray = _result.getJSONArray("result");
                for (int i = 0; i < resultArray.length(); i++) {
                    JSONObject resultObject = resultArray.getJSONObject(i);
                    // The entry's identifier is read from id here, whereas the objective parser
                    // reads pid.
                    String pid = resultObject.getString("id");
                    String name = resultObject.getString("name");
                    int no = resultObject.getInt("no");

                    // data holds the free-text answers for the entry. Each element contributes
                    // only its content string.
                    JSONArray dataArray = resultObject.getJSONArray("data");
                    List<SubjectiveResultItem> subjectiveResultItemList = new ArrayList<>();
                    for (int j = 0; j < dataArray.length(); j++) {
                        JSONObject dataObject = dataArray.getJSONObject(j);
                        String content = dataObject.getString("content");
                        int nno = resultObject.getInt("no");
                        SubjectiveResultItem item = new SubjectiveResultItem(nno,content);
                        subjectiveResultItemList.add(item);
                    }
                    // The same EvaluateResult type is built here with SubjectiveResultItem
                    // entries, while the objective parser fills it with ObjectiveResultItem
                    // entries.
                    EvaluateResult obj = new EvaluateResult(pid,name,no,subjectiveResultItemList);
                    evaluateResultList.add(obj);
                }

                complete.parserCompleteSuccess(evaluateResultList);
            }
            else
            {
                //请求失败
                complete.parserCompleteFail(new Response(response));
            }

        } catch (JSONException e) {
            ZBLog.e("evaluationTeachClassesDataParser",e.toString());
            complete.parserCompleteFail(new Response(ResponseError.json_error));
        }
    }
}
