/*
 * Handles the teacher-evaluation change broadcast by emptying the list screen's data and
 * re-requesting its teachers. parserCompleteSuccess then refills the list with fresh entries
 * instead of appending duplicates.
 */
package com.selberix.xdet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ParserEvalChangeReceiver extends BroadcastReceiver {

	final EvalTeacherStudentListActivity activity;

	ParserEvalChangeReceiver(EvalTeacherStudentListActivity evalTeacherStudentListActivity) {
		super();
		activity = evalTeacherStudentListActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.teachData.clear();
		activity.app.getRole().getEvaluationTeachers(activity.eid, activity);
	}

}
