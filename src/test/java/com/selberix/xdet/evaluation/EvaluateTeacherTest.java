/*
 * Logs in as the seeded student, opens the performancestudent cell and walks from the round list
 * to a round's four teachers, then to one teacher's option screen. The running round is filled in
 * and submitted, which closes the option screen and reloads the teacher list with that row marked
 * as done. The ended round's screen is then checked to show the saved ticks and to ignore taps.
 * Each step waits on list row counts because the screens fill their adapters only after loading.
 */
package com.selberix.xdet.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selberix.xdet.R;
import com.selberix.xdet.activity.EvalTeacherOptionActivity;
import com.selberix.xdet.activity.EvalTeacherStudentActivity;

/** A student evaluates their teachers. */
public class EvaluateTeacherTest extends EvalTestCase {

	/** The rounds, then the teachers of the running one. */
	@Test
	public void studentSeesRoundsAndTeachers() throws Exception {
		Activity rounds = openCell(STUDENT, "performancestudent");
		assertEquals(EvalTeacherStudentActivity.class, rounds.getClass());
		ListView list = rows(rounds, R.id.listview, 2);
		// Row 0 of the round list is the running round, and row 1 the ended one.
		assertEquals("进行中", text(list, 0, R.id.see_result));
		Activity teachers = clickRow(list, 0);
		ListView l = rows(teachers, R.id.ask_listview, 4);
		assertEquals("李秀英", text(l, 0, R.id.student_name));
		assertEquals("未评", text(l, 0, R.id.status));
	}

	/** Ticks and text submitted, the list reloaded, the answers read back. */
	@Test
	public void studentEvaluatesATeacher() throws Exception {
		ListView teachers = rows(clickRow(rows(openCell(STUDENT, "performancestudent"), R.id.listview, 2), 0), R.id.ask_listview, 4);
		EvalTeacherOptionActivity a = (EvalTeacherOptionActivity) clickRow(teachers, 0);
		ListView options = rows(a, R.id.manage_listview, 4);
		// The title carries the question number and the question kind, so the first question takes
		// a single choice.
		assertEquals("1、教学态度(单选)", ((TextView) a.findViewById(R.id.option_title)).getText().toString());
		// Four steps: option 0 on question 1, option 1 on question 2, two options on question 3
		// (it allows several), and text typed into the fourth. The last next press asks for
		// confirmation before anything is posted.
		tap(options, 0);
		click(a, R.id.nextBto);
		tap(options, 1);
		click(a, R.id.nextBto);
		tap(options, 0);
		tap(options, 2);
		click(a, R.id.nextBto);
		type(a, R.id.content_edit, "讲得很好");
		click(a, R.id.nextBto);
		confirm(a);
		// The option screen finishing shows the post went through. The list is then polled until
		// it again holds 4 rows with row 0's status changed.
		waitFor(() -> a.isFinishing());
		waitFor(() -> teachers.getAdapter().getCount() == 4 && "已评".equals(text(teachers, 0, R.id.status)));
		// read back as the app does when the row is opened again
		ListView again = rows(clickRow(teachers, 0), R.id.manage_listview, 4);
		// Re-opening the row reloads the saved answers, so the option ticked on question 1 shows
		// its hook again.
		assertEquals(View.VISIBLE, row(again, 0).findViewById(R.id.select_hook).getVisibility());
	}

	/** An ended round opens read-only: the saved answers, taps change nothing, nothing is posted. */
	@Test
	public void anEndedRoundShowsTheAnswersAndTakesNoNewOnes() throws Exception {
		// Row 1 is the ended round, whose first teacher already shows as evaluated.
		ListView teachers = rows(clickRow(rows(openCell(STUDENT, "performancestudent"), R.id.listview, 2), 1), R.id.ask_listview, 4);
		assertEquals("已评", text(teachers, 0, R.id.status));
		EvalTeacherOptionActivity a = (EvalTeacherOptionActivity) clickRow(teachers, 0);
		ListView options = rows(a, R.id.manage_listview, 4);
		// The progress label reads 100% because every question of the saved evaluation is already
		// answered.
		assertEquals("100%", ((TextView) a.findViewById(R.id.pro_tetx)).getText().toString());
		// Tapping option 1 leaves the saved tick on option 0 and puts none on option 1.
		tap(options, 1);
		assertEquals(View.VISIBLE, row(options, 0).findViewById(R.id.select_hook).getVisibility());
		assertEquals(View.GONE, row(options, 1).findViewById(R.id.select_hook).getVisibility());
		// Three next presses are enough to leave this screen. No confirm dialog is ever added,
		// which shows nothing is submitted.
		for (int i = 0; i < 3; i++) {
			click(a, R.id.nextBto);
		}
		assertTrue(a.isFinishing());
		assertNull(a.getSupportFragmentManager().findFragmentByTag("simple_dialog"));
	}
}
