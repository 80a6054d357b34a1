/*
 * Student implementation of the mark interface. Exam lists and the student's own total mark are
 * forwarded to a StudentMarkManager built from the school and term ids. The two class-level
 * queries always throw NotPermissionException, so a caller holding a MarkRequest whose role it
 * does not know must be ready to catch it.
 */
package com.selberix.xdet.datamanageImpl;

import android.content.Context;

import com.selberix.xdet.datamanager.StudentMarkManager;
import com.selberix.xdet.entity.CommonParams;
import com.selberix.xdet.error.NotPermissionException;
import com.selberix.xdet.interfaces.DataParserComplete;
import com.selberix.xdet.interfaces.MarkRequest;

public class StudentMarkRequestImpl implements MarkRequest {
	private StudentMarkManager smManager;
	private Context context;

	public StudentMarkRequestImpl(Context context, String schoolId,
			String termId, CommonParams paramsMap) {
		this.context = context;
		this.smManager = new StudentMarkManager(context, schoolId, termId,
				paramsMap);
	}

	@Override
	public void currenTermExamList(DataParserComplete dap) {
		this.smManager.examList(dap);
	}

	@Override
	public void singleStudentTotalMark(String examId, DataParserComplete dap) {
		this.smManager.examMark(examId, dap);
	}

	@Override
	public void teachClassMarkList(String examId, String classId,
			DataParserComplete dap) throws NotPermissionException {
		// Throws before the manager is touched, so the callback is never invoked for this call.
		throw new NotPermissionException("学生不能获取考试班级成绩");
	}

	@Override
	public void examTeachClassList(String examId, DataParserComplete dap)
			throws NotPermissionException {
		throw new NotPermissionException("学生不能获取考试班级列表");
	}

}
