/*
 * Serves teacher attendance requests through one TeacherAttenceManager, built from the user,
 * school, xqdm, time and class ids. It implements both the general attendance interface and the
 * teacher-only one. Reading records, options, today's status and today's timetable, and posting
 * attendance, all forward their arguments and the callback to it unchanged.
 */
package com.selberix.xdet.datamanageImpl;

import android.content.Context;

import com.selberix.xdet.datamanager.TeacherAttenceManager;
import com.selberix.xdet.entity.CommonParams;
import com.selberix.xdet.interfaces.AttenceRequest;
import com.selberix.xdet.interfaces.DataParserComplete;
import com.selberix.xdet.interfaces.TeacherAttenceRequest;

public class TeacherAttenceRequestImpl implements AttenceRequest,
		TeacherAttenceRequest {
	private TeacherAttenceManager taManager;

	public TeacherAttenceRequestImpl(Context context, String userId,
			String schoolId, String xqdm, String timeId, String classId,
			CommonParams paramsMap) {
		this.taManager = new TeacherAttenceManager(context, userId, schoolId,
				xqdm, timeId, classId, paramsMap);
	}

	@Override
	public void attenceRecords(String timetableId, DataParserComplete dap) {
		this.taManager.attenceRecords(timetableId, dap);
	}

	@Override
	public void attenceOptions(DataParserComplete dap) {
		this.taManager.attenceOptions(dap);
	}

	@Override
	public void todayAttenStatus(String jcId, String xqId, String cpId,
			DataParserComplete dap) {
		this.taManager.todayAttenceStatus(jcId, xqId, cpId, dap);
	}

	@Override
	public void todayAttenTimetable(String day, DataParserComplete dap) {
		this.taManager.todayAttenceTimetable(day, dap);
	}

	@Override
	public void postAttenceStatus(String cpId, String xqId, String jcId,
			String dkrq, String dkdd, String bzid, String rows,
			DataParserComplete dap) {
		// Arguments arrive as cpId, xqId, jcId, the reverse of todayAttenStatus. They are
		// forwarded in that same order, so callers must match this parameter order.
		this.taManager.postAttence(cpId, xqId, jcId, dkrq, dkdd, bzid, rows,
				dap);
	}

}
