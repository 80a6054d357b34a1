/*
 * Parses evaluation-related JSON replies for classes, students, evaluations, subjects, options and
 * results, and reports each outcome through a DataParserComplete callback. Each method checks the
 * integer under RESPONSE and builds entities from RESULT on success; otherwise it passes the raw
 * code in a Response. A JSONException becomes a json_error Response. Every parser except
 * postEvaluationResultDataParser stores entities as it builds them, through
 * EvalStudentPersistence, ClassEvalStudentPersistence or MyEvaluationPersistence. The HashMap or
 * String key passed in is forwarded unchanged to that store, tying the stored rows to their
 * parent.
 */
package com.selberix.xdet.dataparser;

import android.content.Context;

import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.dbmanager.ClassEvalStudentPersistence;
import com.selberix.xdet.dbmanager.EvalStudentPersistence;
import com.selberix.xdet.dbmanager.MyEvaluationPersistence;
import com.selberix.xdet.entity.EvaluatedStudent;
import com.selberix.xdet.entity.Evaluation;
import com.selberix.xdet.entity.EvaluationClass;
import com.selberix.xdet.entity.EvaluationOption;
import com.selberix.xdet.entity.EvaluationOption.EVOptionTYPE;
import com.selberix.xdet.entity.EvaluationOption.ObjectiveType;
import com.selberix.xdet.entity.EvaluationSubject;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.entity.Response.ResponseStatus;
import com.selberix.xdet.entity.SEvaluationOptionsItem;
import com.selberix.xdet.entity.StudentEvaluationResult;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对学生端的信息进行json数据解析
 * 
 */
public class EvaluationStudentDataParser {
	/**
	 * JSON keys shared by every parser here: RESPONSE holds the status code and RESULT the payload
	 * array or object.
	 */
	private static final String RESPONSE = "response";
	private static final String RESULT = "result";

	/**
	 * 班级请求参数
	 * 
	 * @param termYearId
	 */
	public static void evaluationClassesDataParser(Context context, HashMap termYearId, JSONObject source,DataParserComplete parsercomplete) {

		// Reads id, name, gid and no for each class. The termYearId map goes unchanged to
		// EvalStudentPersistence.insertEvalClass with every class, so all classes in one reply are
		// filed under the same key. Rows are inserted one by one, so a bad later entry leaves
		// earlier classes stored while the callback receives only the failure.
		try {

			ZBLog.e("evaluationClassesDataParser", "老师所带的班级：" + source.toString());

			int response = source.getInt(RESPONSE);
			// Only success continues. The failure Response receives the raw integer, not the enum.
			ResponseStatus status = ResponseStatus.valueOf(response);
			if (status == ResponseStatus.success) {
				ArrayList<EvaluationClass> classes = new ArrayList<EvaluationClass>();
				JSONArray array = source.getJSONArray(RESULT);
				for (int i = 0; i < array.length(); i++) {
					JSONObject objClass = array.getJSONObject(i);
					String classId = objClass.getString("id");
					String className = objClass.getString("name");
					String classGId = objClass.getString("gid");
					int classNo = objClass.getInt("no");

					EvaluationClass m_class = new EvaluationClass(classId,
							className, classNo, classGId);
					// Stored before being added to the list, so storage order matches the server's
					// array order.
					EvalStudentPersistence.insertEvalClass(context, termYearId, m_class);
					
					classes.add(m_class);
				}
				parsercomplete.parserCompleteSuccess(classes);
			} else {
				parsercomplete.parserCompleteFail(new Response(response));
			}

		} catch (JSONException e) {
			ZBLog.e("evaluationClassesDataParser", e.toString());
			parsercomplete.parserCompleteFail(new Response(ResponseError.json_error));
		}

	}

	/**
	 * (班主任)班级请求参数
	 * 
	 * @param termYearId
	 */
	public static void classEvaluationClassesDataParser(Context context, HashMap termYearId, JSONObject source,DataParserComplete parsercomplete) {

		// Same fields and flow as evaluationClassesDataParser, but rows go to
		// ClassEvalStudentPersistence, which keeps these classes in a separate store. It also logs
		// under the same tag, so log lines alone do not tell the two apart.
		try {

			ZBLog.e("evaluationClassesDataParser", "班主任评价的班级：" + source.toString());

			int response = source.getInt(RESPONSE);
			ResponseStatus status = ResponseStatus.valueOf(response);
			if (status == ResponseStatus.success) {
				ArrayList<EvaluationClass> classes = new ArrayList<EvaluationClass>();
				JSONArray array = source.getJSONArray(RESULT);
				for (int i = 0; i < array.length(); i++) {
					JSONObject objClass = array.getJSONObject(i);
					String classId = objClass.getString("id");
					String className = objClass.getString("name");
					String classGId = objClass.getString("gid");
					int classNo = objClass.getInt("no");

					EvaluationClass m_class = new EvaluationClass(classId,
							className, classNo, classGId);
					ClassEvalStudentPersistence.insertEvalClass(context,
							termYearId, m_class);

					classes.add(m_class);
				}
				parsercomplete.parserCompleteSuccess(classes);
			} else {
				parsercomplete.parserCompleteFail(new Response(response));
			}

		} catch (JSONException e) {
			ZBLog.e("evaluationClassesDataParser", e.toString());
			parsercomplete.parserCompleteFail(new Response(ResponseError.json_error));
		}

	}

	/**
	 * 学生请求参数
	 * 
	 * @param classId
	 */
	public static void evaluatedStudentsDataParser(Context context, HashMap classId, JSONObject source,DataParserComplete parsercomplete) {

		// Logs nothing until the status is success, and then only the result array, so a failed
		// reply leaves no trace of its body. Each student's level and score are kept as strings,
		// exactly as sent.
		try {
			int response = source.getInt(RESPONSE);
			ResponseStatus status = ResponseStatus.valueOf(response);
			if (status == ResponseStatus.success) {
				ArrayList<EvaluatedStudent> students = new ArrayList<EvaluatedStudent>();
				JSONArray array = source.getJSONArray(RESULT);
				ZBLog.e("evaluatedStudentsDataParser", "已评学生列表" + array.toString());
				for (int i = 0; i < array.length(); i++) {
					JSONObject objStudent = array.getJSONObject(i);
					String studentId = objStudent.getString("id");
					String level = objStudent.getString("level");
					String score = objStudent.getString("score");

					EvaluatedStudent student = new EvaluatedStudent(studentId,
							level, score);
					EvalStudentPersistence.insertEvalStudent(context, classId, student);

					students.add(student);
				}
				parsercomplete.parserCompleteSuccess(students);

			} else {
				parsercomplete.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {

			ZBLog.e("evaluationClassesDataParser", e.toString());
			parsercomplete.parserCompleteFail(new Response(ResponseError.json_error));
		}

	}

	/**
	 * 学生评分情况请求参数
	 */
	public static void evaluatedStudentsDetailDataParser(Context context, HashMap studentId, JSONObject source,DataParserComplete parsercomplete) {

		// Each entry pairs "pid", used as the option id, with "oid", stored as the score. Every
		// pair is persisted, but the returned HashMap keeps one value per option id. If two
		// entries share pid p1 with oid a and then b, both inserts run and the map ends with p1
		// mapped to b.
		try {

			ZBLog.e("evaluatedStudentsDetalisDataParser", "已评学生详情数据："
					+ source.toString());

			int response = source.getInt(RESPONSE);
			ResponseStatus status = ResponseStatus.valueOf(response);
			if (status == ResponseStatus.success) {
				HashMap<String, String> evalInfo = new HashMap<String, String>();
				JSONArray array = source.getJSONArray(RESULT);
				for (int i = 0; i < array.length(); i++) {
					JSONObject objClass = array.getJSONObject(i);
					String optionId = objClass.getString("pid");
					String score = objClass.getString("oid");
					
					EvalStudentPersistence.insertEvalStudentDetails(context, studentId, optionId, score);
					
					evalInfo.put(optionId, score);
				}
				parsercomplete.parserCompleteSuccess(evalInfo);
			} else {
				parsercomplete.parserCompleteFail(new Response(response));
			}

		} catch (JSONException e) {
			ZBLog.e("evaluationClassesDataParser", e.toString());
			parsercomplete.parserCompleteFail(new Response(ResponseError.json_error));
		}

	}

	/**
	 * 评价列表请求参数
	 * 
	 * @param classId
	 */
	public static void evaluationListDataParser(Context context, String classId, JSONObject source,DataParserComplete parsercomplete) {
		// Logging happens before the try, so the raw reply is logged even when parsing fails. Each
		// evaluation keeps its end date as a string, and the constructor receives its status
		// before no.
		ZBLog.e("evaluationListDataParser", source.toString());
		try {
			int response = source.getInt(RESPONSE);
			ResponseStatus status = ResponseStatus.valueOf(response);
			if (ResponseStatus.success == status) {
				ArrayList<Evaluation> evaluations = new ArrayList<Evaluation>();
				JSONArray array = source.getJSONArray(RESULT);
				for (int i = 0; i < array.length(); i++) {
					JSONObject classNameId = array.getJSONObject(i);
					String evaluationListId = classNameId.getString("id");
					String evaluationListName = classNameId.getString("name");
					String endDate = classNameId.getString("enddate");
					int no = classNameId.getInt("no");
					// Named status1 because status already holds the reply-level ResponseStatus;
					// this one is the per-evaluation integer.
					int status1 = classNameId.getInt("status");
					
					Evaluation evaluation = new Evaluation(evaluationListId,
							evaluationListName, endDate, status1, no);
					EvalStudentPersistence.insertEvalList(context, classId, evaluation);
					
					evaluations.add(evaluation);
				}
				parsercomplete.parserCompleteSuccess(evaluations);
			} else {
				parsercomplete.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			ZBLog.e("evaluationListDataParser", e.toString());
			parsercomplete.parserCompleteFail(new Response(ResponseError.json_error));
		}

	}

	/**
	 * (班主任)评价列表请求参数
	 * 
	 * @param classId
	 */
	public static void classEvaluationListDataParser(Context context, String classId, JSONObject source,DataParserComplete parsercomplete) {
		// Mirrors evaluationListDataParser field for field. Only the store differs:
		// ClassEvalStudentPersistence instead of EvalStudentPersistence, keyed by the same classId
		// string.
		ZBLog.e("evaluationListDataParser", source.toString());
		try {
			int response = source.getInt(RESPONSE);
			ResponseStatus status = ResponseStatus.valueOf(response);
			if (ResponseStatus.success == status) {
				ArrayList<Evaluation> evaluations = new ArrayList<Evaluation>();
				JSONArray array = source.getJSONArray(RESULT);
				for (int i = 0; i < array.length(); i++) {
					JSONObject classNameId = array.getJSONObject(i);
					String evaluationListId = classNameId.getString("id");
					String evaluationListName = classNameId.getString("name");
					String endDate = classNameId.getString("enddate");
					int no = classNameId.getInt("no");
					int status1 = classNameId.getInt("status");
					
					Evaluation evaluation = new Evaluation(evaluationListId,
							evaluationListName, endDate, status1, no);
					ClassEvalStudentPersistence.insertEvalList(context, classId, evaluation);
					
					evaluations.add(evaluation);
				}
				parsercomplete.parserCompleteSuccess(evaluations);
			} else {
				parsercomplete.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			ZBLog.e("evaluationListDataParser", e.toString());
			parsercomplete.parserCompleteFail(new Response(ResponseError.json_error));
		}

	}

	/**
	 * 获取学生评价科目的请求
	 * 
	 * @param evaluationListId
	 */
	public static void evaluationSubjectsDataParser(Context context, HashMap evaluationListId, JSONObject source,DataParserComplete parsercomplete) {

		// Subjects carry id, name, gid and no, but the constructor order is id, gid, name, no, so
		// gid and name must not be swapped. Each subject is stored through MyEvaluationPersistence
		// under the evaluationListId map before the list is returned.
		try {
			int response = source.getInt(RESPONSE);
			ResponseStatus status = ResponseStatus.valueOf(response);
			if (ResponseStatus.success == status) {
				ArrayList<EvaluationSubject> evaluationSubjects = new ArrayList<EvaluationSubject>();
				JSONArray array = source.getJSONArray(RESULT);
				ZBLog.e("evaluationSubjectsDataParser", array.toString());

				for (int i = 0; i < array.length(); i++) {
					JSONObject dimension = array.getJSONObject(i);
					String dimensionID = dimension.getString("id");
					String dimensionName = dimension.getString("name");
					String dimensionGID = dimension.getString("gid");
					int dimensionNO = dimension.getInt("no");

					EvaluationSubject evaluationDimension = new EvaluationSubject(
							dimensionID, dimensionGID, dimensionName,
							dimensionNO);
					MyEvaluationPersistence.insertEvalSubject(context, evaluationListId, evaluationDimension);
					evaluationSubjects.add(evaluationDimension);
				}

				parsercomplete.parserCompleteSuccess(evaluationSubjects);
			} else {
				parsercomplete.parserCompleteFail(new Response(response));
			}

		} catch (JSONException e) {
			ZBLog.e("evaluationSubjectsDataParser", e.toString());
			parsercomplete.parserCompleteFail(new Response(ResponseError.json_error));
		}

	}
	
	/**
	 * 获取评价选项的请求
	 * 
	 * @param temId
	 */
	public static void evaluationOptionsDataParser(Context context, HashMap temId, JSONObject source,DataParserComplete parsercomplete) {

		// Each top-level entry is an evaluation item holding a nested "option" array of choices,
		// and every choice's score and no are read as strings. The inner list is fully built
		// before its parent EvaluationOption, so one bad choice aborts the whole parse and leaves
		// only earlier items stored.
		try {
			ZBLog.e("evaluationOptionsDataParser", source.toString());
			int response = source.getInt(RESPONSE);
			ResponseStatus status = ResponseStatus.valueOf(response);
			if (status == ResponseStatus.success) {
				ArrayList<EvaluationOption> evaluationOptions = new ArrayList<EvaluationOption>();
				JSONArray array = source.getJSONArray(RESULT);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					String id = object.getString("id");
					String name = object.getString("name");
					int no = object.getInt("no");
					
					JSONArray items = object.getJSONArray("option");
					ArrayList<SEvaluationOptionsItem> options = new ArrayList<SEvaluationOptionsItem>();
					
					for (int j = 0; j < items.length(); j++) {
						JSONObject item = items.getJSONObject(j);
						String itemId = item.getString("id");
						String itemName = item.getString("name");
						String score = item.getString("score");
						String itemNo = item.getString("no");
						
						// SEvaluationOptionsItem takes no before score, the reverse of the read
						// order.
						SEvaluationOptionsItem anItem = new SEvaluationOptionsItem(itemId, itemName, itemNo, score);
						options.add(anItem);
						
					}
					
					// Every item is marked objective and single-choice, with an empty string in
					// the sixth slot. The reply carries no field that could select another type.
					EvaluationOption anOption = new EvaluationOption(id, name, EVOptionTYPE.objective, ObjectiveType.single, no, "", options);
					EvalStudentPersistence.insertEvalOption(context, temId,
							anOption);
					evaluationOptions.add(anOption);
				}
				parsercomplete.parserCompleteSuccess(evaluationOptions);

			} else {
				parsercomplete.parserCompleteFail(new Response(response));
			}
		} catch (JSONException e) {
			ZBLog.e("evaluationOptionsDataParser", e.toString());
			parsercomplete.parserCompleteFail(new Response(ResponseError.json_error));
		}

	}


	/**
	 * 提交评价的请求的返回
	 * 
	 */
	public static void postEvaluationResultDataParser(JSONObject source,DataParserComplete parsercomplete) {

		// Expects RESULT to be an object with a string "id". That id alone is passed to the
		// success callback, and nothing is stored. Nothing is logged on success or on a server
		// failure, only on a JSONException.
		try {

			int response = source.getInt(RESPONSE);
			ResponseStatus status = ResponseStatus.valueOf(response);

			if (status == ResponseStatus.success) {
				JSONObject result = source.getJSONObject(RESULT);
				String returenId = result.getString("id");
				parsercomplete.parserCompleteSuccess(returenId);
			} else {
				parsercomplete.parserCompleteFail(new Response(response));
			}

		} catch (JSONException e) {
			ZBLog.e("postEvaluationResultDataParser", e.toString());
			parsercomplete.parserCompleteFail(new Response(ResponseError.json_error));
		}

	}

	/**
	 * 获取个人评价结果的请求
	 * 
	 */
	public static void evaluationResultsDataParser(Context context, HashMap studentId, JSONObject source,DataParserComplete parsercomplete) {
		// Each record gives a subject's id, name, chosen option text, score and no, and the
		// constructor takes score before no. Records are stored under the studentId map through
		// MyEvaluationPersistence as they are parsed. An empty array still reports success with an
		// empty list.
		ZBLog.e("evaluationResultsDataParser:", source.toString());
		try {
			int response = source.getInt(RESPONSE);
			ResponseStatus status = ResponseStatus.valueOf(response);
			if (status == ResponseStatus.success) {
				ArrayList<StudentEvaluationResult> results = new ArrayList<StudentEvaluationResult>();
				JSONArray array = source.getJSONArray(RESULT);

				for (int i = 0; i < array.length(); i++) {
					JSONObject evluatedRecord = array.getJSONObject(i);
					String id = evluatedRecord.getString("id");
					String name = evluatedRecord.getString("name");
					String Option = evluatedRecord.getString("option");
					int no = evluatedRecord.getInt("no");
					String score = evluatedRecord.getString("score");

					StudentEvaluationResult result = new StudentEvaluationResult(
							id, name, Option, score, no);
					
					MyEvaluationPersistence.insertEvalSubjectResult(context, studentId, result);
					
					results.add(result);
				}

				parsercomplete.parserCompleteSuccess(results);
			} else {
				parsercomplete.parserCompleteFail(new Response(response));
			}

		} catch (JSONException e) {
			ZBLog.e("evaluationResultsDataParser", e.toString());
			parsercomplete.parserCompleteFail(new Response(ResponseError.json_error));
		}

	}

}
