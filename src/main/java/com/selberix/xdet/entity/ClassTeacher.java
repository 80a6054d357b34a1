/*
 * Extends Teacher with the class-teacher's server requests: each public method lazily builds one
 * of six helper objects, then hands it its arguments and the DataParserComplete callback. Endpoint
 * URLs are formed by appending fixed relative paths, each ending in '?', to getDataRootPath(). The
 * helpers share the inherited context and cParams and are created once per instance, so each keeps
 * the URLs computed when it was built.
 */
package com.selberix.xdet.entity;

import android.content.Context;

import com.selberix.xdet.datamanageImpl.ClassTeacherMarkRequestImpl;
import com.selberix.xdet.datamanager.ClassCommentManager;
import com.selberix.xdet.datamanager.ClassTeacherAttenceManager;
import com.selberix.xdet.datamanager.ClassTeacherCommonManager;
import com.selberix.xdet.datamanager.ClassTeacherEvaluationManager;
import com.selberix.xdet.datamanager.ClassTeacherTimeTableManager;
import com.selberix.xdet.interfaces.ClassTeacherMarkRequrest;
import com.selberix.xdet.interfaces.DataParserComplete;

public class ClassTeacher extends Teacher {

	
	/**
	 * Relative endpoint paths that the private getters below prepend with getDataRootPath(). Three
	 * of them (the timetable path and the two evaluation paths) are public; the rest are private.
	 */
	private static final String CLASSTEACHER_STUDENT_PATH="/classteacher/common/classstudent?";
	
	private static final String CLASSTEACHER_ClASS_LIST_PATH = "/classteacher/common/classlist?";
	
	private static final String COMMENTED_STUDENT_PATH = "/classteacher/comment/review?";
	
	public static final String CLASS_TIMETABLE_PATH = "/ClassTeacher/schedule/?";
	
	public static final String CLASS_STD_EVALUATION_CLASS_LIST_PATH = "/classteacher/evaluatestudent/teach?";
	
	public static final String CLASS_STUDENT_EVALUTATION_LIST_PATH = "/classteacher/evaluatestudent/list?";
	
	private static final String CLASS_TEACHER_ATTENCE = "/classteacher/attendance/data?";
	
	private static final String POST_COMMENT_PATH = "/classteacher/comment/submit?"; 
	
	private static final String COMMENT_DETAIL_PATH = "/classteacher/comment/detail?";
	
	private static final String CLASS_TEACHER_EXAM_LIST = "/classteacher/exam/list?";
	
	private static final String CLASS_TEACHER_EXAM_SUBJECT = "/classteacher/exam/subject?";
	
	private static final String CLASS_TEACHER_EXAM_MARK = "/classteacher/exam/data?";
	
	/**
	 * The helpers below start null and are built on first use, by the init methods or, for
	 * ctaManager, inside getClassAttenceRecords. Once set, each is reused for the life of this
	 * object.
	 */
	private ClassTeacherCommonManager ctcManager;
	
	private ClassCommentManager ccManager;
	
	private ClassTeacherTimeTableManager cttManager;
	
	private ClassTeacherAttenceManager ctaManager;
	
	private ClassTeacherEvaluationManager cteManager;
	
	/**
	 * The only helper typed by an interface. initCTMarkRequest fills it with
	 * ClassTeacherMarkRequestImpl, which serves the exam list, exam subject and exam mark calls.
	 */
	private ClassTeacherMarkRequrest ctmRequest;
	
	/**
	 * Passes everything to Teacher; no helper is created here, since each is built on first use.
	 */
	public ClassTeacher(Context context, String uid, final String code,String dataRootPath,
			String version) {
		super(context, uid, code,dataRootPath, version);
		
	}

	/**
	 * Each path getter reads getDataRootPath() at call time, for example a root ending in /api
	 * gives .../api/classteacher/evaluatestudent/teach?. The result is fixed into a helper when
	 * that helper is constructed.
	 */
	private String getClassStdEvaluationClassListPath() {
		return getDataRootPath() + CLASS_STD_EVALUATION_CLASS_LIST_PATH;
	}

	private String getClassStudentEvalutationListPath() {
		return getDataRootPath() + CLASS_STUDENT_EVALUTATION_LIST_PATH;
	}

	private String getClassTeacherAttence() {
		return getDataRootPath() + CLASS_TEACHER_ATTENCE;
	}

	private String getClassTeacherExamList() {		
		return getDataRootPath() + CLASS_TEACHER_EXAM_LIST;
	}
	private String getClassTeacherExamMark() {
		return getDataRootPath() + CLASS_TEACHER_EXAM_MARK;
	}
	private String getClassTeacherExamSubject() {
		return getDataRootPath() + CLASS_TEACHER_EXAM_SUBJECT;
	}
	private String getClassTimeTablePath() {
		return getDataRootPath() + CLASS_TIMETABLE_PATH;
	}
	
	private String getClassteacherClassListPath(){
		return getDataRootPath() + CLASSTEACHER_ClASS_LIST_PATH;
	}

	private String getClassteacherStudentPath(){
		return getDataRootPath()  + CLASSTEACHER_STUDENT_PATH;
	}
	
	private String getCommentDetailPath(){
		return getDataRootPath() + COMMENT_DETAIL_PATH;
	}
	
	private String getCommentedStudentPath() {		
		return getDataRootPath() + COMMENTED_STUDENT_PATH;
	}
	private String getPostCommentPath() {		
		return getDataRootPath() + POST_COMMENT_PATH;
	}
	
	/**
	 * Creates the mark helper once with the exam list, subject and mark URLs in that order. The
	 * three exam methods call this before every use, so none reaches a null ctmRequest.
	 */
	private void initCTMarkRequest() {
		if(ctmRequest == null) {
			
			ctmRequest = new ClassTeacherMarkRequestImpl(context, getClassTeacherExamList(),getClassTeacherExamSubject(),getClassTeacherExamMark(),cParams);
		}
		
	}
	
	/**
	 * Builds the comment helper with the review, detail and submit URLs; getCommentedStudents,
	 * getStudentDetailComment and postStudentComment all share it.
	 */
	private void initClassCommentManager(){
		if(ccManager == null)
			ccManager = new ClassCommentManager(context,getCommentedStudentPath(),getCommentDetailPath(),getPostCommentPath(),cParams);
	}
	
	/**
	 * Builds the common helper from the class-list and class-student URLs;
	 * getClassTeacherClassList and getClassStudentsByClassTeacher both go through it.
	 */
	private void initClassTeacherManager(){
		
		if(ctcManager == null){
			ctcManager = new ClassTeacherCommonManager(context,getClassteacherClassListPath(),
					getClassteacherStudentPath(),cParams);
		}	
	}
	
	public void getClassAttenceRecords(String classId,
			String date,
			DataParserComplete complete) {
		// The attendance helper has no separate init method; it is created inline here, the only
		// place that uses it.
		if(ctaManager == null)
			ctaManager = new ClassTeacherAttenceManager(context, getClassTeacherAttence(), cParams); 
		
		ctaManager.classAttenceRecords(classId, date, complete);
	
	}
	
	public void getClassExamList(String classId,
			DataParserComplete complete){
		
		initCTMarkRequest();
		ctmRequest.currenTermExamList(classId, complete);
	}
	public void getClassExamMark(String examId,
			String subjectId,
			String classId,
			DataParserComplete complete){
		
		initCTMarkRequest();
		ctmRequest.classStudentSingleSubjectMark(examId, subjectId, classId, complete);
	}
	
	public void getClassExamSubject(String classId,
			String examId,
			DataParserComplete complete){
		
		initCTMarkRequest();
		ctmRequest.examSubjectList(classId, examId, complete); 
		
	}
	
	/**
	 * 班主任评语：评教班级列表
	 * @param classTeacherTeachID
	 * @param complete
	 */
	public void getClassStudentEvaluationClassList(String classTeacherTeachID,
			DataParserComplete complete) {
		
		// Ensures cteManager exists before delegating. initClassTeacherEvalManager is public, so
		// callers may also create the helper ahead of time.
		initClassTeacherEvalManager();
		cteManager.evaluationClasses(classTeacherTeachID, complete);
	}
	/**
	 * 学生评语：获取学生评教列表
	 */
	public void getClassStudentEvaluationList(DataParserComplete complete) {
				
		initClassTeacherEvalManager();
		cteManager.evaluationList(complete);
	}
	/**
	 * 班主任 班级学生列表
	 * @param classId
	 * @param complete
	 */
	public void getClassStudentsByClassTeacher(String classId,
			DataParserComplete complete){
		
		initClassTeacherManager();
		ctcManager.classStudents(classId, complete);
	}
	/**
	 * 班主任班级列表
	 * @param complete
	 */
	public void getClassTeacherClassList(DataParserComplete complete){
		
		initClassTeacherManager();
		ctcManager.teachClassList(complete);
	}
	
	/**
	 * 课程表
	 * @param classId
	 * @param complete
	 */
	public void getClassTimeTable(String classId,
			DataParserComplete complete){
		
		// initClassTeacherTimeTableManager is public and does nothing once cttManager is set, so
		// calling it again here after an earlier explicit call is harmless.
		initClassTeacherTimeTableManager();
		cttManager.getAllCourse(classId, complete);		
	}
	/**
	 * 班主任：评语生成
	 * @param classId
	 * @param week
	 * @param complete
	 */
	public void getCommentedStudents(String classId,
			String week,
			DataParserComplete complete){
		
		initClassCommentManager();
		ccManager.commentedStudents(classId, week, complete);
		
	}
	/**
	 * 班主任：学生评语详情
	 * @param studentId
	 * @param classId
	 * @param week
	 * @param complete
	 */
	public void getStudentDetailComment(String studentId,
			String classId,
			String week,			
			DataParserComplete complete){
		
		initClassCommentManager();
		// The helper takes classId and week before studentId, so the arguments are reordered from
		// this method's signature; keep that order when editing either side.
		ccManager.studentDetailComment(classId, week, studentId, complete);
		
	}
	/**
	 * 班主任 初始化 评教 ClassTeacherEvaluationManager
	 */
	public void initClassTeacherEvalManager() {		
		if(cteManager == null){
			
			// The constructor receives the student-evaluation list URL first and the evaluation
			// class-list URL second.
			cteManager = new ClassTeacherEvaluationManager(context, getClassStudentEvalutationListPath(),getClassStdEvaluationClassListPath(),cParams);
		}
		
	}
	/**
	 * 班主任 初始化课程表
	 */
	public void initClassTeacherTimeTableManager() {
		if(cttManager == null){
			cttManager = new ClassTeacherTimeTableManager(context, getClassTimeTablePath(), cParams);
		}
	}
	/**
	 *班主任 评语发送
	 * @param studentId
	 * @param classId
	 * @param week
	 * @param commentName
	 * @param complete
	 */
	public void postStudentComment(String studentId,
			String classId,
			String week,
			String commentName,
			DataParserComplete complete){
		
		initClassCommentManager();
		// Same reordering as getStudentDetailComment: classId, week, studentId, then the comment
		// text and the callback.
		ccManager.postComment(classId, week, studentId, commentName, complete);
	}



	
}
