package com.selberix.xdet.evaluation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.selberix.xdet.R;
import com.selberix.xdet.activity.EvalTeacherStudentActivity;

public class EvaluateTeacherTest extends EvalTestCase {

	@Test
	public void studentSeesRoundsAndTeachers() throws Exception {
		Activity rounds = openCell(STUDENT, "performancestudent");
		assertEquals(EvalTeacherStudentActivity.class, rounds.getClass());
		ListView list = rows(rounds, R.id.listview, 2);
		assertEquals("进行中", text(list, 0, R.id.see_result));
		Activity teachers = clickRow(list, 0);
		ListView l = rows(teachers, R.id.ask_listview, 4);
		assertEquals("李秀英", text(l, 0, R.id.student_name));
		assertEquals("未评", text(l, 0, R.id.status));
	}
}
