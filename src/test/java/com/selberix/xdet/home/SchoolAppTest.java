/*
 * Drives the school-apps tab for each seeded role: the grid's cell titles and the screen each cell
 * starts, the kept cells when the server grants none, the not-yet-open cells, the QR scanner, the
 * offline banner, the quick-action popup and the study tab. The grid helper opens the tab if
 * needed and waits until cells are loaded. titles and screens then walk every adapter position.
 * screens taps each cell and takes the next started intent, so a cell that starts nothing shows as
 * null. scan feeds a synthetic camera frame to ScanActivity through its private camera field.
 */
package com.selberix.xdet.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selberix.common.service.NetworkStateService;
import com.selberix.xdet.AppTestCase;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.CallNameMainActivity;
import com.selberix.xdet.activity.MainActivity;
import com.selberix.xdet.activity.ScanActivity;
import com.selberix.xdet.activity.SendWorkActivity;
import com.selberix.xdet.activity.WebContentActivity;
import com.selberix.xdet.fragment.SchoolAppFragment;

/** The school-apps tab: its grid per role, the cells' screens, the scanner and the offline banner. */
public class SchoolAppTest extends AppTestCase {

	@Test
	public void aStudentsCellsOpenTheirScreens() throws Exception {
		GridView grid = grid(login(STUDENT));
		// The student grid ends with a blank ninth cell, shown as the empty title and the null
		// screen.
		assertEquals("[通知公告, 课程表, 我的考勤, 我的成绩, 网上选课, 我的评价, 学生评教, 老师评语, ]", titles(grid).toString());
		assertEquals("[NoticActivity, TimeTableActivity, StudentAttenceActivity, TeachPerfActivity, ChooseTableActivity, "
				+ "MyEvalActivity, EvalTeacherStudentActivity, CommentActivity, null]", screens(grid).toString());
	}

	@Test
	public void aClassTeacherHasTheTeachersCellsAndOneToManageTheClass() throws Exception {
		GridView grid = grid(login(CLASS_TEACHER));
		assertEquals("[通知公告, 课程表, 课堂点名, 成绩查询, 学生评价, 评教结果, 德育到班, 扫一扫, 班务管理]", titles(grid).toString());
		assertEquals("[NoticActivity, TimeTableActivity, CallNameMainActivity, TeachPerfActivity, EvalStudentActivity, "
				+ "EvalTeacherTheachActivity, null, ScanActivity, ClassManageActivity]", screens(grid).toString());
		// Position 8 is the class-management cell, and its screen lists six entries.
		grid.performItemClick(null, 8, 8);
		ListView manage = (ListView) startNext().findViewById(R.id.manage_listview);
		assertEquals(6, manage.getAdapter().getCount());
	}

	@Test
	public void theStoredCellsStayWhenTheServerGrantsNone() throws Exception {
		final MainActivity main = login(STUDENT);
		List<String> cells = titles(grid(main));
		// Emptying the stub server's module list under key "1" makes the next fetch grant no
		// cells. Switching tabs away and back makes the apps tab fetch again.
		SchoolHomeTest.data(school).getJSONObject("modules").put("1", new JSONArray());
		click(main, R.id.radio1);
		click(main, R.id.radio2);
		final ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
		// The no-data note is polled as the last child of the content view, which shows the empty
		// fetch has finished before the grid is compared.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				View last = content.getChildAt(content.getChildCount() - 1);
				return last instanceof TextView && "没有数据！".equals(((TextView) last).getText().toString());
			}
		});
		// The grid still holds the titles it had before, so an empty grant does not clear the
		// stored cells.
		assertEquals(cells, titles(grid(main)));
	}

	@Test
	public void theClassVisitCellSaysItIsNotOpenYet() throws Exception {
		GridView grid = grid(login(TEACHER));
		assertEquals("德育到班", titles(grid).get(6));
		// Position 8 of the teacher grid is a blank filler cell.
		assertEquals("", titles(grid).get(8));
		grid.performItemClick(null, 6, 6);
		idleFor(100);
		// The cell starts no screen; it only shows an alert with this message.
		assertEquals("该功能暂未开放，敬请期待！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void scanningAWebAddressOpensIt() throws Exception {
		GridView grid = grid(login(TEACHER));
		grid.performItemClick(null, 7, 7);
		ScanActivity scan = (ScanActivity) startNext();
		// An address under the stub school's home URL, encoded as a QR code.
		String url = school.getHomeURL() + "/article/detail?id=ar2";
		scan(scan, url);
		assertEquals(url, ((TextView) scan.findViewById(R.id.result)).getText().toString());
		Intent web = nextStarted();
		assertEquals(WebContentActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(url, web.getStringExtra("url"));
		// The scanner shows the text, starts the web screen with it as the url extra, and finishes
		// itself.
		assertTrue(scan.isFinishing());
	}

	@Test
	public void aFrameWithoutACodeIsSkippedAndPlainTextIsOnlyShown() throws Exception {
		// Started directly, without login, since this test only needs the scanner.
		ScanActivity scan = start(ScanActivity.class);
		TextView result = (TextView) scan.findViewById(R.id.result);
		String prompt = result.getText().toString();
		// A blank frame holds no code, so the prompt stays as it was.
		scan(scan, null);
		assertEquals(prompt, result.getText().toString());
		scan(scan, "LIB-2025-0042");
		assertEquals("LIB-2025-0042", result.getText().toString());
		// Text that is not a web address is only shown, and no screen is started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void theOfflineBannerOpensTheSystemSettings() throws Exception {
		GridView grid = grid(login(STUDENT));
		View banner = ((View) grid.getParent()).findViewById(R.id.network_layout);
		assertEquals(View.GONE, banner.getVisibility());
		// The network service must be running before the broadcast, or the banner never hears
		// about the change. A null active network makes the broadcast report offline.
		Robolectric.setupService(NetworkStateService.class);
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idleFor(100);
		assertEquals(View.VISIBLE, banner.getVisibility());
		banner.performClick();
		// Tapping the banner starts the system settings screen.
		assertEquals(Settings.ACTION_SETTINGS, nextStarted().getAction());
	}

	/** No menu is inflated, so menu_add is never offered; the popup works when it is chosen. */
	@Test
	public void theQuickActionPopupOpensItsScreens() throws Exception {
		MainActivity main = login(TEACHER);
		grid(main);
		// The apps fragment is registered under tag "2".
		SchoolAppFragment apps = (SchoolAppFragment) main.getSupportFragmentManager().findFragmentByTag("2");
		View popup = main.findViewById(R.id.popupLayout);
		apps.onOptionsItemSelected(new RoboMenuItem(R.id.menu_add));
		assertEquals(View.VISIBLE, popup.getVisibility());
		click(main, R.id.send_work);
		// Choosing an action hides the popup before starting its screen.
		assertEquals(View.GONE, popup.getVisibility());
		assertEquals(SendWorkActivity.class.getName(), nextStarted().getComponent().getClassName());
		apps.onOptionsItemSelected(new RoboMenuItem(R.id.menu_add));
		click(main, R.id.send_attendance);
		assertEquals(CallNameMainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	/** radio3 opens tab 4, so the study tab is shown here through the tab host. */
	@Test
	public void theStudyTabListsItsEntriesThatAreNotOpenYet() throws Exception {
		final MainActivity main = login(STUDENT);
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		idleFor(100);
		ListView list = (ListView) main.findViewById(R.id.listview_study);
		assertEquals("[在线视频, 名师讲解, 学习课件, 在线答疑, 在线测试]", texts(list, R.id.study_text).toString());
		// Position 2 is one of the study entries, all of which are not open yet.
		list.performItemClick(null, 2, 2);
		idleFor(100);
		assertEquals("该功能暂未开放，敬请期待！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** The apps tab once its cells have come. */
	private GridView grid(final MainActivity main) throws Exception {
		// The tab is clicked only when the grid is not already shown.
		if (main.findViewById(R.id.gridview) == null) {
			click(main, R.id.radio2);
		}
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				GridView g = (GridView) main.findViewById(R.id.gridview);
				// The grid appears before its cells arrive, so the wait also requires at least one
				// cell.
				return g != null && g.getAdapter().getCount() > 0;
			}
		});
		return (GridView) main.findViewById(R.id.gridview);
	}

	private static List<String> titles(GridView grid) {
		return texts(grid, R.id.sunshine_menu_textview);
	}

	private static List<String> texts(android.widget.AbsListView list, int id) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convert view makes the adapter build a fresh cell for each position, so no
			// view is reused between rows.
			View cell = list.getAdapter().getView(i, null, list);
			l.add(((TextView) cell.findViewById(id)).getText().toString());
		}
		return l;
	}

	/** The screen each cell starts when tapped (null: none). */
	private static List<String> screens(GridView grid) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each tap is followed by reading the next started intent, which consumes it, so every
			// cell is paired with its own screen.
			grid.performItemClick(null, i, i);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// A short class name such as ".activity.NoticActivity" becomes "NoticActivity". A cell
			// that starts nothing adds null.
			l.add(next == null ? null : next.getComponent().getShortClassName().replace(".activity.", ""));
		}
		return l;
	}

	/** Shows the camera a preview frame (NV21) holding a QR code of the text, or a blank one. */
	private static void scan(ScanActivity scan, String text) throws Exception {
		// The scanner's camera is private, so it is read by reflection to set the preview size and
		// deliver the frame.
		Field f = ScanActivity.class.getDeclaredField("camera");
		f.setAccessible(true);
		Camera camera = (Camera) f.get(scan);
		int w = 240, h = 240;
		Camera.Parameters p = camera.getParameters();
		p.setPreviewSize(w, h);
		camera.setParameters(p);
		// An NV21 frame has a w×h luminance plane followed by the chroma plane at a quarter of
		// that size twice over: 240×240×3/2 = 86400 bytes.
		byte[] frame = new byte[w * h * 3 / 2];
		BitMatrix m = text == null ? new BitMatrix(w, h) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Only the luminance plane is written: 0 for a dark module, 255 for light. The
				// chroma bytes stay 0. A null text gives an all-light frame.
				frame[y * w + x] = (byte) (m.get(x, y) ? 0 : 255);
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
	}
}
