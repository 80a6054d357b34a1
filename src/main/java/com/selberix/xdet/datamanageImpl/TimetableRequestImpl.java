/*
 * Handles timetable requests through one TimeTableManager built from the school, course and
 * teacher ids. The full timetable and course details are requested with a callback, while
 * getDayTimetable returns a list directly from the manager.
 */
package com.selberix.xdet.datamanageImpl;

import android.content.Context;

import com.selberix.xdet.datamanager.TimeTableManager;
import com.selberix.xdet.entity.CommonParams;
import com.selberix.xdet.interfaces.DataParserComplete;
import com.selberix.xdet.interfaces.TimetableRequest;

import java.util.ArrayList;

/**
 * 实现课程表功能接口
 * 
 * 
 */
public class TimetableRequestImpl implements TimetableRequest {
	private TimeTableManager tbManager;

	public TimetableRequestImpl(Context context, String schoolId,
			String courseId, String teacherId, CommonParams paramsMap) {
		this.tbManager = new TimeTableManager(context, schoolId, courseId,
				teacherId, paramsMap);
	}

	@Override
	public ArrayList getDayTimetable(int position) {
		// Returns the raw ArrayList straight from the manager; the position is passed on
		// unchecked.
		return this.tbManager.getDayCourse(position);
	}

	@Override
	public void getTimetable(DataParserComplete dap) {
		this.tbManager.getAllCourse(dap);
	}

	@Override
	public void getCourseDetail(String xqId, DataParserComplete dap) {
		this.tbManager.detailCourse(xqId, dap);
	}

}
