/*
 * Subject-teacher implementation of the mark interface, backed by a TeacherMarkManager built from
 * the school, course and teacher ids. Exam lists, class lists and class marks go to the manager.
 * The single-student total mark always throws NotPermissionException.
 */
package com.selberix.xdet.datamanageImpl;

import android.content.Context;

import com.selberix.xdet.datamanager.TeacherMarkManager;
import com.selberix.xdet.entity.CommonParams;
import com.selberix.xdet.error.NotPermissionException;
import com.selberix.xdet.interfaces.DataParserComplete;
import com.selberix.xdet.interfaces.MarkRequest;

public class TeacherMarkRequestImpl implements MarkRequest {
	private TeacherMarkManager tmManager;
	private Context context;

	public TeacherMarkRequestImpl(Context context, String schoolId,
			String courseId, String teacherId, CommonParams paramsMap) {
		this.context = context;
		this.tmManager = new TeacherMarkManager(context, schoolId, courseId,
				teacherId, paramsMap);
	}

	@Override
	public void currenTermExamList(DataParserComplete dap) {
		this.tmManager.teachExamList(dap);
	}

	@Override
	public void teachClassMarkList(String fileds, String examId,
			DataParserComplete dap) {
		// The method receives fileds before examId, but the manager takes examId first, so the two
		// are swapped here.
		this.tmManager.teachMarkList(examId, fileds, dap);
	}

	@Override
	public void singleStudentTotalMark(String examId, DataParserComplete dap)
			throws NotPermissionException {
		// Nothing is requested and the callback is never called.
		throw new NotPermissionException("任课老师不能获取单个学生的总成绩");
	}

	@Override
	public void examTeachClassList(String examId, DataParserComplete dap) {
		this.tmManager.teachClassList(examId, dap);
	}

}
