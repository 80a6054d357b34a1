/*
 * Adapts the class-teacher mark interface to one ClassTeacherMarkManager, built once in the
 * constructor from the school, term and period ids. Each call forwards its arguments and the
 * DataParserComplete callback to that manager.
 */
package com.selberix.xdet.datamanageImpl;

import android.content.Context;

import com.selberix.xdet.datamanager.ClassTeacherMarkManager;
import com.selberix.xdet.entity.CommonParams;
import com.selberix.xdet.interfaces.ClassTeacherMarkRequrest;
import com.selberix.xdet.interfaces.DataParserComplete;

public class ClassTeacherMarkRequestImpl implements ClassTeacherMarkRequrest {
	private ClassTeacherMarkManager ctmManager;
	private Context context;

	public ClassTeacherMarkRequestImpl(Context context, String schoolId,
			String termId, String periodId, CommonParams paramsMap) {
		this.context = context;
		this.ctmManager = new ClassTeacherMarkManager(this.context, schoolId,
				termId, periodId, paramsMap);
	}

	@Override
	public void classStudentSingleSubjectMark(String examId, String classId,
			String sectionId, DataParserComplete dap) {
		// The exam, class and section ids pass through in the same order. Nothing is checked here,
		// so empty or null ids reach the manager as given.
		this.ctmManager.classExamMark(examId, classId, sectionId,dap);
	}

	@Override
	public void currenTermExamList(String fileName, DataParserComplete dap) {
		this.ctmManager.classExamList(fileName, dap);
	}

	@Override
	public void examSubjectList(String examId, String classId,
			DataParserComplete dap) {
		this.ctmManager.classExamSubject(examId, classId, dap);
	}

}
