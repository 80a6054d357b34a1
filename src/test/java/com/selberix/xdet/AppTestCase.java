package com.selberix.xdet;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selberix.chat.dbmanager.ChatPersistence;
import com.selberix.chat.network.utils.XMPPAPIManager;
import com.selberix.common.database.DataBaseHelper;
import com.selberix.xdet.activity.LoginActivity;
import com.selberix.xdet.activity.MainActivity;

import stubs.chat.ChatServer;
import stubs.school.SchoolServer;

/**
 * Shared set-up of the job tests: the school and chat stub servers on this machine, the app
 * pointed at them the way the start does, and helpers that let the main looper run while the
 * app waits for their replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/** Seeded accounts (stubs/seed/school.json); every password is 123456. */
	public static final String STUDENT = "zhangxiaoming", TEACHER = "wangjianguo", CLASS_TEACHER = "lixiuying",
			PASSWORD = "123456";

	protected SchoolServer school;
	protected ChatServer chat;
	/** The screens a test opened stay referenced, as the phone keeps them, until it ends. */
	private final java.util.List<Activity> opened = new java.util.ArrayList<Activity>();

	@Before
	public void startServers() throws Exception {
		// The app's singletons outlive a test in Robolectric's class loader: each test starts
		// with fresh ones, as a new process would.
		setField(GlobalParameters.class, null, "apiurlManager", null);
		setField(DataBaseHelper.class, null, "mInstance", null);
		setField(ChatPersistence.class, null, "mInstance", null);
		setField(XMPPAPIManager.class, null, "apiManager", null);
		setField(XDApplication.class, app(), "xaManager", XMPPAPIManager.getInstance(app()));
		school = SchoolServer.start(SchoolServer.copySeed());
		chat = ChatServer.start(new java.io.File(SchoolServer.SEED));
		school.setChatServer(chat.getHostPort());
		GlobalParameters.getInstance().setCommonDataURL(school.getDirectoryURL());
		GlobalParameters.getInstance().setHelpContentPath(school.getHelpURL());
	}

	@After
	public void stopServers() {
		endChat();
		school.stop();
	}

	/**
	 * Stops the chat server first, so that no client waits on a live socket, with the app's
	 * session told not to reconnect to it; then logs the app's session out.
	 */
	protected void endChat() {
		XMPPAPIManager chatManager = app().xmppapiManager();
		if (chatManager.isConnect()) {
			chatManager.connectionConfigureNetwork(false);
		}
		chat.stop();
		chatManager.logout();
	}

	protected static void setField(Class<?> c, Object o, String field, Object value) throws Exception {
		Field f = c.getDeclaredField(field);
		f.setAccessible(true);
		f.set(o, value);
	}

	protected XDApplication app() {
		return (XDApplication) RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds, while replies come in on other threads. */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Runs the main looper for the given time, as the phone would let it run. */
	protected void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
	}

	protected <T extends Activity> T start(Class<T> activity) {
		return start(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
	}

	protected <T extends Activity> T start(Class<T> activity, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(activity, intent);
		return keep(controller.setup().get());
	}

	/** The activity the app started last, started in turn; null when it started none. */
	protected Activity startNext() throws Exception {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next == null) {
			return null;
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		return keep(Robolectric.buildActivity(c, next).setup().get());
	}

	private <T extends Activity> T keep(T activity) {
		opened.add(activity);
		return activity;
	}

	/** The next started activity's intent, waited for; the test fails if none comes. */
	protected Intent nextStarted() throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull(v);
		v.performClick();
	}

	/** Opens the school tab, taps the grid cell with the given title and starts the screen it opens. */
	protected Activity openCell(final MainActivity main, final String title) throws Exception {
		click(main, R.id.radio2);
		final int[] at = { -1 };
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				android.widget.AbsListView grid = (android.widget.AbsListView) main.findViewById(R.id.gridview);
				for (int i = 0; grid != null && grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
					at[0] = title.equals(((java.util.Map<?, ?>) grid.getAdapter().getItem(i)).get("title")) ? i : at[0];
				}
				return at[0] >= 0;
			}
		});
		((android.widget.AbsListView) main.findViewById(R.id.gridview)).performItemClick(null, at[0], at[0]);
		return startNext();
	}

	/**
	 * Logs in as a seeded user the way a user does: LoginActivity with the school chosen, the
	 * account and password typed, the login button; returns the MainActivity it opens.
	 */
	protected MainActivity login(String account) throws Exception {
		// A user who was logged in before logs out first, chat session included.
		app().xmppapiManager().logout();
		com.selberix.common.utils.PerferencesUtils.saveSecure(app(), "SCHOOLID", "1001");
		com.selberix.common.utils.PerferencesUtils.saveSecure(app(), "SCHOOLNAME", "星河市第一中学");
		final LoginActivity login = start(LoginActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return GlobalParameters.getInstance().getDataURL() != null;
			}
		});
		type(login, R.id.usernameEditText, account);
		type(login, R.id.passwordEdit, PASSWORD);
		click(login, R.id.loginBtn);
		Intent main = nextStarted();
		return keep(Robolectric.buildActivity(MainActivity.class, main).setup().get());
	}
}
