/*
 * Represents the logged-in student role. It turns fixed relative endpoint paths into full request
 * URLs and hands them, with the shared context and cParams, to request managers that do the
 * network work. Each manager is built lazily by a null-check init method on first use and then
 * kept, so its URLs are fixed from that point. Every public request method follows the same order:
 * run the matching init, then delegate to the manager with the caller's DataParserComplete
 * callback. Data URLs start from getDataRootPath(), while timetable URLs start from the parent's
 * getTimetablePath().
 */
package com.selberix.xdet.entity;

import android.content.Context;

import com.selberix.xdet.datamanageImpl.CommonRequestImpl;
import com.selberix.xdet.datamanageImpl.StudentAttenceRequestImpl;
import com.selberix.xdet.datamanageImpl.StudentMarkRequestImpl;
import com.selberix.xdet.datamanager.SelectiveCourseManager;
import com.selberix.xdet.datamanager.StudentBasicManager;
import com.selberix.xdet.datamanager.StudentCommentManager;
import com.selberix.xdet.datamanager.StudentEvaluationResultManager;
import com.selberix.xdet.datamanager.StudentEvaluationTeacherManager;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;

public class Student extends Role{
	
	/**
	 * Created on the first call to either getStudentBasicInfo overload and shared by both
	 * afterwards.
	 */
	private StudentBasicManager sBasicManager;
	/**
	 * Null until the no-argument getStudentBasicInfo gets a successful reply; the overload taking
	 * a callback never sets it.
	 */
	private StudentBasic studentBasic;
	private StudentCommentManager scManager;
	/**
	 * Serves every elective, score-choice and model-choice request through the one lazily built
	 * instance.
	 */
	private SelectiveCourseManager scourseManager;
	/**
	 * Student evaluation results go through serManager, while teacher evaluation goes through
	 * setManager; the two are built and cached separately.
	 */
	private StudentEvaluationResultManager  serManager;
	private StudentEvaluationTeacherManager setManager;
	
	/**
	 * Only set through setSelectivedCourse; nothing in this class fills it, so it stays null until
	 * a caller does.
	 */
	private ArrayList selectivedCourse;
	
	
	private static final String TODAY_TIME_TABLE_PATH = "";
	/**
	 * Each relative path ends with '?', so anything appended after it forms the query string.
	 */
	private static final String TIME_TABLE_PATH = "/student/schedule/?";
	private static final String DETAIL_COURSE_PATH = "/student/schedule/info?";
	private static final String STUDENT_BASIC_PATH = "/student/basis/?";
	private static final String STUDENT_COMMENT_PATH = "/student/comment/data?";
	private static final String SELECTIVE_COURST_LIST_PATH = "/student/elective/list?";	
	private static final String SELECTIVE_COURSE_SEAT_PATH = "/student/elective/schedule?";
	private static final String SELECTIVE_COURSE_INFO_PATH = "/student/elective/course?";
	private static final String POST_SELECTIVE_OPTIONS_PAHT = "/student/elective/post?";
	private static final String POST_SELECTIVE_OPTIONS_DELETE_PAHT = "/student/elective/delete?";
	private static final String CONFIRM_SELECTIVE_COURSE_PATH = "/student/elective/status?";
	private static final String EVALUATON_LIST_PATH = "/student/appraiseteacher/list?";
	private static final String EVALUATION_TEACHERS_PATH = "/student/appraiseteacher/teacher?";
	private static final String EVALUATION_OPTIONS_PATH = "/student/appraiseteacher/project?";
	private static final String POST_EVALUATION_PATH = "/student/appraiseteacher/post?";
	private static  final String SCORE_CHOOSE_TABLE_PATH = "/student/Elective/Score?";
	private static final String ALL_SCORE_CHOOSE_PATH = "/student/Elective/ScoreDetail?";
	private static final String SUBMIT_SCORE_CHOOSE_PATH = "/student/Elective/PostScore?";
	private static final String MODEL_CHOOSE_TABLE_PATH = "/student/Elective/Model?";
	private static final String ALL_MODEL_CHOOSE_PATH = "/student/Elective/ModelDetail?";
	private static final String SUBMIT_Model_CHOOSE_PATH = "/student/Elective/PostModel?";
	
	private static final String STUDENT_EVALUATION_LIST_PAHT = "/student/evaluatestudent/list?";
	private static final String STUDENT_EVALUATION_SUBJECT_PATH = "/student/evaluatestudent/subject?";
	private static final String STUDENT_EVALUATION_RESULT_PATH = "/student/evaluatestudent/data?";
	
	private static final String STUDENT_ATTENCE_PATH = "/student/attendance/data?";
	  
	private static final String STUDENT_EXAM_LIST = "/student/exam/list?";
	private static final String STUDENT_EXAM_MARK = "/student/exam/data?";
	
	
	/**
	 * The inherited fields must be assigned first: cParams is built from context, userID and code,
	 * then passed to CommonRequestImpl together with getDataRootPath(), and initAcountManager runs
	 * last so it sees them all.
	 */
	public Student(Context context,String userID,String userName,String code,String schoolId){
		this.context = context;
		this.userID = userID;
		this.userName = userName;
		this.code = code;
		this.schoolId = schoolId;
		this.cParams = new CommonParams(context, userID, code);
		commRequest = new CommonRequestImpl(this.context,getDataRootPath(), cParams);
		super.initAcountManager();
	}
	
	private String getAllModelChoosePath(){
		// String.valueOf turns a null root into the text "null", so a missing root yields a URL
		// such as "null/student/Elective/ModelDetail?" rather than an exception; every path
		// builder below uses the same pattern.
		StringBuilder sb = new StringBuilder(String.valueOf(getDataRootPath()));
		sb.append(ALL_MODEL_CHOOSE_PATH);
		return sb.toString();
	}
	
	private String getAllScoreChoosePath(){
		StringBuilder sb = new StringBuilder(String.valueOf(getDataRootPath()));
		sb.append(ALL_SCORE_CHOOSE_PATH);
		return sb.toString();
	}
	
	private String getConfirmSelectiveCoursePath(){
		StringBuilder sb = new StringBuilder(String.valueOf(getDataRootPath()));
		sb.append(CONFIRM_SELECTIVE_COURSE_PATH);
		return sb.toString();
	}
	
	private String getEvaluationOptionsPath(){
		StringBuilder sb = new StringBuilder(String.valueOf(getDataRootPath()));
		sb.append(EVALUATION_OPTIONS_PATH);
		return sb.toString();
	}
	
	private String getEvaluationTeachersPath(){
		StringBuilder sb = new StringBuilder(String.valueOf(getDataRootPath()));
		sb.append(EVALUATION_TEACHERS_PATH);
		return sb.toString();
	
	}
	
	
	private String getEvaluatonListPath(){
		StringBuilder sb = new StringBuilder(String.valueOf(getDataRootPath()));
		sb.append(EVALUATON_LIST_PATH);
		return sb.toString();
	}
	
	private String getModelChooseTablePath(){
		StringBuilder sb = new StringBuilder(String.valueOf(getDataRootPath()));
		sb.append(MODEL_CHOOSE_TABLE_PATH);
		return sb.toString();
	}
	
	private String getPostEvaluationPath(){
		StringBuilder sb = new StringBuilder(String.valueOf(getDataRootPath()));
		sb.append(POST_EVALUATION_PATH);
		return sb.toString();
	}
	
	private String getPostSelectiveOptionsDeletePath(){
		StringBuilder sb = new StringBuilder(String.valueOf(getDataRootPath()));
		sb.append(POST_SELECTIVE_OPTIONS_DELETE_PAHT);
		return sb.toString();
	}
	
	private String getPostSelectiveOptionsPath(){
		StringBuilder sb = new StringBuilder(String.valueOf(getDataRootPath()));
		sb.append(POST_SELECTIVE_OPTIONS_PAHT);
		return sb.toString();
	}
	
	private String getScoreChooseTablePath(){
		StringBuilder sb = new StringBuilder(String.valueOf(getDataRootPath()));
		sb.append(SCORE_CHOOSE_TABLE_PATH);
		return sb.toString();
	}
	
	private String getSelectiveCourseInfoPath(){
		StringBuilder sb = new StringBuilder(String.valueOf(getDataRootPath()));
		sb.append(SELECTIVE_COURSE_INFO_PATH);
		return sb.toString();
	}
	
	private String getSelectiveCourseSeatPath(){
		StringBuilder sb = new StringBuilder(String.valueOf(getDataRootPath()));
		sb.append(SELECTIVE_COURSE_SEAT_PATH);
		return sb.toString();
	}
	
	private String getSelectiveCourstListPath(){
		StringBuilder sb = new StringBuilder(String.valueOf(getDataRootPath()));
		sb.append(SELECTIVE_COURST_LIST_PATH);
		
		return sb.toString();
	}
	private String getStudentAttencePath() {
		StringBuilder sb = new StringBuilder(String.valueOf(getDataRootPath()));
		sb.append(STUDENT_ATTENCE_PATH);
		return sb.toString();
	
	}
	private String getStudentBasicPath(){
		StringBuilder sb = new StringBuilder(String.valueOf(getDataRootPath()));
		sb.append(STUDENT_BASIC_PATH);
		return sb.toString();
	}
	
	
	private String getStudentEvaluationListPaht(){
		StringBuilder sb = new StringBuilder(String.valueOf(getDataRootPath()));
		sb.append(STUDENT_EVALUATION_LIST_PAHT);
		return sb.toString();
	}
	
	private String getStudentEvaluationResultPath(){
		StringBuilder sb = new StringBuilder(String.valueOf(getDataRootPath()));
		sb.append(STUDENT_EVALUATION_RESULT_PATH);
		return sb.toString();
	
	}
	
	private String getStudentEvaluationSubjectPath(){
		StringBuilder sb = new StringBuilder(String.valueOf(getDataRootPath()));
		sb.append(STUDENT_EVALUATION_SUBJECT_PATH);
		return sb.toString();
	}
	
	private String getStudentExamList() {
		StringBuilder sb = new StringBuilder(String.valueOf(getDataRootPath()));
		sb.append(STUDENT_EXAM_LIST);
		return sb.toString();
	}
	
	
	private String getStudentExamMark() {
		StringBuilder sb = new StringBuilder(String.valueOf(getDataRootPath()));
		sb.append(STUDENT_EXAM_MARK);
		return sb.toString();
	}
	
	
	private String getSubmitModelChoosePath(){
		StringBuilder sb = new StringBuilder(String.valueOf(getDataRootPath()));
		sb.append(SUBMIT_Model_CHOOSE_PATH);
		return sb.toString();
	}
	
	private String getSubmitScoreChoosePath(){
		StringBuilder sb = new StringBuilder(String.valueOf(getDataRootPath()));
		sb.append(SUBMIT_SCORE_CHOOSE_PATH);
		return sb.toString();
	}
	/**
	 * Unlike the other path builders this one is public.
	 */
	public  String getStudentCommentPath(){
		StringBuilder sb = new StringBuilder(String.valueOf(getDataRootPath()));
		sb.append(STUDENT_COMMENT_PATH);
		return sb.toString();
	}
	
	
	/**
	 * Runs before every elective request. The twelve URLs are all positional String arguments, so
	 * reordering them still compiles but pairs requests with different endpoints. Because the
	 * manager is created once, its URLs reflect getDataRootPath() at first use only.
	 */
	private void initSelectiveCoursManager(){
		if(scourseManager == null){
			scourseManager = new SelectiveCourseManager(context,getSelectiveCourstListPath(),
					getSelectiveCourseSeatPath(),getSelectiveCourseInfoPath(),getPostSelectiveOptionsPath(),
					getPostSelectiveOptionsDeletePath(),getConfirmSelectiveCoursePath(),
					getScoreChooseTablePath(),getAllScoreChoosePath(),getSubmitScoreChoosePath(),
					
					getModelChooseTablePath(),getAllModelChoosePath(),getSubmitModelChoosePath(),
					cParams);
		}
	}
	
	/**
	 * Same lazy pattern for the evaluation-result manager: list, subject and result URLs are built
	 * once, on the first call from any of the three getStudentEvaluation methods.
	 */
	private void initStudentEvuationResultManager(){
		if(serManager == null){
			serManager = new StudentEvaluationResultManager(context,getStudentEvaluationListPaht(),
					getStudentEvaluationSubjectPath(),getStudentEvaluationResultPath(),cParams);
		}
		
	}
	
	/**
	 * Package-private and final; the success callback in the no-argument getStudentBasicInfo uses
	 * it to store the parsed result.
	 */
	final void setStudentBasic(StudentBasic studentBasic) {
		this.studentBasic = studentBasic;
	}
	
	@Override
	public void confirmSelectiveCourse(String selectiveCourseId,DataParserComplete complete){
		initSelectiveCoursManager();
		scourseManager.confirmSelectiveCourse(selectiveCourseId, complete);
	}
	
	@Override
	public void getAllModelChoose(String courseId,DataParserComplete complete){
			initSelectiveCoursManager();
			scourseManager.allModelChoose(courseId, complete);
	}
	
	
	@Override
	public void getAllScoreChoose(String courseId,DataParserComplete complete){
		initSelectiveCoursManager();
		scourseManager.allScoreChoose(courseId, complete);
	}
	// 获取课程详细信息url地址
	@Override
	public String getDetailCoursePath() {
		// Starts from the parent's getTimetablePath(), not this class's override, so the schedule
		// segment is not added twice; a parent base B gives B + "/student/schedule/info?".
		StringBuilder sb = new StringBuilder(String.valueOf(super.getTimetablePath()));
		sb.append("/student/schedule/info?");
		return sb.toString();
	}
	
	@Override
	public void getEvaluationOptions(String termYear,String teacherId,String courseId,String evaluationId,DataParserComplete complete){
		initStudentEvaluationManager();
		setManager.evaluationOptions( termYear, teacherId,courseId, evaluationId, complete);
		
	}
	
	@Override
	public void getEvaluationTeachers(String courseId,DataParserComplete complete){
		initStudentEvaluationManager();
		setManager.evaluationTeachers(courseId, complete);
		
	}
	
	@Override
	public void getEvaluations(DataParserComplete complete){
		// Uses the teacher-evaluation manager; the similarly named getStudentEvaluationList goes
		// through serManager instead.
		initStudentEvaluationManager();
		setManager.evaluationList(complete);
		
		
	}
	
	@Override
	public void getModelChooseTable(String courseId,DataParserComplete complete){
		initSelectiveCoursManager();
		scourseManager.modelChooseTable(courseId, complete);
		
	}

	
	@Override
	public void getScoreChooseTable(String courseId,DataParserComplete complete){
		initSelectiveCoursManager();
		scourseManager.scoreChooseTable(courseId, complete);
		
	}
	
	@Override
	public void getSelectableCourseInfo(String termType, String gradeName,String subjectName,String className,
							DataParserComplete complete){
		initSelectiveCoursManager();
		scourseManager.selectableCourseInfo(termType, gradeName, subjectName,className,complete);
	}
	
	
	@Override
	public void getSelectableCourseSeat(String courseId,String className,DataParserComplete complete){
		initSelectiveCoursManager();
		scourseManager.selectiveCourseSeats(courseId,className, complete);
	
	}
	
	@Override
	public void getSelectiveCourseList(DataParserComplete complete){
		initSelectiveCoursManager();
		scourseManager.selectiveCourselist(complete);
		
	}
	 
	public ArrayList getSelectivedCourse() {
	      return selectivedCourse;
	}

	public StudentBasic getStudentBasic() {
		return studentBasic;
	}
	
	// 获取学生基本信息
	public void getStudentBasicInfo() {
		
		// The manager is shared with the overload below, so whichever is called first creates it.
		if (sBasicManager == null) {
			sBasicManager = new StudentBasicManager(context, this.getStudentBasicPath(), cParams);
		}
		
		// studentBasic is set only inside the success callback, so it is not guaranteed to be
		// filled when this method returns.
		sBasicManager.studentBasicInfo(new DataParserComplete() {
			
			@Override
			public void parserCompleteSuccess(Object object) {
				// Casts without a check; a reply object of another type would throw
				// ClassCastException here.
				StudentBasic sbasic = (StudentBasic) object;
				setStudentBasic(sbasic);
			}
			
			// Failure is ignored, leaving studentBasic as it was.
			@Override
			public void parserCompleteFail(Response response) {
				
			}
		});
	}
	
	// 获取学生基本信息
	public void getStudentBasicInfo(DataParserComplete complete) {
			
		if (sBasicManager == null) {
			sBasicManager = new StudentBasicManager(context, this.getStudentBasicPath(), cParams);
		}
		
		// Passes the caller's callback straight through; this overload never updates studentBasic.
		sBasicManager.studentBasicInfo(complete);
	}
	
	@Override
	public void getStudentComments(DataParserComplete complete) {
		
		// Built on the first call and reused for later comment requests.
		if (scManager == null) {
			scManager = new StudentCommentManager(context, this.getStudentCommentPath(), cParams);
		}
		
		scManager.studentComments(complete);
		
	}
	
	@Override
	public void getStudentEvaluationList(DataParserComplete complete){
		initStudentEvuationResultManager();
		serManager.evaluationList(complete);
		
	}
	
	@Override
	public void getStudentEvaluationResult(String termYear,String planID,DataParserComplete complete){
		initStudentEvuationResultManager();
		serManager.evalutaionResult(termYear, planID, complete);
	}
	
	
	@Override
	public void getStudentEvaluationSubject(String termYear,DataParserComplete complete){
		initStudentEvuationResultManager();
		serManager.evaluationSubject(termYear, complete);
	}
	
	@Override
	public String getTimetablePath() {
		// Calls super explicitly; calling getTimetablePath() here would recurse into this
		// override.
		StringBuilder sb = new StringBuilder(String.valueOf(super.getTimetablePath()));
		sb.append(TIME_TABLE_PATH);
		return sb.toString();
	}
	
	@Override
	public String getTodayTimetablePath() {
		StringBuilder sb = new StringBuilder(String.valueOf(super.getTimetablePath()));
		sb.append(TODAY_TIME_TABLE_PATH);
		return sb.toString();
	}
	
	
	@Override
	public void initAttenceRequest() {
		// attenceRequest is an inherited field; the student variant is built once, with the
		// attendance-data URL.
		if(attenceRequest == null) {
			attenceRequest = new StudentAttenceRequestImpl(context,getStudentAttencePath(),cParams);
		}
		
	}




	@Override
	public void initMarkRequest() {
		// Builds the inherited markRequest once, passing the exam-list URL before the exam-data
		// URL.
		if (markRequest == null) {
			markRequest = new StudentMarkRequestImpl(context, getStudentExamList(), getStudentExamMark(), cParams);
		}
	}
	
	
	/**
	 * Public, unlike the other init methods; the evaluation list, teachers, options and posting
	 * calls all run it before using setManager.
	 */
	public void initStudentEvaluationManager(){
		if(setManager == null){
				setManager = new StudentEvaluationTeacherManager(context,getEvaluatonListPath(),
				getEvaluationTeachersPath(),getEvaluationOptionsPath(),getPostEvaluationPath(),cParams);	
		}
	}
	
	
	@Override
	public void postEvaluationResult(String termYear, String planID,String teacherID,String subjectID,String optID,String optName,DataParserComplete complete){
			initStudentEvaluationManager();
			setManager.postEvaluationOptions(termYear, planID,teacherID, subjectID, optID, optName, complete);
	
	}
	
	@Override
	public void postModelChoose(String courseId,String modelId,DataParserComplete complete){
		initSelectiveCoursManager();
		scourseManager.submitModelChoose(courseId, modelId, complete);
	}
	
	@Override
	public void postScoreChoose(String courseId,String scoreId,DataParserComplete complete){
		initSelectiveCoursManager();
		scourseManager.submitScoreChoose(courseId, scoreId, complete);
		
	}
	
	@Override
	public void postSelectiveOption(String termYear,String courseId,String teacherPlanId,String courseScheduleId,
					DataParserComplete complete){
		initSelectiveCoursManager();
		scourseManager.submitSelectiveOptions(termYear, courseId, teacherPlanId, courseScheduleId, complete);
		
	}
	
	@Override
	public void postSelectiveOptionDelete(String courseId,String courseScheduleId,DataParserComplete complete){
		initSelectiveCoursManager();
		scourseManager.submitSelectiveOptionsDelete(courseId, courseScheduleId, complete);
	
	}
	 
	/**
	 * Stores the list reference as given, so later changes to that list show through
	 * getSelectivedCourse.
	 */
	public void setSelectivedCourse(ArrayList selectivedCourse) {
	      this.selectivedCourse = selectivedCourse;
	  }
}
