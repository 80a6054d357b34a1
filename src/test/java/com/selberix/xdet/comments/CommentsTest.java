/*
 * Drives the comment screens end to end in Robolectric. Each test logs in through CommentsCase,
 * reaches a screen from the apps grid, the 班务管理 list or a direct start, and reads its rows once
 * they have loaded. A screen opened by a tap is collected with startNext, so the tap must come
 * before the startNext that returns it. The class teacher test writes a comment, then opens a
 * fresh class comment screen to see the status and the text it left behind. The three helpers read
 * text straight from views: the statuses of the rows on screen, one view's text, and the last
 * message bar.
 */
package com.selberix.xdet.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selberix.xdet.R;
import com.selberix.xdet.activity.ClassCommentActivity;
import com.selberix.xdet.activity.CommentActivity;
import com.selberix.xdet.activity.CommentDetalisActivity;
import com.selberix.xdet.activity.CommentDetalisTeachActivity;
import com.selberix.xdet.activity.CommentModelActivity;
import com.selberix.xdet.activity.TermListActivity;
import com.selberix.xdet.activity.WriteCommentActivity;
import com.selberix.xdet.dbmanager.CommentPersistence;

/**
 * The comment jobs: a student reads the teachers' comments, the class teacher writes one for
 * a student of the class, the templates and the term list to a student comment.
 */
public class CommentsTest extends CommentsCase {

	@Test
	public void studentReadsTheCommentsTeachersWroteAboutHim() throws Exception {
		Activity comments = openCell(login(STUDENT), "老师评语");
		assertTrue(comments instanceof CommentActivity);
		ListView list = rows(comments, R.id.comment_listview);
		// The student's terms come newest first, the second term of the school year above the
		// first.
		assertEquals("[2025-2026学年第二学期, 2025-2026学年第一学期]", texts(list.getAdapter(), list, R.id.comment_term_textview).toString());
		// Row 0 is the newest term, and its detail screen names the teacher and holds the content.
		list.performItemClick(null, 0, 0);
		Activity detail = startNext();
		assertTrue(detail instanceof CommentDetalisActivity);
		assertEquals("李秀英", text(detail, R.id.teacher));
		assertTrue(text(detail, R.id.content).contains("数学思维活跃"));
		// Two comments are stored locally under the student's id, one for each term row shown.
		assertEquals(2, CommentPersistence.selectAllStudentComment(app(), "2025010101").size());
	}

	@Test
	public void classTeacherWritesACommentThatTheListThenShows() throws Exception {
		// manage logs in as the class teacher and taps the 班级评语 row of 班务管理.
		Activity classes = manage("班级评语");
		assertTrue(classes instanceof ClassCommentActivity);
		ViewPager pager = (ViewPager) classes.findViewById(R.id.perf_pager);
		// The pager gets its adapter only once the classes have loaded. Page 0 is the teacher's
		// class.
		waitFor(() -> pager.getAdapter() != null);
		assertEquals("高二(1)班", pager.getAdapter().getPageTitle(0));
		ListView students = rows(classes, R.id.listview);
		// statuses reads only the rows laid out on screen. The wait therefore ends when six rows
		// show and only the fourth carries 已评.
		waitFor(() -> "[, , , 已评, , ]".equals(statuses(students)));
		// Row 0, 张晓明, has no comment yet, so the tap opens an empty write form.
		students.performItemClick(null, 0, 0);
		Activity write = startNext();
		assertTrue(write instanceof WriteCommentActivity);
		Intent i = write.getIntent();
		// The four extras are joined with spaces so that one assertion checks the year id, class
		// id, student id and name of the tapped row.
		assertEquals("y2026a c1 2025010101 张晓明", i.getStringExtra("yid") + " " + i.getStringExtra("cid") + " "
				+ i.getStringExtra("sid") + " " + i.getStringExtra("name"));
		// Typing waits until the progress layout is gone, so the form has finished loading before
		// the text goes in.
		waitFor(() -> write.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
		type(write, R.id.content_edit, "本学期学习主动，进步很大。");
		// The action_settings menu item is the submit action of this screen.
		shadowOf(write).clickMenuItem(R.id.action_settings);
		// message returns "" until a TextView is the last child of the content view, so the wait
		// polls until the AppMsg bar is added.
		waitFor(() -> "评语提交成功！".equals(message(write)));
		// idleFor advances the clock by a second. Only after that is the screen expected to be
		// finishing.
		idleFor(1000);
		assertTrue(write.isFinishing());

		// A fresh ClassCommentActivity loads the list again instead of reusing the old screen.
		Activity again = start(ClassCommentActivity.class);
		ListView reread = rows(again, R.id.listview);
		// Row 0 now shows 已评 as well as row 3. startsWith leaves the remaining rows unchecked.
		waitFor(() -> statuses(reread).startsWith("[已评, , , 已评"));
		reread.performItemClick(null, 0, 0);
		Activity edit = startNext();
		// The reopened form fills its edit box from the stored comment, so the wait lasts until
		// the box is non-empty.
		waitFor(() -> text(edit, R.id.content_edit).length() > 0);
		assertEquals("本学期学习主动，进步很大。", text(edit, R.id.content_edit));
	}

	@Test
	public void templatesAreListedOnEachTab() throws Exception {
		Activity models = start(CommentModelActivity.class);
		ViewPager pager = (ViewPager) models.findViewById(R.id.pager);
		// The page titles 0 to 2 are joined by spaces so that one assertion covers all three tabs.
		assertEquals("好评 一般 差评", pager.getAdapter().getPageTitle(0) + " " + pager.getAdapter().getPageTitle(1) + " "
				+ pager.getAdapter().getPageTitle(2));
		ListView list = rows(models, R.id.listview);
		// The first list with this id in the view tree holds three templates.
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void aTermIsChosenThenAStudentCommentShows() throws Exception {
		// The returned main screen is not used; the login only sets the account the term list runs
		// under.
		login(CLASS_TEACHER);
		Activity terms = start(TermListActivity.class);
		ListView list = rows(terms, R.id.listview);
		// Here the terms are in ascending order, unlike the student's comment list, which showed
		// the newest first.
		assertEquals("[2025-2026学年第一学期, 2025-2026学年第二学期, 2026-2027学年第一学期, 2026-2027学年第二学期]",
				texts(list.getAdapter(), list, R.id.title).toString());
		// Row 1, the second term of 2025-2026, opens the teacher's view of a student comment.
		list.performItemClick(null, 1, 1);
		Activity comment = startNext();
		assertTrue(comment instanceof CommentDetalisTeachActivity);
		assertEquals("学生评语", ((CommentDetalisTeachActivity) comment).getSupportActionBar().getTitle());
	}

	@Test
	public void aStudentWithoutCommentsSeesTheEmptyList() throws Exception {
		// The huangli account has no comments, so the list stays empty.
		Activity comments = openCell(login("huangli"), "老师评语");
		// loadLayout turning GONE marks the end of loading. After that the empty view holds its
		// message.
		waitFor(() -> comments.findViewById(R.id.loadLayout).getVisibility() == View.GONE);
		ListView list = (ListView) comments.findViewById(R.id.comment_listview);
		assertEquals("暂时没有评语数据！", ((TextView) list.getEmptyView()).getText().toString());
	}

	/** The status each shown row of the class's students has (its avatar stays on the screen while it loads). */
	static String statuses(ListView list) {
		List<String> l = new ArrayList<String>();
		// getChildCount counts only the rows laid out on screen, not every adapter row. With six
		// students shown, this gives a string such as "[, , , 已评, , ]".
		for (int i = 0; i < list.getChildCount(); i++) {
			l.add(((TextView) list.getChildAt(i).findViewById(R.id.evaluate_name_status)).getText().toString());
		}
		return l.toString();
	}

	static String text(Activity a, int id) {
		// The cast fails with ClassCastException if the id names a view that is not a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The message bar AppMsg shows last on the screen. */
	static String message(Activity a) {
		ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
		// The newest child is last. If it is not a TextView, no bar shows yet and "" is returned,
		// so waitFor keeps polling.
		View last = content.getChildAt(content.getChildCount() - 1);
		return last instanceof TextView ? ((TextView) last).getText().toString() : "";
	}
}
