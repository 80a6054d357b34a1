/*
 * Covers the session against the stub school server: login and its refusals, starts with a saved
 * login, logout, quitting with two back presses, the footer tabs, the offline banners and the data
 * loaded after login. Most tests log in through the shared login helper, then inspect the role set
 * on the application, the values stored with PerferencesUtils and the activities started. Where
 * the app quits with System.exit, a temporary security manager turns the exit into an exception so
 * the test can go on. The last test restarts the school server from an edited seed.
 */
package com.selberix.xdet.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selberix.common.service.NetworkStateService;
import com.selberix.common.utils.KeyUtils;
import com.selberix.common.utils.PerferencesUtils;
import com.selberix.xdet.GlobalParameters;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.LoginActivity;
import com.selberix.xdet.activity.MainActivity;
import com.selberix.xdet.dbmanager.CommonPersistence;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Student;
import com.selberix.xdet.entity.TermYear;
import com.selberix.xdet.entity.WeekAndPeriod;
import com.selberix.xdet.fragment.MoreFragment;
import com.selberix.xdet.fragment.SchoolAppFragment;
import com.selberix.xdet.fragment.SchoolHomeFragment;
import com.selberix.xdet.interfaces.DataParserComplete;

import stubs.school.SchoolServer;

/**
 * From the login to the main screen and out again.
 */
public class SessionTest extends StartCase {

	@Test
	public void studentLogsInAndMainOpensWithAStudentRoleAndTheLoginKeptForTheNextStart() throws Exception {
		MainActivity main = login(STUDENT);
		assertEquals(MainActivity.class.getName(), main.getIntent().getComponent().getClassName());
		assertTrue(app().getRole() instanceof Student);
		assertEquals("张晓明", app().getRole().getUserName());
		// what MainActivity and BaseActivity.loadBaseData read back at the next start
		assertEquals(STUDENT + "|" + PASSWORD, PerferencesUtils.readSecureString(app(), "1001LastNameAndPwd", ""));
		// The server list saved under the school id holds nine comma-separated entries, the API
		// URL first.
		String[] servers = PerferencesUtils.readSecureString(app(), "1001", "").split(",");
		assertEquals(9, servers.length);
		assertEquals(school.getApiURL(), servers[0]);
		// outLogin "false" records that the user has not logged out.
		assertEquals("false", PerferencesUtils.getConfigInfo(app(), "CommonConfigFileName", "outLogin"));
	}

	@Test
	public void aWrongPasswordOrALockedAccountShowsTheServersAlertAndStays() throws Exception {
		// A stored school id lets the login screen fetch the school's server URLs; the wait lasts
		// until the data URL is known.
		PerferencesUtils.saveSecure(app(), "SCHOOLID", "1001");
		final LoginActivity login = start(LoginActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return GlobalParameters.getInstance().getDataURL() != null;
			}
		});
		assertEquals("密码错误，请重新输入", tryLogin(login, STUDENT, "654321"));
		assertEquals("您的账号已被锁定！", tryLogin(login, "zhoujie", PASSWORD));
		// After both refusals the screen stays, nothing has been started and no role is set.
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertNull(app().getRole());
	}

	private String tryLogin(final LoginActivity login, String account, String password) throws Exception {
		type(login, R.id.usernameEditText, account);
		type(login, R.id.passwordEdit, password);
		click(login, R.id.loginBtn);
		// The load layout goes GONE once the login reply is handled, so the message read after it
		// belongs to this attempt.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.findViewById(R.id.loadLayout).getVisibility() == View.GONE;
			}
		});
		return message(login);
	}

	@Test
	public void aLaterLaunchWithASavedLoginOpensMainAndLogsInAgain() throws Exception {
		login(STUDENT);
		Intent main = launch();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// A launch with a saved login opens MainActivity with needtologin set to true.
		assertTrue(main.getBooleanExtra("needtologin", false));
		// The first login's role is kept to tell it apart from the role the new login builds.
		final Student before = (Student) app().getRole();
		Robolectric.buildActivity(MainActivity.class, main).setup();
		// the new login builds the role afresh and loads the student's class
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return app().getRole() != before && ((Student) app().getRole()).getStudentBasic() != null;
			}
		});
		assertEquals("1001", app().getRole().getSchoolId());
	}

	@Test
	public void aSchoolWithoutAPushServerStillLaunches() throws Exception {
		login(STUDENT);
		String servers = PerferencesUtils.readSecureString(app(), "1001", "");
		// Cutting off the last entry but keeping its comma leaves that entry empty and the others
		// in place.
		PerferencesUtils.saveSecure(app(), "1001", servers.substring(0, servers.lastIndexOf(',') + 1));
		assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void aSavedPasswordTheServerRefusesSendsTheUserBackToLogin() throws Exception {
		login(STUDENT);
		// A wrong password saved under the login key makes the relaunched main screen's login
		// fail.
		PerferencesUtils.saveSecure(app(), "1001LastNameAndPwd", STUDENT + "|654321");
		Robolectric.buildActivity(MainActivity.class, launch()).setup();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("身份验证错误，请重新登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loggingOutFromTheMoreTabOpensLoginAndTheNextLaunchStaysThere() throws Exception {
		MainActivity main = login(STUDENT);
		// radio3 opens the More tab; the 100 ms idle lets its fragment appear before its logout
		// button is clicked.
		click(main, R.id.radio3);
		idleFor(100);
		click(main, R.id.logoutbutton);
		// Logout asks for confirmation in a popup, and clicking share_wecleat there confirms it.
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.share_wecleat).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(main.isFinishing());
		// outLogin "true" makes the next launch stop at the login screen.
		assertEquals("true", PerferencesUtils.getConfigInfo(app(), "CommonConfigFileName", "outLogin"));
		assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void backTwiceSendsTheOfflinePushSettingThenQuits() throws Exception {
		final MainActivity main = login(STUDENT);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows a toast and keeps the screen.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// the app quits with System.exit once the push server took the setting: catch it
		final int[] exit = { -1 };
		// checkPermission is overridden to allow everything; only checkExit records the status and
		// throws, so System.exit cannot end the test process.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				exit[0] = status;
				throw new SecurityException("exit");
			}
		});
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			// If the exit runs on another thread, the status is recorded before the throw and this
			// wait ends; if it runs inside onKeyDown, the catch below takes the exception.
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return exit[0] >= 0;
				}
			});
		} catch (SecurityException e) {
			// System.exit(0), after every activity was finished
		} finally {
			// The manager is removed whatever happened, so later tests run without it.
			System.setSecurityManager(null);
		}
		assertEquals(0, exit[0]);
		assertTrue(main.isFinishing());
	}

	@Test
	public void theFooterButtonsSwitchTheTabsAsWired() throws Exception {
		MainActivity main = login(STUDENT);
		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		// The tab host starts on tab 1, and radio3 selects tab 4, so button numbers are not tab
		// indices.
		assertEquals(1, tabs.getCurrentTab());
		click(main, R.id.radio0);
		assertTrue(shownTab(main) instanceof SchoolHomeFragment);
		click(main, R.id.radio2);
		assertTrue(shownTab(main) instanceof SchoolAppFragment);
		click(main, R.id.radio3);
		assertTrue(shownTab(main) instanceof MoreFragment);
		assertEquals(4, tabs.getCurrentTab());
	}

	private Object shownTab(MainActivity main) {
		// Idling lets the tab change commit before the fragment is looked up by the current tab's
		// tag.
		idleFor(100);
		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		return main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
	}

	@Test
	public void theNetworkWatcherShowsAndHidesTheOfflineBanners() throws Exception {
		MainActivity main = login(STUDENT);
		// Creating the network watcher service lets it receive the connectivity broadcasts below.
		Robolectric.buildService(NetworkStateService.class).create();
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The original network info is kept so that connectivity can be restored later.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idleFor(100);
		assertEquals(View.VISIBLE, main.findViewById(R.id.network_layout).getVisibility());
		assertEquals(main.getString(R.string.common_netunavailable), ((TextView) main.findViewById(R.id.advert_warning_text)).getText().toString());
		click(main, R.id.radio2);
		idleFor(100);
		// On the apps tab the banner must still show, and this view must hide once the network
		// returns.
		View appsBanner = main.findViewById(R.id.network_layout);
		assertEquals(View.VISIBLE, appsBanner.getVisibility());
		shadowOf(cm).setActiveNetworkInfo(online);
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idleFor(100);
		assertEquals(View.GONE, appsBanner.getVisibility());
	}

	@Test
	public void theLoginSetsTheDataKeyClockFromTheSchoolsServer() throws Exception {
		// A past day on the data-key clock lets the test see login set it to the server's day.
		new KeyUtils("1999-01-01");
		login(STUDENT);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return TODAY.equals(KeyUtils.getSysTime());
			}
		});
	}

	@Test
	public void mainLoadsTheWeekAndPeriodTablesAndTheTermsAreStored() throws Exception {
		login(STUDENT);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return app().getWeekAndPeriod() != null;
			}
		});
		WeekAndPeriod wp = app().getWeekAndPeriod();
		assertEquals(7, wp.getWeekDayList().size());
		assertEquals(8, wp.getPeriodList().size());
		assertEquals("星期一", wp.getWeekByDayID("w1").getName());
		// The seven weekdays are also stored under the student's id XH1001.
		assertEquals(7, CommonPersistence.selectAllWeek(app(), "XH1001").size());

		final List<?>[] terms = { null };
		app().getRole().termYears(new DataParserComplete() {
			public void parserCompleteSuccess(Object o) {
				terms[0] = (List<?>) o;
			}

			public void parserCompleteFail(Response r) {
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return terms[0] != null;
			}
		});
		// Six terms come back through the role's callback, the fifth has the name checked below,
		// and the same six are stored.
		assertEquals(6, terms[0].size());
		assertEquals("2026-2027学年第一学期", ((TermYear) terms[0].get(4)).getTermName());
		assertEquals(6, CommonPersistence.selectAllTermYear(app(), "XH1001").size());
	}

	@Test
	public void aNewerForcedVersionOnTheServerPromptsAnUpdateThatCannotBePutOff() throws Exception {
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(SchoolServer.SEED)), "UTF-8"));
		// vcode 2 with isenforce 1 makes the server offer a newer version that must be installed.
		seed.getJSONObject("version").put("vcode", 2).put("isenforce", 1);
		File f = File.createTempFile("school", ".json");
		f.deleteOnExit();
		Files.write(f.toPath(), seed.toString().getBytes("UTF-8"));
		// The restarted server is given no port, so it may take another address; the app's
		// directory URL is pointed at it afterwards.
		school.stop();
		school = SchoolServer.start(f);
		school.setChatServer(chat.getHostPort());
		GlobalParameters.getInstance().setCommonDataURL(school.getDirectoryURL());

		login(STUDENT);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件版本更新", shadowOf(d).getTitle().toString());
		assertTrue(shadowOf(d).getMessage().toString().startsWith("1. 课程表支持按周查看"));
		// The forced update cannot be cancelled and hides its negative button.
		assertFalse(shadowOf(d).isCancelable());
		assertEquals(View.GONE, d.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
	}
}
