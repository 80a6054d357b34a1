package com.selberix.xdet.start;

import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selberix.chat.dbmanager.ChatPersistence;
import com.selberix.chat.network.utils.XMPPAPIManager;
import com.selberix.common.utils.AppKeyUtils;
import com.selberix.common.utils.KeyUtils;
import com.selberix.xdet.AppTestCase;
import com.selberix.xdet.XDApplication;
import com.selberix.xdet.activity.SplashActivity;

/** What the start's tests share: a launch from the launcher, the message bar, the request clocks. */
public abstract class StartCase extends AppTestCase {

	static final String SCHOOL = "星河市第一中学";
	/** The servers' clock: the day both sign with. */
	static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	/** A chat manager of this test's application, as a new process has. */
	@Before
	public void freshChat() throws Exception {
		set(XMPPAPIManager.class, null, "apiManager", null);
		set(ChatPersistence.class, null, "mInstance", null);
		set(XDApplication.class, app(), "xaManager", XMPPAPIManager.getInstance(app()));
	}

	private static void set(Class<?> c, Object o, String field, Object value) throws Exception {
		Field f = c.getDeclaredField(field);
		f.setAccessible(true);
		f.set(o, value);
	}

	/** The clocks are shared by the whole process: a test that sets another gives today's back. */
	@After
	public void resetClocksAndChat() {
		new AppKeyUtils(TODAY);
		new KeyUtils(TODAY);
		app().xmppapiManager().logout();
	}

	/** Starts the launcher activity as a new process would, lets its delay run and answers what it started. */
	Intent launch() throws Exception {
		shadowOf(app()).clearNextStartedActivities();
		app().setRole(null);
		start(SplashActivity.class);
		idleFor(2000);
		return nextStarted();
	}

	/** The text of the message bar (AppMsg) that the activity shows, or "". */
	static String message(Activity a) {
		ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
		View top = content.getChildAt(content.getChildCount() - 1);
		return top instanceof TextView ? ((TextView) top).getText().toString() : "";
	}
}
