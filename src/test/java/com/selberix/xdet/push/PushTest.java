/*
 * Drives push handling against stub school and chat servers: JPush broadcasts are faked through
 * push and jpush, chat-delivered notices come from the chat stub, and the tests check the
 * notifications posted or cleared, the activities started and what the school server stores.
 * Several tests log in and then quit, which destroys the main screen and logs out of chat, so a
 * tapped push takes the path through the splash screen. route and main start the main screen under
 * the chat stub's lock, and db reads the school stub's private data by reflection.
 */
package com.selberix.xdet.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.selberix.chat.activity.ChatWindowActivity;
import com.selberix.common.utils.PerferencesUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.MainActivity;
import com.selberix.xdet.activity.NoticActivity;
import com.selberix.xdet.activity.NoticeDetailActivity;
import com.selberix.xdet.activity.SplashActivity;
import com.selberix.xdet.activity.WebContentActivity;
import com.selberix.xdet.chat.ChatTestCase;
import com.selberix.xdet.entity.PushBundle;

/** Push notifications: register, receive, tap, XMPP push accounts. */
public class PushTest extends ChatTestCase {
	/**
	 * UID is the id the logged-in student is registered and reached under; NOTICE is the JSON body
	 * of a notice, sent through chat with a '#'-and-'&'-separated suffix.
	 */
	static final String UID = "2025010101", NOTICE = "{\"content\":\"元旦放假三天\",\"id\":\"n1\"}";

	@Test
	public void aLoggedInPhoneIsRegisteredForPushUnderItsDeviceToken() throws Exception {
		start(SplashActivity.class);
		// The splash screen creates the device token; the same token must reappear as the push
		// alias and in the server's device entry.
		final String token = PerferencesUtils.readSecureString(app(), "DeviceToken", "");
		assertEquals(32, token.length());
		loginChat(STUDENT);
		assertTrue(JPushInterface.initialized);
		assertEquals(token, JPushInterface.alias);
		// Registration reaches the server after login returns, so the test polls until the devices
		// map has the user's entry.
		await(10, () -> db().getJSONObject("devices").has(UID));
		assertEquals(token, db().getJSONObject("devices").getJSONObject(UID).getString("token"));
	}

	@Test
	public void anUpdatePushChecksTheVersionAndOffersTheNewOne() throws Exception {
		loginChat(STUDENT);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Raising vcode on the server makes the version check find a newer build.
		db().getJSONObject("version").put("vcode", 2);
		// This notification is posted first so that the count of zero below shows the update push
		// cleared what was already shown.
		notifications().notify(1, new Notification());
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "40009009", "");
		assertEquals(0, shadowOf(notifications()).size());
		await(10, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("软件版本更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void onlyACompleteUpdatePushAsksForAnUpdate() throws Exception {
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "40001001", "{\"id\":\"n1\"}");
		// Same sender but an extra holding only the uid: the app must not treat this incomplete
		// push as an update.
		app().sendBroadcast(jpush(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"uid\":\"40009009\"}"));
		// This broadcast bypasses push(), so the main looper has to be idled by hand for the
		// receiver to run.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(sent("com.selberix.common.updataappbroadcast"));
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "40009009", "");
		assertTrue(sent("com.selberix.common.updataappbroadcast"));
	}

	@Test
	public void tappingANoticePushWhileTheAppIsClosedOpensThatNotice() throws Exception {
		// Quitting right after login leaves no main screen and no chat session, the state a tap on
		// a closed app starts from.
		quit(loginChat(STUDENT));
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "40001001", "{\"id\":\"n1\"}");
		Intent splash = nextStarted();
		assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
		start(SplashActivity.class, splash);
		// The splash screen waits before moving on; 2000 ms of idle time lets that delay run.
		idleFor(2000);
		// The main screen is expected to open the notice list with the pushed id, and the list in
		// turn opens the detail page whose URL names that id.
		main(nextStarted());
		Intent notices = nextStarted();
		assertEquals(NoticActivity.class.getName(), notices.getComponent().getClassName());
		assertEquals("n1", notices.getStringExtra("pushNoticId"));
		start(NoticActivity.class, notices);
		Intent detail = nextStarted();
		assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.getStringExtra("url").contains("msgid=n1"));
	}

	@Test
	public void aPushOfAClassOpensItsPageAndAPersonsOpensTheChat() throws Exception {
		quit(loginChat(STUDENT));
		// This push carries a url in att and opens that path below the school's home URL in a web
		// page; the next one has an empty att and opens a chat window with the sender.
		Intent page = route("10000101", "{\"url\":\"/notice/detail?id=n11\"}");
		assertEquals(WebContentActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(school.getHomeURL() + "/notice/detail?id=n11", page.getStringExtra("url"));
		Intent window = route("2025010102", "");
		assertEquals(ChatWindowActivity.class.getName(), window.getComponent().getClassName());
		assertEquals("2025010102@127.0.0.1", window.getStringExtra("User"));
		assertEquals("刘洋", window.getStringExtra("Username"));
	}

	@Test
	public void tappingAPushWhileTheAppRunsOnlyClearsTheNotifications() throws Exception {
		// Making MainActivity the top and base of the only running task makes the app look open to
		// its own check.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = task.baseActivity = new ComponentName(app(), MainActivity.class);
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		notifications().notify(10234, new Notification());
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "40001001", "{\"id\":\"n1\"}");
		// With the app open, a tap starts nothing and only removes the notification posted just
		// before.
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertEquals(0, shadowOf(notifications()).size());
	}

	@Test
	public void aNoticeFromAPushAccountIsShownAsANotificationThatOpensTheApp() throws Exception {
		loginChat(STUDENT);
		await(15, () -> chat.isAvailable(UID));
		// The chat stub sends the notice from the 40001001 account; the title after '#Text&'
		// becomes the notification title and the notice's content becomes its text.
		chat.sendAs("40001001@127.0.0.1", UID + "@127.0.0.1", NOTICE + "#Text&通知公告& & & ");
		await(10, () -> shadowOf(notifications()).getNotification(10234) != null);
		Notification n = shadowOf(notifications()).getNotification(10234);
		assertEquals("通知公告", shadowOf(n).getContentTitle().toString());
		assertEquals("元旦放假三天", shadowOf(n).getContentText().toString());
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
		// The tap intent carries the sender's uid and the notice JSON as att, in a PushBundle for
		// SplashActivity.
		PushBundle bundle = tap.getParcelableExtra("pushBundle");
		assertEquals("40001001", bundle.getUid());
		assertEquals("n1", new JSONObject(bundle.getAtt()).getString("id"));
	}

	@Test
	public void aPushThatWaitedOfflineShowsTheSpinnerForFiveSecondsAndNoNotification() throws Exception {
		// The notice is sent before the student logs in, so it is waiting on the chat server when
		// the login happens.
		chat.sendAs("40001001@127.0.0.1", UID + "@127.0.0.1", NOTICE + "#Text&通知公告& & & ");
		MainActivity main = loginChat(STUDENT);
		await(10, () -> app().isOffline());
		View spinner = main.findViewById(R.id.progressLayout);
		await(10, () -> spinner.getVisibility() == View.VISIBLE);
		// A waiting notice is not posted as notification 10234; the spinner shows instead and is
		// gone again after 5000 ms.
		assertNull(shadowOf(notifications()).getNotification(10234));
		idleFor(5000);
		assertEquals(View.GONE, spinner.getVisibility());
	}

	/** The main screen started again with a tapped push of the given sender; the screen it opens. */
	private Intent route(String uid, String att) throws Exception {
		// needtologin marks a start from a saved login; the PushBundle's uid and att decide which
		// screen the main screen opens next.
		Intent main = new Intent(app(), MainActivity.class).putExtra("needtologin", true);
		main.putExtra("pushBundle", new PushBundle(uid, "chat", "刘洋", att));
		MainActivity screen = main(main);
		Intent next = nextStarted();
		// Quitting after each route leaves the next call a closed app to start from.
		quit(screen);
		return next;
	}

	/**
	 * Starts the main screen while the chat server holds its answers: a server across a network
	 * answers the chat login after the screen is drawn, and the chat tab waits for that answer.
	 */
	private MainActivity main(Intent intent) {
		synchronized (chat) {
			return start(MainActivity.class, intent);
		}
	}

	/** The user leaves the app and it ends: the main screen closes and the chat session with it. */
	private void quit(Activity main) {
		// Pause, stop and destroy run in the order a closing activity goes through them; logout
		// then ends the chat session the screen left open.
		Instrumentation i = ShadowInstrumentation.getInstrumentation();
		i.callActivityOnPause(main);
		i.callActivityOnStop(main);
		i.callActivityOnDestroy(main);
		app().xmppapiManager().logout();
	}

	/** Sends a push the way JPush hands it to the app. */
	private void push(String action, String uid, String att) throws Exception {
		// Every fake push has type chat and name 通知公告; only the action, uid and att vary between
		// tests.
		JSONObject extra = new JSONObject().put("uid", uid).put("type", "chat").put("name", "通知公告").put("att", att);
		app().sendBroadcast(jpush(action, extra.toString()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent jpush(String action, String extra) {
		// The intent is addressed by category to the app's package, with a fixed alert text and
		// the JSON extra in EXTRA_EXTRA.
		return new Intent(action).addCategory(app().getPackageName()).putExtra(JPushInterface.EXTRA_ALERT, "新通知")
				.putExtra(JPushInterface.EXTRA_EXTRA, extra);
	}

	private NotificationManager notifications() {
		return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** The school server's data. */
	private JSONObject db() throws Exception {
		// The stub keeps its data in a private field named db; reflection returns the live object,
		// so changes made through it alter what the server answers, which the update test uses.
		java.lang.reflect.Field f = school.getClass().getDeclaredField("db");
		f.setAccessible(true);
		return (JSONObject) f.get(school);
	}
}
