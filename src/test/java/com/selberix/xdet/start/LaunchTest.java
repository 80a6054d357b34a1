/*
 * Walks the way from the launcher: the first run goes from the splash screen to the guide and on
 * to school selection, while later runs skip the guide; the splash screen creates the device
 * token, starts the network watcher and sets the app-key clock from the server, and school
 * selection stores the chosen school before opening its login. The last test sets a clock the
 * server cannot match and checks that the school list is refused. StartCase resets both clocks to
 * today after each test.
 */
package com.selberix.xdet.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selberix.common.service.NetworkStateService;
import com.selberix.common.utils.AppKeyUtils;
import com.selberix.common.utils.PerferencesUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.GuideActivity;
import com.selberix.xdet.activity.LoginActivity;
import com.selberix.xdet.activity.SelectSchoolActivity;
import com.selberix.xdet.activity.SplashActivity;

/** The way from the launcher to the login screen and the app-key clock it signs with. */
public class LaunchTest extends StartCase {

	@Test
	public void firstRunShowsTheGuideWhoseLastPageLeadsToTheSchoolsAndLaterRunsSkipIt() throws Exception {
		Intent guide = launch();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		GuideActivity g = start(GuideActivity.class, guide);
		View button = g.findViewById(R.id.button);
		assertEquals(View.GONE, button.getVisibility());
		((ViewPager) g.findViewById(R.id.guide_viewPager)).setCurrentItem(3);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		assertEquals(SelectSchoolActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The first-run flag is stored as "false,1", so the second launch below goes straight to
		// the school list.
		assertEquals("false,1", PerferencesUtils.readSecureString(app(), "firststart", ""));

		assertEquals(SelectSchoolActivity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void splashMakesTheDeviceTokenStartsTheNetworkWatcherAndTakesTheAppKeyClock() throws Exception {
		// Constructing AppKeyUtils sets the shared clock; a past day lets the test see the splash
		// screen replace it with the server's day.
		new AppKeyUtils("1999-01-01"); // a clock of another day
		start(SplashActivity.class);
		// The token must be exactly 32 lowercase hex characters.
		assertTrue(PerferencesUtils.readSecureString(app(), "DeviceToken", "").matches("[0-9a-f]{32}"));
		// The first service the splash screen starts is the network watcher.
		assertEquals(NetworkStateService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return TODAY.equals(AppKeyUtils.getSysTime());
			}
		});
	}

	@Test
	public void typingTheSeededSchoolsNameSavesItAndOpensItsLogin() throws Exception {
		final SelectSchoolActivity s = start(SelectSchoolActivity.class);
		// The school list loads from the server, so the name is typed only once the list has rows.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) s.findViewById(R.id.sch_list)).getAdapter().getCount() > 0;
			}
		});
		type(s, R.id.autoCompView, SCHOOL);
		click(s, R.id.selectSchool_enterbtn);
		Intent next = nextStarted();
		// Entering the seeded school stores its id 1001 under SCHOOLID, and the login screen then
		// shows the school's name.
		assertEquals("1001", PerferencesUtils.readSecureString(app(), "SCHOOLID", ""));
		LoginActivity login = start(LoginActivity.class, next);
		assertEquals(SCHOOL, ((TextView) login.findViewById(R.id.schoolNameEditText)).getText().toString());
	}

	@Test
	public void aKeyOfAnotherClockIsRefusedAndTheSchoolListIsNotShown() throws Exception {
		new AppKeyUtils("1999-01-01 00:00:99"); // signs with "99", which no day of the server's clock ends in
		final SelectSchoolActivity s = start(SelectSchoolActivity.class);
		// The failure is shown as text in network_text, so the wait ends once any text appears;
		// the list must then be empty.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) s.findViewById(R.id.network_text)).getText().length() > 0;
			}
		});
		assertEquals("获取学校失败！请检查你的网络！", ((TextView) s.findViewById(R.id.network_text)).getText().toString());
		assertEquals(0, ((ListView) s.findViewById(R.id.sch_list)).getAdapter().getCount());
	}
}
