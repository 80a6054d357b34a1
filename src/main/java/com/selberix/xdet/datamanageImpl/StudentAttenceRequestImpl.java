/*
 * Student side of the attendance interface. The constructor builds one StudentAttenceManager from
 * the context, school id and common parameters, and attenceRecords forwards the termAndWeek value
 * and the callback to it.
 */
package com.selberix.xdet.datamanageImpl;

import android.content.Context;

import com.selberix.xdet.datamanager.StudentAttenceManager;
import com.selberix.xdet.entity.CommonParams;
import com.selberix.xdet.interfaces.AttenceRequest;
import com.selberix.xdet.interfaces.DataParserComplete;

public class StudentAttenceRequestImpl implements AttenceRequest {
	private StudentAttenceManager saManager;

	public StudentAttenceRequestImpl(Context context, String schoolId,
			CommonParams paramsMap) {
		this.saManager = new StudentAttenceManager(context, schoolId, paramsMap);
	}

	@Override
	public void attenceRecords(String termAndWeek, DataParserComplete dap) {
		this.saManager.studentAttenceRercods(termAndWeek, dap);
	}

}
