/*
 * Tests the timetable screens through Robolectric with the seeded class lessons C1_MONDAY and
 * C1_TUESDAY. The day timetable is reached from the apps grid and turned between days. The week
 * grid is checked for a teacher's lessons across classes and for a Sunday lesson fed straight into
 * its fragment. Other tests cover a lesson's detail header and menu, the error bar when the school
 * server is stopped, and a class teacher's class timetable opened from class management.
 * Navigation and screen reading use TimetableCase helpers.
 */
package com.selberix.xdet.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selberix.xdet.R;
import com.selberix.xdet.activity.ClassManageActivity;
import com.selberix.xdet.activity.ClassTimeTableActivity;
import com.selberix.xdet.activity.MainActivity;
import com.selberix.xdet.activity.TimeTableActivity;
import com.selberix.xdet.activity.TimeTableDetalisActivity;
import com.selberix.xdet.dbmanager.TimetablePersistence;
import com.selberix.xdet.entity.Course;
import com.selberix.xdet.fragment.TimetableWeekFragment;

/** The day and week timetables, a lesson's details, a class's timetable. */
public class TimetableTest extends TimetableCase {

	@Test
	public void studentOpensTheDayTimetableFromTheAppsGridAndTurnsTheDays() throws Exception {
		final MainActivity main = login(STUDENT);
		click(main, R.id.radio2);
		// The apps grid fills in the background, so the test polls until it has items before
		// reading it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((GridView) main.findViewById(R.id.gridview)).getAdapter().getCount() > 0;
			}
		});
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		int cell = 0;
		// Scans the grid's items for the one whose code is course, wherever the grid places it.
		while (!"course".equals(((HashMap<?, ?>) grid.getAdapter().getItem(cell)).get("code"))) {
			cell++;
		}
		clickRow(grid, cell);
		Activity a = startNext();
		assertTrue(a instanceof TimeTableActivity);
		waitGone(a, R.id.load_layout);
		click(a, R.id.radio_monday);
		idleFor(500);
		// Only the first six periods are compared; the page may hold more rows.
		assertEquals(C1_MONDAY, rows(dayPage(a, 1), R.id.table_subject).subList(0, 6));
		assertEquals("第一节", rows(dayPage(a, 1), R.id.table_no).get(0));
		click(a, R.id.radio_tuesday);
		idleFor(500);
		// dayPage picks the page by its first course's day, so the Tuesday page is found whatever
		// order the pager holds its pages in.
		assertEquals(C1_TUESDAY, rows(dayPage(a, 2), R.id.table_subject).subList(0, 6));
	}

	@Test
	public void teacherSeesHisLessonsInTheWeekGrid() throws Exception {
		Activity a = timetable(TEACHER);
		// This segment switches to the week grid, which loads behind progressLayout.
		click(a, R.id.segment_watchedmemoblity);
		waitGone(a, R.id.progressLayout);
		ListView grid = (ListView) a.findViewById(R.id.tw_tb_listview);
		// wangjianguo teaches 数学 in c1 and c2: Monday periods 2 (c1) and 1 (c2), Tuesday 1 (c1)
		View first = grid.getChildAt(0), second = grid.getChildAt(1);
		// Each grid row is one period and the tb_dayN columns are weekdays, so row 0 is period 1.
		// Its Monday cell holds the class 2 lesson and its Tuesday cell the class 1 lesson.
		assertEquals("1", ((TextView) first.findViewById(R.id.tb_period)).getText().toString());
		assertEquals("高二(2)班 数学", ((TextView) first.findViewById(R.id.tb_day1)).getText().toString());
		assertEquals("高二(1)班 数学", ((TextView) first.findViewById(R.id.tb_day2)).getText().toString());
		assertEquals("高二(1)班 数学", ((TextView) second.findViewById(R.id.tb_day1)).getText().toString());
		// No lesson in that slot leaves the cell empty.
		assertEquals("", ((TextView) first.findViewById(R.id.tb_day3)).getText().toString());
	}

	@Test
	public void weekGridShowsASundayLesson() throws Exception {
		Activity a = timetable(STUDENT);
		click(a, R.id.segment_watchedmemoblity);
		waitGone(a, R.id.progressLayout);
		TimetableWeekFragment week = null;
		// The fragment manager's list is scanned for the week fragment; if several match, the last
		// one is kept.
		for (Fragment f : ((TimeTableActivity) a).getSupportFragmentManager().getFragments()) {
			if (f instanceof TimetableWeekFragment) {
				week = (TimetableWeekFragment) f;
			}
		}
		// Handing the fragment a one-course list replaces the grid's data with a single day-7,
		// period-2 course.
		week.parserCompleteSuccess(new ArrayList<Course>(Arrays.asList(new Course(7, 2, "自习", "x_7_2"))));
		idleFor(500);
		// Child 1 is the period-2 row, and tb_day7 is the Sunday column.
		View second = ((ListView) a.findViewById(R.id.tw_tb_listview)).getChildAt(1);
		assertEquals("自习", ((TextView) second.findViewById(R.id.tb_day7)).getText().toString());
	}

	@Test
	public void lessonDetailsShowSubjectTeacherAndClass() throws Exception {
		TimeTableDetalisActivity d = lesson(STUDENT);
		Intent sent = d.getIntent();
		// The lesson screen gets course id, weekday and period number through its intent.
		assertEquals("t11_1_1", sent.getStringExtra("cid"));
		assertEquals("星期一", sent.getStringExtra("week"));
		assertEquals(1, sent.getIntExtra("pno", 0));
		assertEquals("星期一", text(d, R.id.time_tabel_hearder_date));
		assertEquals("语文", text(d, R.id.time_tabel_hearder_content1));
		assertEquals("李秀英", text(d, R.id.time_tabel_hearder_content2));
		assertEquals("高二(1)班 语文", text(d, R.id.time_tabel_hearder_content3));
		// The room is checked in the stored details rather than on screen.
		assertEquals("明德楼201", TimetablePersistence.getDetailCourseFromDB(d, app().getRole().getUserID(), "t11_1_1").getRoom());
		ListView menu = (ListView) d.findViewById(R.id.timetabledetails_listview);
		// A student's menu holds only these two rows.
		assertEquals(Arrays.asList("设置提醒", "添加备忘"), rows(menu, R.id.content));
	}

	@Test
	public void dayTimetableWithoutTheServerSaysSo() throws Exception {
		login(STUDENT);
		// The server is stopped after login, so only the timetable request fails.
		school.stop();
		Activity a = start(TimeTableActivity.class);
		waitGone(a, R.id.load_layout);
		assertEquals("网络异常，请检查你的网络连接！", message(a));
		click(a, R.id.radio_monday);
		idleFor(500);
		// Without data the page's first course has day -1 and an empty subject, so dayPage is
		// asked for day -1.
		assertEquals("", rows(dayPage(a, -1), R.id.table_subject).get(0));
	}

	@Test
	public void classTeacherSeesHisClassTimetable() throws Exception {
		login(CLASS_TEACHER);
		Activity manage = start(ClassManageActivity.class);
		ListView items = (ListView) manage.findViewById(R.id.manage_listview);
		int row = 0;
		// Scans the management rows by title for the class timetable entry.
		while (!"班级课表".equals(((HashMap<?, ?>) items.getAdapter().getItem(row)).get("title"))) {
			row++;
		}
		clickRow(items, row);
		Activity a = startNext();
		assertTrue(a instanceof ClassTimeTableActivity);
		// The screen hides two loading views, and both are awaited before the grid is read.
		waitGone(a, R.id.loadLayout);
		waitGone(a, R.id.progress);
		ListView grid = (ListView) a.findViewById(R.id.right_listview);
		List<String> monday = rows(grid, R.id.tb_day1);
		// The Monday column matches class c1's lessons, so the class teacher's timetable is c1's.
		assertEquals(C1_MONDAY, monday.subList(0, 6));
		assertEquals(C1_TUESDAY.get(0), rows(grid, R.id.tb_day2).get(0));
	}
}
