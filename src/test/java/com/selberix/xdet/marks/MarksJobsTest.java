/*
 * Logs in as each seeded role and walks the marks screens through the grid cell, found by its
 * title by openCell. It checks the exams of the current term, a student's marks per subject, a
 * teacher's per-class marks reordered from the options menu, and the class teacher's exams per
 * school year with per-subject marks reordered from a popup list. Lists are read once rows() has
 * waited for them to fill, and each sort is followed by a short idle so the reordered adapter is
 * read.
 */
package com.selberix.xdet.marks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selberix.xdet.R;
import com.selberix.xdet.activity.ClassManageActivity;
import com.selberix.xdet.activity.ClassTeachPerDetalisActivity;
import com.selberix.xdet.activity.ClassTeachPerfActivity;
import com.selberix.xdet.activity.StudentPerfDetalisActivity;
import com.selberix.xdet.activity.TeachPerfActivity;
import com.selberix.xdet.activity.TeachPerfDetalisActivity;

/**
 * The marks jobs from the start, logged in as each seeded role: the exams of this term, a
 * student's marks, a teacher's classes' marks sorted from the menu, the class teacher's
 * exams by school year and the class's marks per subject sorted from the popup.
 */
public class MarksJobsTest extends MarksTestCase {

	@Test
	public void studentSeesThisTermsExamsAndHisMarks() throws Exception {
		Activity exams = openCell(login(STUDENT), "我的成绩");
		assertTrue(exams instanceof TeachPerfActivity);
		ListView list = rows(exams, R.id.listview);
		assertEquals("[第一次月考, 期中考试]", texts(list, R.id.title).toString());
		// Position 1 is the second exam, whose id e2 is passed on as the sid extra.
		list.performItemClick(null, 1, 1);
		Activity marks = startNext();
		assertTrue(marks instanceof StudentPerfDetalisActivity);
		assertEquals("e2", marks.getIntent().getStringExtra("sid"));
		ListView subjects = rows(marks, R.id.listview);
		assertEquals("[语文, 数学, 英语, 物理]", texts(subjects, R.id.subject).toString());
		// The scores line up with the subjects above by position.
		assertEquals("[116, 131, 118, 90]", texts(subjects, R.id.score).toString());
	}

	@Test
	public void teacherSortsHisClassesMarksByNameAndByScore() throws Exception {
		ListView exams = rows(openCell(login(TEACHER), "成绩查询"), R.id.listview);
		exams.performItemClick(null, 0, 0);
		Activity detail = startNext();
		assertTrue(detail instanceof TeachPerfDetalisActivity);
		ViewPager pager = (ViewPager) detail.findViewById(R.id.viewpager);
		waitFor(() -> pager.getAdapter() != null);
		// One page per taught class and subject.
		assertEquals("高二(1)班 数学", pager.getAdapter().getPageTitle(0));
		ListView marks = rows(detail, R.id.perf_listview);
		// The menu items are clicked through the activity shadow, so no menu has to be inflated.
		shadowOf(detail).clickMenuItem(R.id.sort_score);
		idleFor(100);
		// After sort_score the names come in this order. After sort_rank the scores read highest
		// first.
		assertEquals("[陈静, 黄丽, 刘洋, 杨帆, 张晓明, 周杰]", texts(marks, R.id.name).toString());
		shadowOf(detail).clickMenuItem(R.id.sort_rank);
		idleFor(100);
		assertEquals("[135, 128, 117, 109, 102, 96]", texts(marks, R.id.score).toString());
	}

	@Test
	public void classTeacherBrowsesExamsByYearAndSortsMarksPerSubject() throws Exception {
		Activity manage = openCell(login(CLASS_TEACHER), "班务管理");
		assertTrue(manage instanceof ClassManageActivity);
		((ListView) manage.findViewById(R.id.manage_listview)).performItemClick(null, 0, 0);
		Activity years = startNext();
		assertTrue(years instanceof ClassTeachPerfActivity);
		ViewPager pager = (ViewPager) years.findViewById(R.id.perf_pager);
		waitFor(() -> pager.getAdapter() != null);
		// One pager page per school year, in this order. The exam list read next belongs to page
		// 0.
		assertEquals("2025-2026学年", pager.getAdapter().getPageTitle(0));
		assertEquals("2026-2027学年", pager.getAdapter().getPageTitle(1));
		ListView exams = rows(years, R.id.listview);
		assertEquals("[期末考试]", texts(exams, R.id.title).toString());
		assertEquals("[高二(1)班]", texts(exams, R.id.classText).toString());
		exams.performItemClick(null, 0, 0);
		ClassTeachPerDetalisActivity detail = (ClassTeachPerDetalisActivity) startNext();
		// The exam row passes its class id c1 as the cid extra.
		assertEquals("c1", detail.getIntent().getStringExtra("cid"));
		View bar = detail.getSupportActionBar().getCustomView();
		// The segment button in the custom action bar switches to the per-subject view, whose
		// first page is 语文.
		bar.findViewById(R.id.single_perf_segsbtn).performClick();
		ListView marks = rows(detail, R.id.listview_single_data);
		assertEquals("语文", ((ViewPager) detail.findViewById(R.id.pager)).getAdapter().getPageTitle(0));
		// Popup row 0 orders the four students by name, and row 1 orders them by score, highest
		// first.
		sortFromPopup(bar, 0);
		assertEquals("[陈静, 刘洋, 杨帆, 张晓明]", texts(marks, R.id.single_prf_name).toString());
		sortFromPopup(bar, 1);
		assertEquals("[117, 108, 101, 95]", texts(marks, R.id.single_prf_score).toString());
	}

	private void sortFromPopup(View bar, int row) {
		bar.findViewById(R.id.sort_menu).performClick();
		// The popup is taken as the latest one the application shows, right after the sort button
		// opens it.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) pop.getContentView().findViewById(R.id.achi_sort_lv)).performItemClick(null, row, row);
		idleFor(100);
		// Choosing a row closes the popup.
		assertFalse(pop.isShowing());
	}
}
