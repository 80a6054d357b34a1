package com.selberix.xdet.marks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selberix.xdet.AppTestCase;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.ClassManageActivity;
import com.selberix.xdet.activity.ClassTeachPerDetalisActivity;
import com.selberix.xdet.activity.ClassTeachPerfActivity;
import com.selberix.xdet.activity.MainActivity;
import com.selberix.xdet.activity.StudentPerfDetalisActivity;
import com.selberix.xdet.activity.TeachPerfActivity;
import com.selberix.xdet.activity.TeachPerfDetalisActivity;

/**
 * The marks jobs from the start, logged in as each seeded role: the exams of this term (E1), a
 * student's marks (E2), a teacher's classes' marks sorted from the menu (E3), the class teacher's
 * exams by school year (E4) and the class's marks per subject sorted from the popup (E5).
 */
public class MarksJobsTest extends AppTestCase {

	@Test
	public void studentSeesThisTermsExamsAndHisMarks() throws Exception {
		final Activity exams = openCell(login(STUDENT), "teachperf");
		assertTrue(exams instanceof TeachPerfActivity);
		ListView list = rows(exams, R.id.listview);
		assertEquals("[第一次月考, 期中考试]", texts(list, R.id.title).toString());
		list.performItemClick(null, 1, 1);
		Activity marks = startNext();
		assertTrue(marks instanceof StudentPerfDetalisActivity);
		assertEquals("e2", marks.getIntent().getStringExtra("sid"));
		ListView subjects = rows(marks, R.id.listview);
		assertEquals("[语文, 数学, 英语, 物理]", texts(subjects, R.id.subject).toString());
		assertEquals("[116, 131, 118, 90]", texts(subjects, R.id.score).toString());
	}

	@Test
	public void teacherSortsHisClassesMarksByNameAndByScore() throws Exception {
		ListView exams = rows(openCell(login(TEACHER), "teachperf"), R.id.listview);
		exams.performItemClick(null, 0, 0);
		Activity detail = startNext();
		assertTrue(detail instanceof TeachPerfDetalisActivity);
		final ViewPager pager = (ViewPager) detail.findViewById(R.id.viewpager);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pager.getAdapter() != null;
			}
		});
		assertEquals("高二(1)班 数学", pager.getAdapter().getPageTitle(0));
		ListView marks = rows(detail, R.id.perf_listview);
		shadowOf(detail).clickMenuItem(R.id.sort_score);
		idleFor(100);
		assertEquals("[陈静, 黄丽, 刘洋, 杨帆, 张晓明, 周杰]", texts(marks, R.id.name).toString());
		shadowOf(detail).clickMenuItem(R.id.sort_rank);
		idleFor(100);
		assertEquals("[135, 128, 117, 109, 102, 96]", texts(marks, R.id.score).toString());
	}

	@Test
	public void classTeacherBrowsesExamsByYearAndSortsMarksPerSubject() throws Exception {
		Activity manage = openCell(login(CLASS_TEACHER), "班级管理");
		assertTrue(manage instanceof ClassManageActivity);
		((ListView) manage.findViewById(R.id.manage_listview)).performItemClick(null, 0, 0);
		Activity years = startNext();
		assertTrue(years instanceof ClassTeachPerfActivity);
		final ViewPager pager = (ViewPager) years.findViewById(R.id.perf_pager);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pager.getAdapter() != null;
			}
		});
		assertEquals("2025-2026学年", pager.getAdapter().getPageTitle(0));
		pager.setCurrentItem(1);
		idleFor(100);
		ListView exams = rows(years, R.id.listview);
		assertEquals("[第一次月考, 期中考试]", texts(exams, R.id.title).toString());
		exams.performItemClick(null, 0, 0);
		Intent next = nextStarted();
		assertEquals("c1", next.getStringExtra("cid"));
		ClassTeachPerDetalisActivity detail = start(ClassTeachPerDetalisActivity.class, next);
		detail.getSupportActionBar().getCustomView().findViewById(R.id.single_perf_segsbtn).performClick();
		ListView marks = rows(detail, R.id.listview_single_data);
		detail.getSupportActionBar().getCustomView().findViewById(R.id.sort_menu).performClick();
		assertEquals("[112, 98, 121, 105, 118, 87]", texts(marks, R.id.single_prf_score).toString());
	}

	/** Opens the school tab and taps the grid cell of the given function code or title. */
	private Activity openCell(MainActivity main, String code) throws Exception {
		main.findViewById(R.id.radio2).performClick();
		final AbsListView grid = (AbsListView) main.findViewById(R.id.gridview);
		final int[] at = { -1 };
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Adapter a = grid.getAdapter();
				for (int i = 0; a != null && i < a.getCount(); i++) {
					HashMap cell = (HashMap) a.getItem(i);
					if (code.equals(cell.get("code")) || code.equals(cell.get("title"))) {
						at[0] = i;
					}
				}
				return at[0] >= 0;
			}
		});
		grid.performItemClick(null, at[0], at[0]);
		return startNext();
	}

	/** The list view with the given id once its rows have come. */
	private ListView rows(final Activity a, final int id) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView l = (ListView) a.findViewById(id);
				return l != null && l.getAdapter() != null && l.getAdapter().getCount() > 0;
			}
		});
		return (ListView) a.findViewById(id);
	}

	/** The text each row shows in the view with the given id. */
	private static List<String> texts(ListView list, int id) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			l.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return l;
	}
}
