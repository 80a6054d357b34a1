/*
 * Drives the notice screens: the school notices for a student, the class notices for the class
 * teacher, a notice opened from a push extra, and the two send forms. Lists sit inside a
 * PullToRefreshListView. loaded waits for the loading layout to go before it takes the inner
 * ListView. titles unwraps the HeaderViewListAdapter so that header and footer rows are not
 * counted. Detail screens are checked through the intent they receive or the URL their WebView
 * loaded.
 */
package com.selberix.xdet.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.ClassNoticActivity;
import com.selberix.xdet.activity.NoticActivity;
import com.selberix.xdet.activity.NoticeDetailActivity;
import com.selberix.xdet.activity.SendNoticActivity;
import com.selberix.xdet.activity.SendWorkActivity;

/**
 * The notice jobs: the school notices and one notice's page, the class notices, and the
 * screens to send a notice and homework.
 */
public class NoticesTest extends CommentsCase {

	@Test
	public void studentReadsTheSchoolNoticesAndOpensOne() throws Exception {
		Activity notices = openCell(login(STUDENT), "通知公告");
		assertTrue(notices instanceof NoticActivity);
		ListView list = loaded(notices, R.id.notic_list_view, R.id.load_layout);
		// The four school notice titles, in list order.
		assertEquals("[关于2027年元旦放假安排的通知, 第十二届校园科技节活动通知, 期末考试安排, 冬季安全教育告知书]", titles(list));
		// performItemClick takes positions in the full list, header included. Position 2 is
		// therefore the second title, 第十二届校园科技节活动通知, which the page fetched below must contain.
		list.performItemClick(null, 2, 2);
		Activity detail = startNext();
		assertTrue(detail instanceof NoticeDetailActivity);
		// The WebView's shadow records the last URL it was asked to load.
		String url = shadowOf((WebView) detail.findViewById(R.id.content_text)).getLastLoadedUrl();
		// The msgid and uid values are checked exactly. For code and key, only the parameter names
		// are checked, not their values.
		assertTrue(url, url.contains("/Other/Message/Detail?code=") && url.contains("&msgid=n2&uid=2025010101&key="));
		// The page is fetched from the URL itself. The \A delimiter makes next() return the whole
		// stream as one string.
		try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8")) {
			assertTrue(page.useDelimiter("\\A").next().contains("第十二届校园科技节活动通知"));
		}
	}

	@Test
	public void classTeacherReadsTheClassNoticesPageByPage() throws Exception {
		// manage reaches 班级通知 through the class teacher's 班务管理 list.
		Activity notices = manage("班级通知");
		assertTrue(notices instanceof ClassNoticActivity);
		ListView list = loaded(notices, R.id.notice_listview, R.id.loadLayout);
		String first = titles(list);
		// The first page is kept so the pull below can be checked against it.
		assertEquals("[本周值日安排, 高二(2)班英语演讲比赛报名, 高二(1)班家长会通知, 周末作业提醒]", first);
		// a pull from the end asks for page 2, which has none: nothing is added twice
		((ClassNoticActivity) notices).onPullEvent(null, State.RELEASE_TO_REFRESH, Mode.PULL_FROM_END);
		((ClassNoticActivity) notices).onPullEvent(null, State.RESET, Mode.PULL_FROM_END);
		// The wait lasts until the list has an empty view. After that, the titles must match the
		// first page unchanged.
		waitFor(() -> list.getEmptyView() != null);
		assertEquals(first, titles(list));
		// Position 1 counts the header, so this is the first title, 本周值日安排.
		list.performItemClick(null, 1, 1);
		// Only the started intent is checked: its url extra names msgid n12.
		assertTrue(nextStarted().getStringExtra("url").contains("&msgid=n12&"));
	}

	@Test
	public void aPushedNoticeOpensOnceItsPageIsIn() throws Exception {
		// The student's login sets the uid that the notice URLs carry.
		login(STUDENT);
		// The pushNoticId extra alone, with no tap, must lead to the detail screen for notice n3.
		start(NoticActivity.class, new Intent(app(), NoticActivity.class).putExtra("pushNoticId", "n3"));
		Intent detail = nextStarted();
		assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.getStringExtra("url").contains("&msgid=n3&"));
	}

	/** ClassNoticActivity inflates no menu, so menu_add is never offered; chosen, it opens the form. */
	@Test
	public void theSendScreensShowTheirForms() throws Exception {
		login(CLASS_TEACHER);
		Activity notices = start(ClassNoticActivity.class);
		// onOptionsItemSelected is called directly with a menu item carrying menu_add, because no
		// menu exists to click.
		notices.onOptionsItemSelected(new RoboMenuItem(R.id.menu_add));
		Activity send = startNext();
		assertTrue(send instanceof SendNoticActivity);
		// hint reads the first child of the screen's root layout as the form's text box.
		assertEquals("通知内容", hint(send));
		// SendWorkActivity is started directly, with no tap.
		assertEquals("作业内容", hint(start(SendWorkActivity.class)));
	}

	/** The list of the pull-to-refresh view once its loading view is gone. */
	private ListView loaded(Activity a, int list, int loading) throws Exception {
		// findViewById returns the pull-to-refresh wrapper, so this waits on the loading view, not
		// on the list.
		waitFor(() -> a.findViewById(loading).getVisibility() == View.GONE);
		// getRefreshableView returns the ListView inside the wrapper, the one that holds the
		// adapter and takes clicks.
		return ((PullToRefreshListView) a.findViewById(list)).getRefreshableView();
	}

	private static String titles(ListView list) {
		// texts runs over the wrapped adapter, which skips the header and footer rows. Those rows
		// have no title view.
		return texts(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter(), list, R.id.notice_titleText).toString();
	}

	private static String hint(Activity a) {
		// The first child of the content view is the screen's root layout. Its own first child
		// must be the EditText, or the cast fails.
		View form = ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		return ((EditText) ((android.view.ViewGroup) form).getChildAt(0)).getHint().toString();
	}
}
