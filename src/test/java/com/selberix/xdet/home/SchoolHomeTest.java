/*
 * Drives the home tab against the stub school server: the column pager, the first page of a
 * column's news and the next page on a pull-up, an article opened in the web screen, a single-type
 * column shown as its article page, and the notes shown when there are no columns or no articles.
 * The home helper taps the tab and waits for the pager and news list to exist. data reaches the
 * stub server's private db by reflection so a test can empty or restore parts of it before the app
 * fetches them.
 */
package com.selberix.xdet.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selberix.xdet.AppTestCase;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.MainActivity;
import com.selberix.xdet.activity.WebContentActivity;

import stubs.school.SchoolServer;

/** The home tab: a page of news per column, more when pulled up, an article in a web page. */
public class SchoolHomeTest extends AppTestCase {

	@Test
	public void readsAColumnPullsUpForMoreAndOpensAnArticle() throws Exception {
		MainActivity main = home(login(STUDENT));
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// Three columns from the seed give three pages, the first being the campus news column.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("校园新闻", pager.getAdapter().getPageTitle(0));
		PullToRefreshListView news = (PullToRefreshListView) main.findViewById(R.id.listview_detail);
		final ListView list = news.getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The list reports two rows beyond the ten articles of the first page, so
				// title(list, 1) reads the first article and position 11 the eleventh.
				return list.getCount() == 10 + 2;
			}
		});
		assertEquals("我校学子在省中学生物理竞赛中获佳绩", title(list, 1));
		pullUp(news);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The pull-up loads one more article, giving 11 + 2 rows.
				return list.getCount() == 11 + 2;
			}
		});
		assertEquals("新学期开学典礼举行", title(list, 11));
		// Position 1 is the first article, whose id is ar1.
		list.performItemClick(null, 1, 1);
		WebContentActivity article = (WebContentActivity) startNext();
		String url = school.getHomeURL() + "/article/detail?id=ar1";
		assertEquals(url, article.getIntent().getStringExtra("url"));
		assertEquals(url, shadowOf((WebView) article.findViewById(R.id.content_text)).getLastLoadedUrl());
	}

	@Test
	public void aColumnOfTypeSingleShowsItsArticlePage() throws Exception {
		MainActivity main = home(login(TEACHER));
		// The tab strip's child 0 holds the column tabs, and child 1 is the second column, a
		// single-type one.
		TextView tab = (TextView) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1);
		assertEquals("学校简介", tab.getText().toString());
		tab.performClick();
		final WebView page = (WebView) main.findViewById(R.id.scWebview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(page).getLastLoadedUrl() != null;
			}
		});
		// A single-type column loads its one article, ar4, into the page's web view instead of a
		// list.
		assertEquals(school.getHomeURL() + "/article/detail?id=ar4", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void noColumnsOrNoArticlesShowTheirEmptyNotes() throws Exception {
		// With no columns, the empty view shows and the tab strip is hidden.
		data(school).put("columns", new JSONArray());
		MainActivity main = login(STUDENT);
		click(main, R.id.radio0);
		idleFor(100);
		final View empty = main.findViewById(R.id.listview_empty);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return empty.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, main.findViewById(R.id.tabs).getVisibility());
		// The columns are restored from the seed file, but the articles are emptied, so a column
		// opens with no news.
		JSONObject seed = new JSONObject(new String(java.nio.file.Files.readAllBytes(new java.io.File(SchoolServer.SEED).toPath()), "UTF-8"));
		data(school).put("columns", seed.getJSONArray("columns")).put("articles", new JSONArray());
		// Switching away and back through home makes the tab load again with the changed data.
		click(main, R.id.radio1);
		home(main);
		final PullToRefreshListView news = (PullToRefreshListView) main.findViewById(R.id.listview_detail);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return news.getRefreshableView().getEmptyView() != null;
			}
		});
		// The list's empty view carries the no-articles note.
		assertEquals("暂时没有数据！", ((TextView) news.getRefreshableView().getEmptyView()).getText().toString());
	}

	/** The home tab once its columns have come. */
	private MainActivity home(final MainActivity main) throws Exception {
		click(main, R.id.radio0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
				return pager != null && pager.getAdapter() != null && main.findViewById(R.id.listview_detail) != null;
			}
		});
		return main;
	}

	private static String title(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.school_news_title)).getText().toString();
	}

	/** Scrolls to the end of the list and drags it up, as a finger does. */
	private static void pullUp(PullToRefreshListView news) {
		ListView list = news.getRefreshableView();
		// The pull-up only counts once the list's last row is visible, so the list is scrolled to
		// the end first.
		while (list.getLastVisiblePosition() < list.getCount() - 1) {
			list.scrollListBy(200);
		}
		long t = SystemClock.uptimeMillis();
		// The drag goes down at y 300, moves up in steps of 10 from 290 to 0, then lifts at 0. All
		// events share one timestamp.
		news.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		for (int y = 290; y >= 0; y -= 10) {
			news.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		news.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 0, 0));
	}

	/** The stub server's data, which a test changes to try the app's empty replies. */
	static JSONObject data(SchoolServer server) throws Exception {
		// The field name is the stub server's private db, read by reflection. The returned object
		// is changed in place, so the server sees the test's edits.
		Field f = SchoolServer.class.getDeclaredField("db");
		f.setAccessible(true);
		return (JSONObject) f.get(server);
	}
}
