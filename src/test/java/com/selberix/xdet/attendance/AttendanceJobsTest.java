/*
 * Tests the attendance jobs end to end against the seeded school server. Screens are entered the
 * way a user does, from the school tab grid, or started with a lesson intent. rows binds each
 * adapter item into a fresh view, unwrapping a header adapter, so assertions read texts and
 * colours without scrolling; text, color and row read from those views. mark drives the roll-call
 * status dialog and reports the options it offered. rollCall opens one fixed lesson and waits
 * until its loading layout is gone. The last test feeds JSON straight to AttenceDataParser to
 * check how reply codes map to results.
 */
package com.selberix.xdet.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selberix.common.dialog.AttenceDialogFragment;
import com.selberix.xdet.AppTestCase;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.AttenHistoryActivity;
import com.selberix.xdet.activity.CallNameActivity;
import com.selberix.xdet.dataparser.AttenceDataParser;
import com.selberix.xdet.entity.AttenceTimetable;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.interfaces.DataParserComplete;

/**
 * The attendance jobs: today's lessons, the roll call, the teacher's history, a
 * student's record and the class teacher's view, from their entry screens.
 */
public class AttendanceJobsTest extends AppTestCase {

	/** The rows a list shows, each bound by its adapter. */
	static List<View> rows(ListView list) {
		// Items come from the wrapped adapter, so a pull-to-refresh list's header and footer rows
		// are not counted.
		ListAdapter a = list.getAdapter();
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		List<View> l = new ArrayList<View>();
		// A null adapter, before any data arrives, gives an empty list. Each getView call gets no
		// view to reuse, so every row is a new binding of the current data.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			l.add(a.getView(i, null, list));
		}
		return l;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static int color(View row, int id) {
		return ((TextView) row.findViewById(id)).getCurrentTextColor();
	}

	/** The first row whose view id shows text beginning with the given one. */
	static View row(ListView list, int id, String start) {
		// Rows are matched by prefix, so a date row can be found by its day even when its text
		// goes on past it.
		for (View v : rows(list)) {
			if (text(v, id).startsWith(start)) {
				return v;
			}
		}
		// The failure names the missing prefix.
		throw new AssertionError("no row " + start);
	}

	int res(int color) {
		// Resolves a colour resource to the value a TextView's getCurrentTextColor returns, so the
		// two can be compared.
		return app().getResources().getColor(color);
	}

	/** Marks the student of the given row in the open roll call with the named status; returns the options it offered. */
	String mark(final CallNameActivity a, int row, String status) throws Exception {
		ListView students = (ListView) a.findViewById(R.id.studentListview);
		// The tap must open the dialog tagged simple_dialog. The option is then clicked by its
		// position among the shown texts, so the status must be one of the offered options.
		students.performItemClick(null, row, row);
		waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("simple_dialog") != null);
		DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("simple_dialog");
		ListView options = (ListView) d.getDialog().findViewById(R.id.opt_list);
		List<String> offered = new ArrayList<String>();
		for (View v : rows(options)) {
			offered.add(text(v, R.id.content));
		}
		options.performItemClick(null, offered.indexOf(status), 0);
		// Offered options joined by single spaces, e.g. "迟到 早退 事假 病假 旷课" for an unmarked student.
		return String.join(" ", offered);
	}

	/** The roll call of 高二(1)班's maths lesson in the fourth period, today, once its students and statuses are in. */
	CallNameActivity rollCall() throws Exception {
		// Period id p4 and teaching id t12, the same ids the timetable test expects for 高二(1)班's
		// maths in the fourth period.
		Intent i = new Intent(app(), CallNameActivity.class).putExtra("AttenceTB",
				new AttenceTimetable("p4", "高二(1)班 数学", "t12", 4));
		final CallNameActivity a = start(CallNameActivity.class, i);
		waitFor(() -> a.findViewById(R.id.loadLayout).getVisibility() == View.GONE);
		return a;
	}

	@Test
	public void d1TodaysLessonsAreThoseTheSeedHoldsForTheWeekday() throws Exception {
		final Activity a = openCell(login(TEACHER), "课堂点名");
		waitFor(() -> a.findViewById(R.id.loadLayout).getVisibility() == View.GONE);
		// 王建国's maths lessons in the seed, per period of each weekday from Sunday: 1 for 高二(1)班, 2 for 高二(2)班
		String[] week = {"......", "21..21", "12..12", "..21..", "2.1.2.", ".12.1.", "21...."};
		String day = week[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1] + "....";
		ListView lessons = (ListView) a.findViewById(R.id.rollcall_calendar_daycourse_list);
		List<View> rows = rows(lessons);
		// The list always shows ten periods. Free ones show an empty subject.
		assertEquals(10, rows.size());
		assertEquals("第一节", text(rows.get(0), R.id.table_no));
		for (int p = 0; p < 10; p++) {
			char c = day.charAt(p);
			assertEquals(c == '.' ? "" : "高二(" + c + ")班 数学", text(rows.get(p), R.id.table_subject));
			if (c != '.') {
				// Each lesson tap must start a roll call whose timetable has teach id "t" + class
				// digit + "2" and period id "p" + the 1-based period.
				lessons.performItemClick(null, p, p);
				AttenceTimetable tb = nextStarted().getParcelableExtra("AttenceTB");
				assertEquals("t" + c + "2", tb.getTeachID());
				assertEquals("p" + (p + 1), tb.getPeriodID());
			}
		}
		// Index 9 is a dot on every day because of the padding.
		lessons.performItemClick(null, 9, 9); // a period without a lesson opens nothing
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void d2AStatusPostedForAStudentIsReadBackAsTheLessonsStatus() throws Exception {
		login(TEACHER);
		final CallNameActivity a = rollCall();
		final ListView students = (ListView) a.findViewById(R.id.studentListview);
		// The class has six students, and the second starts as 正常.
		assertEquals(6, rows(students).size());
		assertEquals("正常", text(rows(students).get(1), R.id.rollcall_item_status));
		mark(a, 1, "病假");
		// The new status shows once it has been posted and read back; the row must then use the
		// sick colour, and the first student must stay 正常.
		waitFor(() -> text(rows(students).get(1), R.id.rollcall_item_status).equals("病假"));
		assertEquals("刘洋", text(rows(students).get(1), R.id.rollcall_item_name));
		assertEquals(res(R.color.call_rollcall_student_status_sick), color(rows(students).get(1), R.id.rollcall_item_status));
		assertEquals("正常", text(rows(students).get(0), R.id.rollcall_item_status));
		// a new roll call of the same lesson reads the status from the server
		a.finish();
		assertEquals("病假", text(rows((ListView) rollCall().findViewById(R.id.studentListview)).get(1), R.id.rollcall_item_status));
	}

	@Test
	public void d3MyRollCallHistoryComesInPages() throws Exception {
		Activity main = openCell(login(TEACHER), "课堂点名");
		// The history is opened from the roll-call screen's menu.
		shadowOf(main).clickMenuItem(R.id.menu_history);
		AttenHistoryActivity h = (AttenHistoryActivity) startNext();
		final PullToRefreshListView list = (PullToRefreshListView) h.findViewById(R.id.attence_history_listview);
		// The first page holds ten records.
		waitFor(() -> rows(list.getRefreshableView()).size() == 10);
		View first = rows(list.getRefreshableView()).get(0);
		assertEquals("张晓明", text(first, R.id.name));
		assertEquals("迟到", text(first, R.id.status));
		assertEquals("第一节", text(first, R.id.team));
		assertEquals("高二(1)班 数学", text(first, R.id.no));
		View sick = rows(list.getRefreshableView()).get(2);
		assertEquals("病假", text(sick, R.id.status));
		// A sick record uses the statussick colour, which must differ from the late record's
		// colour.
		assertEquals(res(R.color.statussick), color(sick, R.id.status));
		assertNotEquals(color(first, R.id.status), color(sick, R.id.status));
		// A pull from the end released and then reset loads the next page, which adds two records.
		h.onPullEvent(list, State.RELEASE_TO_REFRESH, Mode.PULL_FROM_END);
		h.onPullEvent(list, State.RESET, Mode.PULL_FROM_END);
		waitFor(() -> rows(list.getRefreshableView()).size() == 12);
		assertEquals("2026-12-09", text(rows(list.getRefreshableView()).get(11), R.id.date).substring(0, 10));
	}

	@Test
	public void d4AStudentSeesTheirOwnAttendance() throws Exception {
		Activity a = openCell(login(STUDENT), "我的考勤");
		final PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.attence_listview);
		// The student's own record starts with two seeded entries. The second is a sick leave in
		// the second period taught by 王建国, in the attence_status_sleave colour.
		waitFor(() -> rows(list.getRefreshableView()).size() == 2);
		View sick = rows(list.getRefreshableView()).get(1);
		assertEquals("2026-12-14", text(sick, R.id.student_attence_date));
		assertEquals("病假", text(sick, R.id.student_attence_status));
		assertEquals("第二节", text(sick, R.id.student_attence_sub));
		assertEquals("王建国", text(sick, R.id.student_attence_teacher));
		assertEquals(res(R.color.attence_status_sleave), color(sick, R.id.student_attence_status));
	}

	@Test
	public void d5TheClassTeacherSeesTheClasssAttendance() throws Exception {
		Activity manage = openCell(login(CLASS_TEACHER), "班务管理");
		ListView items = (ListView) manage.findViewById(R.id.manage_listview);
		// Row 3 of the class-management list opens the class attendance. The wait allows the list
		// view to be absent at first and expects nine records.
		items.performItemClick(null, 3, 3);
		final Activity a = startNext();
		waitFor(() -> a.findViewById(R.id.attenceListview) != null
				&& rows(((PullToRefreshListView) a.findViewById(R.id.attenceListview)).getRefreshableView()).size() == 9);
		List<View> rows = rows(((PullToRefreshListView) a.findViewById(R.id.attenceListview)).getRefreshableView());
		assertEquals("杨帆", text(rows.get(1), R.id.name));
		assertEquals("旷课", text(rows.get(1), R.id.status));
		assertEquals("高二(1)班 语文", text(rows.get(1), R.id.no));
	}

	@Test
	public void aStatusPostedInTheRollCallIsWhatTheHistoriesReturn() throws Exception {
		login(TEACHER);
		final CallNameActivity a = rollCall();
		mark(a, 0, "旷课");
		waitFor(() -> text(rows((ListView) a.findViewById(R.id.studentListview)).get(0), R.id.rollcall_item_status).equals("旷课"));
		// Records are matched by today's date in yyyy-MM-dd, which the date rows begin with; the
		// US locale keeps the digits ASCII.
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		// The teacher's history is started directly while the teacher is still logged in.
		final PullToRefreshListView mine = (PullToRefreshListView) start(AttenHistoryActivity.class).findViewById(R.id.attence_history_listview);
		waitFor(() -> rows(mine.getRefreshableView()).size() > 0);
		View r = row(mine.getRefreshableView(), R.id.date, today);
		assertEquals("张晓明 旷课 第四节", text(r, R.id.name) + " " + text(r, R.id.status) + " " + text(r, R.id.team));
		// After logging in as the student, the list must show three records: the two from the seed
		// and the one just posted.
		final PullToRefreshListView own = (PullToRefreshListView) openCell(login(STUDENT), "我的考勤").findViewById(R.id.attence_listview);
		waitFor(() -> rows(own.getRefreshableView()).size() == 3);
		r = row(own.getRefreshableView(), R.id.student_attence_date, today);
		assertEquals("旷课 第四节 王建国", text(r, R.id.student_attence_status) + " " + text(r, R.id.student_attence_sub)
				+ " " + text(r, R.id.student_attence_teacher));
	}

	@Test
	public void onceMarkedTheDialogOffersNormalFirstAndNormalClearsTheStatus() throws Exception {
		login(TEACHER);
		final CallNameActivity a = rollCall();
		final ListView students = (ListView) a.findViewById(R.id.studentListview);
		// An unmarked student is offered five statuses. A marked one is also offered 正常, first.
		assertEquals("迟到 早退 事假 病假 旷课", mark(a, 0, "迟到"));
		waitFor(() -> text(rows(students).get(0), R.id.rollcall_item_status).equals("迟到"));
		mark(a, 1, "早退");
		waitFor(() -> text(rows(students).get(1), R.id.rollcall_item_status).equals("早退"));
		assertEquals("正常 迟到 早退 事假 病假 旷课", mark(a, 0, "正常"));
		// the statuses are read again: the other student's stays
		waitFor(() -> text(rows(students).get(0), R.id.rollcall_item_status).equals("正常")
				&& text(rows(students).get(1), R.id.rollcall_item_status).equals("早退"));
		a.finish();
		// A new roll call must show the cleared status, so the server saved it and did not only
		// show it.
		assertEquals("正常", text(rows((ListView) rollCall().findViewById(R.id.studentListview)).get(0), R.id.rollcall_item_status));
	}

	@Test
	public void theOptionsDialogRestoredAfterTheProcessEndedCloses() throws Exception {
		login(TEACHER);
		Intent i = new Intent(app(), CallNameActivity.class).putExtra("AttenceTB",
				new AttenceTimetable("p4", "高二(1)班 数学", "t12", 4));
		// The controller is kept so the same activity can be paused, stopped, saved and destroyed
		// while the dialog is open.
		ActivityController<CallNameActivity> first = Robolectric.buildActivity(CallNameActivity.class, i).setup();
		waitFor(() -> first.get().findViewById(R.id.loadLayout).getVisibility() == View.GONE);
		((ListView) first.get().findViewById(R.id.studentListview)).performItemClick(null, 0, 0);
		waitFor(() -> first.get().getSupportFragmentManager().findFragmentByTag("simple_dialog") != null);
		Bundle saved = new Bundle();
		// The bundle keeps the dialog fragment's state, so setup(saved) below brings the fragment
		// back.
		first.pause().stop().saveInstanceState(saved).destroy();
		setField(AttenceDialogFragment.class, null, "options", null); // the process ends, and its memory with it

		// Restored from the bundle but with the static options cleared, the dialog must remove
		// itself.
		CallNameActivity again = Robolectric.buildActivity(CallNameActivity.class, i).setup(saved).get();
		waitFor(() -> again.getSupportFragmentManager().findFragmentByTag("simple_dialog") == null);
	}

	@Test
	public void emptyRepliesShowTheEmptyHints() throws Exception {
		// Teaching id t99 is expected to match no class, so the student list is empty; chengang's
		// history is expected to be empty too. Each list's empty view must carry its hint.
		login("chengang");
		final CallNameActivity a = start(CallNameActivity.class, new Intent(app(), CallNameActivity.class)
				.putExtra("AttenceTB", new AttenceTimetable("p1", "?", "t99", 1)));
		final ListView students = (ListView) a.findViewById(R.id.studentListview);
		waitFor(() -> students.getEmptyView() != null);
		assertEquals("没有查询到班级学生！", ((TextView) students.getEmptyView()).getText().toString());
		final ListView history = ((PullToRefreshListView) start(AttenHistoryActivity.class)
				.findViewById(R.id.attence_history_listview)).getRefreshableView();
		waitFor(() -> history.getEmptyView() != null);
		assertEquals("暂时没有历史考勤纪律！", ((TextView) history.getEmptyView()).getText().toString());
	}

	@Test
	public void theParsersMapTheReplyCodes() throws Exception {
		// The callback keeps either the result or the error in got[0]. Each assertion right after
		// a parser call relies on that parser calling back before it returns.
		final Object[] got = new Object[1];
		DataParserComplete c = new DataParserComplete() {
			public void parserCompleteSuccess(Object o) {
				got[0] = o;
			}

			public void parserCompleteFail(Response r) {
				got[0] = r.getError();
			}
		};
		// Reply code 0 from the timetable parser must fail with exce_error.
		AttenceDataParser.todayAttenceTBDataParser(new JSONObject("{\"response\":0}"), c);
		assertEquals(ResponseError.exce_error, got[0]);
		// A status reply with code 1 must map each sid to its oid.
		AttenceDataParser.todayAttenceStatusDataParser(new JSONObject("{\"response\":1,\"result\":[{\"sid\":\"s1\",\"oid\":\"o2\"}]}"), c);
		assertEquals("o2", ((Map<?, ?>) got[0]).get("s1"));
		// For a post, code 100 must give check_error.
		AttenceDataParser.postAttenceDataParser(new JSONObject("{\"response\":100}"), c);
		assertEquals(ResponseError.check_error, got[0]);
		// For a post, code 1 with no further data must give json_error.
		AttenceDataParser.postAttenceDataParser(new JSONObject("{\"response\":1}"), c);
		assertEquals(ResponseError.json_error, got[0]);
	}
}
