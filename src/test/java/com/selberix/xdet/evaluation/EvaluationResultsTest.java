/*
 * Checks the three result views from the grid: a teacher's per-option shares for a teaching, a
 * student's own marks per item, and the class teacher's route through class management to one
 * student's marks. Each path opens the cell, taps list rows in order and waits for the expected
 * row count before reading row text.
 */
package com.selberix.xdet.evaluation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selberix.xdet.R;
import com.selberix.xdet.activity.EvalResultDetailsActivity;

public class EvaluationResultsTest extends EvalTestCase {

	/** The ended round's first teaching, the share of students that chose each option. */
	@Test
	public void teacherSeesHowStudentsEvaluatedTheTeaching() throws Exception {
		// Row 1 of the performance cell's two rounds is the ended round.
		Activity tabs = clickRow(rows(openCell(TEACHER, "performance"), R.id.ask_listview, 2), 1);
		ListView items = rows(tabs, R.id.list, 2);
		ViewGroup item = (ViewGroup) row(items, 0);
		assertEquals("教学态度", ((TextView) item.findViewById(R.id.option_name)).getText().toString());
		// Each option in option_layout is a row whose child 0 is the option's name and child 1 its
		// share. The first option of the first item shows 67%.
		ViewGroup first = (ViewGroup) ((ViewGroup) item.findViewById(R.id.option_layout)).getChildAt(0);
		assertEquals("非常满意", ((TextView) first.getChildAt(0)).getText().toString());
		assertEquals("67%", ((TextView) first.getChildAt(1)).getText().toString());
	}

	/** A student's result of the running round, one tab per subject that marked them. */
	@Test
	public void studentSeesOwnResults() throws Exception {
		// Row 0 of the student's two rounds is the running round, and it opens the details screen
		// directly.
		Activity details = clickRow(rows(openCell(STUDENT, "mydejudge"), R.id.my_eval_listview, 2), 0);
		assertEquals(EvalResultDetailsActivity.class, details.getClass());
		ListView items = rows(details, R.id.booklistview, 4);
		// Rows 1 and 3 are the second and fourth of the four items, with their levels.
		assertEquals("遵守纪律", text(items, 1, R.id.item_name));
		assertEquals("优秀", text(items, 1, R.id.score_text));
		assertEquals("良好", text(items, 3, R.id.score_text));
	}

	/** The class teacher's class, a student, that student's results. */
	@Test
	public void classTeacherSeesTheClassResults() throws Exception {
		// The class-management cell is found by its localized string rather than a code.
		Activity manage = openCell(CLASS_TEACHER, app().getString(R.string.user_manage));
		ListView menu = (ListView) manage.findViewById(R.id.manage_listview);
		Activity rounds = null;
		// The menu row is looked up by title, so a change in menu order does not break the test.
		// rounds stays null if no row has that title.
		for (int i = 0; i < menu.getAdapter().getCount() && rounds == null; i++) {
			if ("学生评价".equals(((java.util.Map<?, ?>) menu.getAdapter().getItem(i)).get("title"))) {
				rounds = clickRow(menu, i);
			}
		}
		Activity classes = clickRow(rows(rounds, R.id.student_listview, 2), 0);
		ListView students = rows(classes, R.id.booklistview, 6);
		// Row 1 is the second of the six students in the class.
		Activity details = clickRow(students, 1);
		ListView items = rows(details, R.id.booklistview, 4);
		assertEquals("合格", text(items, 2, R.id.score_text));
	}
}
