/*
 * Logs in as the seeded teacher, opens the dejutostudent cell and picks a round from its two rows,
 * then reads the class screen's counts and each student's level. The marking test answers three
 * questions on the option screen, one tap and a next press each, and polls the class screen, which
 * updates after marking ends. It then re-opens the same student and changes one answer.
 */
package com.selberix.xdet.evaluation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selberix.xdet.R;

/** A teacher evaluates the students of a teaching. */
public class EvaluateStudentTest extends EvalTestCase {

	/** An ended round's class tab, the counts and each student's level. */
	@Test
	public void teacherSeesWhoIsStillToEvaluate() throws Exception {
		// Row 1 of the two rounds is the ended one: five of the six students are already marked,
		// and the last row is not.
		Activity classes = clickRow(rows(openCell(TEACHER, "dejutostudent"), R.id.listview, 2), 1);
		ListView students = rows(classes, R.id.studentlist, 6);
		waitFor(() -> "已评5人 ,待评1人".equals(shown(classes, R.id.eval_number_text)));
		assertEquals("张晓明", text(students, 0, R.id.student_name));
		assertEquals("优秀", text(students, 0, R.id.eval_result));
		assertEquals("未评", text(students, 5, R.id.eval_result));
	}

	/** A student marked, the counts updated; then re-opened with the saved marks and changed. */
	@Test
	public void teacherEvaluatesAStudentThenChangesIt() throws Exception {
		// Row 0 is a round with no marks yet, so the counts start at 0 marked and 6 to go.
		Activity classes = clickRow(rows(openCell(TEACHER, "dejutostudent"), R.id.listview, 2), 0);
		ListView students = rows(classes, R.id.studentlist, 6);
		waitFor(() -> "已评0人 ,待评6人".equals(shown(classes, R.id.eval_number_text)));
		Activity a = clickRow(students, 0);
		ListView options = rows(a, R.id.manage_listview_evaluation_option, 5);
		tap(options, 1);
		click(a, R.id.manage_nextQuestion);
		tap(options, 2);
		click(a, R.id.manage_nextQuestion);
		tap(options, 1);
		click(a, R.id.manage_nextQuestion);
		// After the third next the marked count moves from 0 to 1.
		waitFor(() -> "已评1人 ,待评5人".equals(shown(classes, R.id.eval_number_text)));
		assertEquals("良好", text(students, 0, R.id.eval_result));

		Activity again = clickRow(students, 0);
		ListView saved = rows(again, R.id.manage_listview_evaluation_option, 5);
		// Waiting for option 1's tick shows the saved answer has loaded before option 4 replaces
		// it.
		waitFor(() -> row(saved, 1).findViewById(R.id.select).getVisibility() == View.VISIBLE);
		tap(saved, 4);
		for (int i = 0; i < 3; i++) {
			click(again, R.id.manage_nextQuestion);
		}
		// On this second pass the change only takes effect once the simple_dialog's positive
		// button is pressed.
		confirm((android.support.v4.app.FragmentActivity) again);
		waitFor(() -> "合格".equals(text(students, 0, R.id.eval_result)));
	}

	private static String shown(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
