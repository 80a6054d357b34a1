/*
 * Holds a signed-in user's identity fields and acts as the base for role types. It forwards
 * account, notice, article, feedback, term and timetable calls to request objects that report back
 * through DataParserComplete callbacks. Account calls go to an AcountManager made by
 * initAcountManager and common calls go to commRequest. Before each attendance or score call, the
 * abstract initAttenceRequest or initMarkRequest is run to prepare the request object. Timetable
 * calls use a TimetableRequestImpl that is built on first use. Many methods have empty bodies
 * here, so they neither send anything nor invoke their callback; nested RoleType and TeacherType
 * turn ints into enum constants.
 */
package com.selberix.xdet.entity;

import android.content.Context;

import com.selberix.common.utils.KeyUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.GlobalParameters;
import com.selberix.xdet.datamanageImpl.TimetableRequestImpl;
import com.selberix.xdet.datamanager.AcountManager;
import com.selberix.xdet.error.NotPermissionException;
import com.selberix.xdet.interfaces.AttenceRequest;
import com.selberix.xdet.interfaces.CommonRequest;
import com.selberix.xdet.interfaces.DataParserComplete;
import com.selberix.xdet.interfaces.MarkRequest;

import java.util.ArrayList;

/**
 * 角色主类
 */
public abstract class Role {
	/**
	 * Shared request parameters, passed both to the AcountManager and to the TimetableRequestImpl
	 * when those are built.
	 */
	protected CommonParams cParams;
	protected Context context;
	protected CommonRequest commRequest;
	protected AttenceRequest attenceRequest;
	protected MarkRequest markRequest;
	/**
	 * Stays null until initAcountManager runs, so every account method below needs that call first
	 * or it throws NullPointerException.
	 */
	private AcountManager acountManager;
	/**
	 * Built lazily by initTBManager and then reused for every timetable call.
	 */
	private TimetableRequestImpl tbRequest;
	/**
	 * code and userID go into the notice detail URL as they stand, so they should be set before
	 * getNoticeDetailURL is called.
	 */
	protected String code;
	protected String schoolId;
	protected String userID;
	protected String userName;
	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	protected String logoutTime;

	public void confirmSelectiveCourse(String optionalCourseId,
			DataParserComplete parser) {

	}

	/**
	 * Delegates to the AcountManager, so initAcountManager must already have run.
	 */
	public void logout(DataParserComplete parser) {
		acountManager.logout(parser);
	}

	public void modifyPassword(String password, DataParserComplete parser) {
		acountManager.modifyPassword(password, parser);
	}

	public void userAvatar(int uid, DataParserComplete parser) {
		acountManager.getUserAvatar(uid, parser);
	}

	public void postUserAvatar(int uid, String path, DataParserComplete parser) {
		acountManager.postUserAvatar(uid, path, parser);
	}

	public void settingOfflineMsgAlert(String using,
			DataParserComplete complete) {
		acountManager.postUserOfflineMsgPushSetting(using, complete);
	}

	/**
	 * commRequest is never assigned in this class, so it must be set before this call or any other
	 * common call.
	 */
	public void apkUpdate(String version, DataParserComplete parser) {
		commRequest.apkUpdate(version, parser);
	}

	public void getNoticesList(int pageIndex, int pageSize, String typeID,
			DataParserComplete complete) {
		commRequest.noticeList(pageIndex, pageSize, typeID, complete);
	}

	public void postDeviceToken(String token) {
		acountManager.postDeviceToken(token);
	}

	/**
	 * Captures context and cParams as they are at this moment, so both should be set before this
	 * runs.
	 */
	protected void initAcountManager() {
		acountManager = new AcountManager(context, cParams);
	}

	public void getArtcleColumn(DataParserComplete complete) {
		commRequest.artcleColumn(complete);
	}

	public void getArtcleList(String columnId, String page,
			DataParserComplete complete) {
		this.commRequest.artcleList(columnId, page, complete);
	}

	public void postFeedback(String title, String content, String contact,
			String sysVersion, String terminal, String appVersion,
			DataParserComplete complete) {
		commRequest.postFeekback(title, content, contact, sysVersion,
				terminal, appVersion, complete);
	}

	public void termYears(DataParserComplete complete) {
		commRequest.termYearList(complete);
	}

	public void getWeekAndPeriod(DataParserComplete complete) {
		commRequest.weekAndPeriodList(complete);
	}

	public void attenceRecords(String termId, DataParserComplete complete) {
		// Runs on every call and before the field is read, because this class never assigns
		// attenceRequest itself.
		initAttenceRequest();
		attenceRequest.attenceRecords(termId, complete);
	}

	/******************* score module ********************/

	public void getExamList(DataParserComplete complete) {
		// Called on every request because markRequest is only read in this class, never assigned.
		initMarkRequest();
		try {
			// the call does not declare the exception; this keeps the handler legal
			if (false) {
				throw (NotPermissionException) null;
			}
			markRequest.currenTermExamList(complete);
		} catch (NotPermissionException e) {
			// The exception is logged under the method name and not rethrown, so the caller sees
			// an ordinary return.
			ZBLog.e("getExamList", e.toString());
		}
	}

	/**
	 * 科任老师获取班级成绩
	 * @param examId
	 * @param complete
	 */
	public void subjectTeacherGetClassMark(String examId, String classId,
			DataParserComplete complete) {
		// Same pattern as getExamList: prepare markRequest, call it, then log and swallow a
		// NotPermissionException.
		initMarkRequest();
		try {
			markRequest.teachClassMarkList(examId, classId, complete);
		} catch (NotPermissionException e) {
			ZBLog.e("subjectTeacherGetClassMark", e.toString());
		}
	}

	/**
	 * 科任老师获取班级列表
	 * @param complete
	 */
	public void subjectTeacherGetClass(String examId, DataParserComplete complete) {
		initMarkRequest();
		try {
			markRequest.examTeachClassList(examId, complete);
		} catch (NotPermissionException e) {
			ZBLog.e("subjectTeacherGetClass", e.toString());
		}
	}

	/**
	 * 学生获取总成绩
	 * 
	 * @param examId
	 * @param complete
	 */
	public void studentGetTotalMark(String examId,
			DataParserComplete complete) {
		initMarkRequest();
		try {
			markRequest.singleStudentTotalMark(examId, complete);
		} catch (NotPermissionException e) {
			ZBLog.e("studentGetTotalMark", e.toString());
		}
	}

	/**
	 * The empty bodies here and below are no-ops in this class; a role that does not override them
	 * never invokes the callback.
	 */
	public void getTeachClasses(DataParserComplete complete) {

	}

	public void getClassStudents(String classId, DataParserComplete complete) {

	}
	
	
	/**
	 * 评价--老师
	 * @param complete
	 */
	public void getEvaluations(DataParserComplete complete){
		
	}

	public void getEvaluationList(DataParserComplete complete){
		
	}
	/**
	 * 评价轮次的教学班
	 * @param cid
	 * @param complete
	 */
	public void getEvaluationClasses(String cid,DataParserComplete complete){
		
	}
	/**
	 * 评价轮次、教学班的科目
	 * @param cid
	 * @param complete
	 */
	public void getEvaluationTeachers(String cid,DataParserComplete complete){
	}
	/**
	 * 评价轮次、教学班、老师的学生列表
	 * @param cid
	 * @param complete
	 */
	public void getEvaluatedStudens(String cid,String classid,String subjectid,DataParserComplete complete){
		
	}
	
	/**
	 * 评价轮次、教学班、老师的学生列表-提交评语
	 * @param cid
	 * @param complete
	 */
	public void getEvaluatedStudensDetail(String cid,String classid,String subjectid,String studentid,DataParserComplete complete){
		
	}
	/**
	 * 评价轮次、教学班、老师提交给学生
	 */
	public void postEvaluationResult(String evaluationId, String classId,
			String subjectId, String studentId, String content, String extra,
			DataParserComplete complete){
		
	}
	/**
	 * 获取评价选项列表
	 */
	public void getEvaluationOptions(String evaluationId,String className,String classId,String teacherId,
			DataParserComplete complete){
		
	}
	/**
	 * 提交勾选评价选项
	 */
	public void postEvaluationOptions(String evaluationId,String className,String classId,String teacherId,String id,
			DataParserComplete complete){
		
	}

	/**
	 * 评价--学生
	 * @param complete
	 */
	public void getStudentEvaluationList(DataParserComplete complete){
		
	}
	
	/**
	 * 学生评价轮次的教学班
	 * @param cid
	 * @param complete
	 */
	public void getStudentEvaluationClasses(String cid,DataParserComplete complete){
		
	}
	/**
	 * 学生评价轮次、教学班的科目
	 * @param cid
	 * @param complete
	 */
	public void getStudentEvaluationSubject(String cid,DataParserComplete complete){
		
	}
	/**
	 * 学生评价科目列表
	 * @param cid
	 * @param complete
	 */
	public void getStudentEvaluationResult(String cid,String classid,DataParserComplete complete){
		
	}
	/**
	 * 获取勾选评价选项
	 * @param cid
	 * @param complete
	 */
	public void getStudentEvaluationOptions(String cid,String classid,String teacherid,DataParserComplete complete){
		
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Must leave attenceRequest non-null, because attenceRecords calls it straight after.
	 */
	public abstract void initAttenceRequest();

	/**
	 * Must leave markRequest non-null, because every score method uses it right after this call.
	 */
	public abstract void initMarkRequest();

	/**
	 * Reads the data URL from the GlobalParameters singleton on each call, so a later change there
	 * takes effect at once.
	 */
	protected String getDataRootPath() {
		/******* root path for Data *****/
		String url =GlobalParameters.getInstance().getDataURL();
		return url;
	}

	/**
	 * The three timetable paths all resolve to the data root here; a subclass can override them to
	 * point elsewhere.
	 */
	protected String getTodayTimetablePath() {
		return getDataRootPath();
	}

	protected String getDetailCoursePath() {
		return getDataRootPath();
	}

	protected String getTimetablePath() {
		return getDataRootPath();
	}

	/**
	 * Builds the object only once, so paths, context and cParams are fixed at the first timetable
	 * call and later changes are ignored.
	 */
	private void initTBManager() {
		if (tbRequest == null)
			tbRequest = new TimetableRequestImpl(context,
					getTimetablePath(), getTodayTimetablePath(),
					getDetailCoursePath(), cParams);
	}

	public void getTimetable(DataParserComplete complete) {
		initTBManager();
		tbRequest.getTimetable(complete);
	}

	/**
	 * Returns synchronously as a raw ArrayList, unlike the callback-based methods around it.
	 */
	public ArrayList getDayCourses(int week) {
		initTBManager();
		return tbRequest.getDayTimetable(week);
	}

	public void getDetailCourse(String coureseId, DataParserComplete complete) {
		initTBManager();
		tbRequest.getCourseDetail(coureseId, complete);
	}

	/**
	 * Values are joined with no encoding. With root R, code c1, msgId m9 and userID u5 the result
	 * is R/Other/Message/Detail?code=c1&msgid=m9&uid=u5&key= plus KeyUtils' key for u5; a null
	 * code becomes the text null.
	 */
	public String getNoticeDetailURL(String msgId) {
		return getDataRootPath() + "/Other/Message/Detail?" + "code=" + code
				+ "&msgid=" + msgId + "&uid=" + userID + "&key="
				+ new KeyUtils().getKey(userID);
	}

	// /////////////////////////////////////////////////////
	// -------------- 教师的 ----------------- //
	// /////////////////////////////////////////////////////
	// 一、 模块选择表###########
	public void getModelChooseTable(String examId, DataParserComplete complete) {

	}

	// 提交
	public void postModelChoose(String examId, String selectMModelId,
			DataParserComplete complete) {

	}

	// 二、获取单科目成绩总体情况
	// 1在评价列表里面找sc---科目table
	public void getScoreChooseTable(String examId, DataParserComplete complete) {

	}

	// 7、 提交成绩评价
	public void postScoreChoose(String examId, String subjectId,
			DataParserComplete complete) {

	}

	// 三、获取主观题成绩总体情况
	public void getSubjectiveResults(String examId, String classId,
			DataParserComplete complete) {

	}

	public void getObjectiveResults(String examId, String classId,
			DataParserComplete complete) {

	}

	// ///////////////////
	// 获取考试科目 1-1---科目table
	// student

	public void getAllModelChoose(String examId, DataParserComplete complete) {

	}

	public void getAllScoreChoose(String examId, DataParserComplete complete) {

	}

	public String getLogoutTime() {
		return logoutTime;
	}

	public void setLogoutTime(String logoutTime) {
		this.logoutTime = logoutTime;
	}

	/********************courseSelectable *********************/
	
	public void getSelectiveCourseList(DataParserComplete complte){
	}
	
	public void getSelectableCourseSeat(String optionalcourseId,String termId,DataParserComplete complte){
	}
	public void getSelectableCourseInfo(String optionalcourseId,String courseId,String termId,String schoolId,DataParserComplete complte){
	}
	public void postSelectiveOption(String optionalcourseId,String courseId,String termId,String schoolId,DataParserComplete complte){
	}
	
	public void postSelectiveOptionDelete(String optionalcourseId,String courseId,DataParserComplete complte){
	}
	
	
	/*****************student Evaluate module*****************/
	public void getStudentComments(DataParserComplete complte){
	}
	
	/**
	 * value() returns the int passed to each constant: teacher 0, student 1, parent 2.
	 */
	public static enum RoleType {
		teacher(0), student(1), parent(2);
		private int value = 0;

		private RoleType(int value) {
			this.value = value;
		}

		/**
		 * Overloads the built-in valueOf(String) and never returns null: any unknown int, such as
		 * 7 or -1, falls back to student.
		 */
		public static RoleType valueOf(int value) { // 手写的从int到enum的转换函数
			switch (value) {
			case 0:
				return teacher;
			case 1:
				return student;
			case 2:
				return parent;
			default:
				return student;
			}
		}

		public int value() {
			return this.value;
		}
	}

	public static enum TeacherType {
		teacher(0), classTeacher(1);
		private int value = 0;

		private TeacherType(int value) {
			this.value = value;
		}

		/**
		 * Unknown ints fall back to teacher, so 5 gives teacher and only 1 gives classTeacher.
		 */
		public static TeacherType valueOf(int value) { // 手写的从int到enum的转换函数
			switch (value) {
			case 0:
				return teacher;
			case 1:
				return classTeacher;
			default:
				return teacher;
			}
		}

		public int value() {
			return this.value;
		}
	}

}
