/*
 * Teacher role that turns teacher-side calls for taught classes, attendance, exam marks, student
 * evaluations and evaluation results into calls on helper objects. Each helper is created by an
 * init method on first use, gets endpoint URLs made by appending a relative path to
 * getDataRootPath(), and shares the one cParams built in the constructor. The public get and post
 * methods run the matching init first, then pass their arguments and the DataParserComplete
 * callback straight through. Results therefore arrive through that callback, not as return values.
 * The timetable path overrides extend the parent's timetable path instead of the data root.
 */
package com.selberix.xdet.entity;

import android.content.Context;

import com.selberix.xdet.datamanageImpl.CommonRequestImpl;
import com.selberix.xdet.datamanageImpl.TeacherAttenceRequestImpl;
import com.selberix.xdet.datamanageImpl.TeacherMarkRequestImpl;
import com.selberix.xdet.datamanager.TeacherCommonManager;
import com.selberix.xdet.datamanager.TeacherEvaluationResultManager;
import com.selberix.xdet.datamanager.TeacherEvaluationStudentManager;
import com.selberix.xdet.interfaces.DataParserComplete;

public class Teacher extends Role {

	/**
	 * Relative endpoints, each ending in '?'. The private path builders append one to
	 * getDataRootPath(), so with a root of "R" the class list URL is
	 * "R/teacher/common/teachlist?".
	 */
	private static final String TEACH_CLASS_LIST_PATH = "/teacher/common/teachlist?";

	private static final String CLASS_STUDENTS_PATH = "/teacher/common/teachstudent?";

	/**
	 * The three timetable constants are appended to the parent's getTimetablePath() result, not to
	 * the data root.
	 */
	private static final String TIME_TABLE_PATH = "/teacher/schedule/?";

	private static final String TODAY_TIME_TABLE_PATH = "";

	private static final String DETAIL_COURSE_PATH = "/teacher/schedule/info?";

	private static final String TEACHER_ATTENCE_RECORDS_PATH = "/teacher/attendance/data?";

	private static final String TEACHER_ATTENCE_OPTIONS_PATH = "/teacher/attendance/option?";

	private static final String TEACHER_TODAY_ATTENCE_TB_PATH = "/teacher/attendance/getdate?";

	private static final String TEACHER_TODAY_ATTENCE_STATUS_PATH = "/teacher/attendance/status?";

	private static final String TEACHER_POST_ATTENCE_PATH = "/teacher/attendance/submit?";

	private static final String TEACHER_EXAM_LIST = "/teacher/exam/list?";

	private static final String TEACHER_CLASS_PAHT = "/teacher/exam/teach?";

	private static final String TEACHER_CLASS_MARK = "/teacher/exam/data?";

	private static final String EVALUATION_STUDNET_LISIT_PATH = "/teacher/evaluatestudent/list?";

	private static final String EVALUATION_STUDNET_CLASS_PATH = "/teacher/evaluatestudent/teach?";

	private static final String EVALUATION_STUDNET_OPTIONS_PATH = "/teacher/evaluatestudent/project?";

	private static final String EVALUATED_STUDNET_PATH = "/teacher/evaluatestudent/student?";

	private static final String EVALUATED_STUDNET_DETALIS_PATH = "/teacher/evaluatestudent/detail?";

	private static final String TEACHER_EVALUATION_LIST_PATH = "/teacher/appraiseteacher/list?";

	private static final String TEACHER_EVALUATION_CLASS_PATH = "/teacher/appraiseteacher/teach?";

	private static final String EVALUATION_RESULT_PATH = "/teacher/appraiseteacher/data?";

	private static final String POST_EVALUATION_STUDNET_PATH = "/teacher/evaluatestudent/Post?";

	/**
	 * Null until initEvaluationResultManager first runs, then reused for the evaluation list,
	 * evaluation classes, and objective and subjective results.
	 */
	private TeacherEvaluationResultManager terManager;

	/**
	 * Null until initEvaluationStudentManager first runs, then reused for every student-evaluation
	 * call, including posting an evaluation.
	 */
	private TeacherEvaluationStudentManager tesManager;

	/**
	 * Null until initTeacherCommonManager first runs, then reused for the taught-class list and a
	 * class's students.
	 */
	private TeacherCommonManager tcManager;

	/**
	 * Stores the identity fields inherited from Role, then builds the shared request parameters
	 * from the context, user ID and code.
	 */
	public Teacher(Context context, String userID, String userName, String code, String schoolId) {
		this.context = context;
		this.userID = userID;
		this.userName = userName;
		this.code = code;
		this.schoolId = schoolId;

		// Must run before commRequest and before any init method, since each of them receives this
		// same cParams instance.
		cParams = new CommonParams(context, userID, code);

		// The common request gets the bare data root path, with no endpoint appended.
		commRequest = new CommonRequestImpl(this.context, this.getDataRootPath(), cParams);

		// Called last, after every identity field and commRequest are set.
		super.initAcountManager();
	}

	/**
	 * Every private path builder works the same way: it returns the data root path plus one
	 * constant, computed fresh on each call. They are read only inside the init methods, so a
	 * helper keeps the URLs from the moment it was built.
	 */
	private String getClassStudentsPath() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.getDataRootPath()).append(CLASS_STUDENTS_PATH);
		return sb.toString();
	}

	private String getEvaluatedStudnetDetailPath() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.getDataRootPath()).append(EVALUATED_STUDNET_DETALIS_PATH);
		return sb.toString();

	}

	private String getEvaluatedStudnetPath() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.getDataRootPath()).append(EVALUATED_STUDNET_PATH);
		return sb.toString();

	}

	private String getEvaluationResultPath() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.getDataRootPath()).append(EVALUATION_RESULT_PATH);
		return sb.toString();

	}

	private String getEvaluationStudnetClassPath() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.getDataRootPath()).append(EVALUATION_STUDNET_CLASS_PATH);
		return sb.toString();

	}

	private String getEvaluationStudnetLisitPath() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.getDataRootPath()).append(EVALUATION_STUDNET_LISIT_PATH);
		return sb.toString();

	}

	private String getEvaluationStudnetOptionsPath() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.getDataRootPath()).append(EVALUATION_STUDNET_OPTIONS_PATH);
		return sb.toString();
	}

	/**
	 * The cast holds because initAttenceRequest creates a TeacherAttenceRequestImpl whenever the
	 * field is null.
	 */
	public void getAttenceOptions(DataParserComplete complete) {
		this.initAttenceRequest();
		((TeacherAttenceRequestImpl) attenceRequest).attenceOptions(complete);
	}

	/**
	 * The date and the begin and end times are passed through unchanged; no parsing or checking
	 * happens here.
	 */
	public void getAttenceStatus(String date, String beginTime, String endTime, DataParserComplete complete) {
		this.initAttenceRequest();
		((TeacherAttenceRequestImpl) attenceRequest).todayAttenStatus(date, beginTime, endTime, complete);
	}

	/**
	 * Builds the common manager if needed, then asks it for the students of classId.
	 */
	@Override
	public void getClassStudents(String classId, DataParserComplete complete) {
		this.initTeacherCommonManager();
		tcManager.classStudents(classId, complete);
	}

	/**
	 * Starts from super.getTimetablePath(), not this class's override, so TIME_TABLE_PATH is not
	 * included. A parent path "T" gives "T/teacher/schedule/info?".
	 */
	@Override
	public String getDetailCoursePath() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.getTimetablePath()).append(DETAIL_COURSE_PATH);
		return sb.toString();
	}

	/**
	 * keyWord and the IDs go unchanged to the student-evaluation manager.
	 */
	@Override
	public void getEvaluatedStudens(String classId, String subjectId, String keyWord, DataParserComplete complete) {
		initEvaluationStudentManager();
		tesManager.evluatedStudents(classId, subjectId, keyWord, complete);
	}

	/**
	 * Uses the same lazily built manager as the evaluated-student list, so both calls share its
	 * URLs.
	 */
	@Override
	public void getEvaluatedStudensDetail(String classId, String subjectId, String studentid, String termId,
			DataParserComplete complete) {
		this.initEvaluationStudentManager();
		tesManager.evluatedStudentsDelatils(classId, subjectId, studentid, termId, complete);
	}

	/**
	 * Builds the result manager if needed, then requests the classes for subjectID.
	 */
	@Override
	public void getEvaluationClasses(String subjectID, DataParserComplete complete) {
		this.initEvaluationResultManager();
		terManager.evaluationClasses(subjectID, complete);
	}

	@Override
	public void getEvaluationList(DataParserComplete complete) {
		this.initEvaluationResultManager();
		terManager.evaluationList(complete);
	}

	private String getPostEvaluationStudnetPath() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.getDataRootPath()).append(POST_EVALUATION_STUDNET_PATH);
		return sb.toString();
	}

	/**
	 * Objective and subjective results go through the same result manager with the same class and
	 * term arguments.
	 */
	@Override
	public void getObjectiveResults(String classid, String termid, DataParserComplete complete) {
		this.initEvaluationResultManager();
		terManager.objectoveResults(classid, termid, complete);
	}

	private String getTeacherAttenceOptionsPath() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.getDataRootPath()).append(TEACHER_ATTENCE_OPTIONS_PATH);
		return sb.toString();
	}

	private String getTeacherAttenceRecordsPath() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.getDataRootPath()).append(TEACHER_ATTENCE_RECORDS_PATH);
		return sb.toString();
	}

	private String getTeacherClassMark() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.getDataRootPath()).append(TEACHER_CLASS_MARK);
		return sb.toString();
	}

	private String getTeacherClassPath() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.getDataRootPath()).append(TEACHER_CLASS_PAHT);
		return sb.toString();
	}

	private String getTeacherEvaluationClassPath() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.getDataRootPath()).append(TEACHER_EVALUATION_CLASS_PATH);
		return sb.toString();

	}

	private String getTeacherEvaluationListPath() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.getDataRootPath()).append(TEACHER_EVALUATION_LIST_PATH);
		return sb.toString();
	}

	private String getTeacherExamList() { // 老师考试列表
		StringBuilder sb = new StringBuilder();
		sb.append(this.getDataRootPath()).append(TEACHER_EXAM_LIST);
		return sb.toString();
	}

	private String getTeacherPostAttencePath() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.getDataRootPath()).append(TEACHER_POST_ATTENCE_PATH);
		return sb.toString();
	}

	private String getTeacherTodayAttenceStatusPath() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.getDataRootPath()).append(TEACHER_TODAY_ATTENCE_STATUS_PATH);
		return sb.toString();
	}

	private String getTeacherTodayAttenceTbPath() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.getDataRootPath()).append(TEACHER_TODAY_ATTENCE_TB_PATH);
		return sb.toString();
	}

	private String getTeachClassListPath() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.getDataRootPath()).append(TEACH_CLASS_LIST_PATH);
		return sb.toString();
	}

	/**
	 * Builds the common manager if needed, then requests the taught-class list.
	 */
	@Override
	public void getTeachClasses(DataParserComplete complete) {
		this.initTeacherCommonManager();
		tcManager.teachClassList(complete);
	}

	/**
	 * Parent timetable path plus TIME_TABLE_PATH. getDetailCoursePath and getTodayTimetablePath do
	 * not build on this result.
	 */
	@Override
	public String getTimetablePath() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.getTimetablePath()).append(TIME_TABLE_PATH);
		return sb.toString();
	}

	/**
	 * Ensures the teacher attendance request exists, then asks it for the attendance timetable of
	 * the given date.
	 */
	public void getTodayAttenceTimetable(String date, DataParserComplete complete) {
		this.initAttenceRequest();
		((TeacherAttenceRequestImpl) attenceRequest).todayAttenTimetable(date, complete);
	}

	/**
	 * Also starts from super.getTimetablePath(), so it never includes TIME_TABLE_PATH.
	 */
	@Override
	public String getTodayTimetablePath() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.getTimetablePath()).append(TODAY_TIME_TABLE_PATH);
		return sb.toString();
	}

	/**
	 * Builds the helper only when it is null; later calls keep the first instance. The list, class
	 * and result URLs are passed in that order.
	 */
	private void initEvaluationResultManager() {
		if (terManager == null) {
			terManager = new TeacherEvaluationResultManager(this.context, getTeacherEvaluationListPath(),
					getTeacherEvaluationClassPath(), getEvaluationResultPath(), cParams);

		}
	}

	/**
	 * Passes six URLs in a fixed order: list, class, options, evaluated students, student detail,
	 * post. They are all plain strings, so swapping two would send a call to the wrong endpoint
	 * without any error.
	 */
	private void initEvaluationStudentManager() {
		if (tesManager == null) {
			tesManager = new TeacherEvaluationStudentManager(this.context, getEvaluationStudnetLisitPath(),
					getEvaluationStudnetClassPath(), getEvaluationStudnetOptionsPath(), getEvaluatedStudnetPath(),
					getEvaluatedStudnetDetailPath(), getPostEvaluationStudnetPath(), cParams);
		}
	}

	/**
	 * Overrides Role's hook so attendance calls use teacher endpoints. The five URLs go in the
	 * order today-timetable, status, options, post, records.
	 */
	@Override
	public void initAttenceRequest() {
		if (attenceRequest == null) {
			attenceRequest = new TeacherAttenceRequestImpl(this.context, getTeacherTodayAttenceTbPath(),
					getTeacherTodayAttenceStatusPath(), getTeacherAttenceOptionsPath(), getTeacherPostAttencePath(),
					getTeacherAttenceRecordsPath(), cParams);
		}
	}

	/**
	 * The mark request gets the exam list, taught-class and class-mark URLs, in that order.
	 * Nothing in this class calls it directly.
	 */
	@Override
	public void initMarkRequest() {
		if (markRequest == null) {
			markRequest = new TeacherMarkRequestImpl(this.context, getTeacherExamList(), getTeacherClassPath(),
					getTeacherClassMark(), cParams);
		}
	}

	/**
	 * Builds the common manager once, with the class list URL first and the class students URL
	 * second.
	 */
	private void initTeacherCommonManager() {
		if (tcManager == null)
			tcManager = new TeacherCommonManager(this.context, getTeachClassListPath(), getClassStudentsPath(), cParams);
	}

	/**
	 * All seven IDs and flags, including isTwo as a String, go unchanged to the attendance
	 * request.
	 */
	public void postAttenceStatus(String userId, String courseId, String periodId, String date, String statusId,
			String classId, String isTwo, DataParserComplete complete) {
		this.initAttenceRequest();
		((TeacherAttenceRequestImpl) attenceRequest).postAttenceStatus(userId, courseId, periodId, date, statusId,
				classId, isTwo, complete);
	}

	/**
	 * Builds the student-evaluation manager if needed, then posts the content for that student,
	 * class, course and term.
	 */
	@Override
	public void postEvaluationOptions(String feedclassID, String feedcourseID, String studentID, String termId,
			String content, DataParserComplete complete) {
		initEvaluationStudentManager();
		tesManager.postEvaluation(feedclassID, feedcourseID, studentID, termId, content, complete);

	}

	/**
	 * Requests the classes that can be evaluated in the given term.
	 */
	@Override
	public void getStudentEvaluationClasses(String feedtermID, DataParserComplete complete) {
		initEvaluationStudentManager();
		tesManager.evluationClass(feedtermID, complete);
	}

	/**
	 * Requests the student-evaluation list through the same manager.
	 */
	@Override
	public void getStudentEvaluationList(DataParserComplete complete) {
		initEvaluationStudentManager();
		tesManager.evluationList(complete);
	}

	/**
	 * Requests the evaluation options for one class, course and term.
	 */
	@Override
	public void getStudentEvaluationOptions(String classId, String courseId, String termId, DataParserComplete complete) {
		initEvaluationStudentManager();
		tesManager.evluationOptions(classId, courseId, termId, complete);
	}

	/**
	 * Same result manager as getObjectiveResults; only the called method differs.
	 */
	@Override
	public void getSubjectiveResults(String classid, String termid, DataParserComplete complete) {
		this.initEvaluationResultManager();
		terManager.subjectiveResults(classid, termid, complete);
	}

}
