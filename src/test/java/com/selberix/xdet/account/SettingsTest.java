/*
 * Covers the settings screen, reached as row 3 of the More tab; its rows 0 to 4 open message
 * alerts, feedback, help, the update check and About. Results are read where the app leaves them:
 * secure preferences keyed by user id, the stub server's data through db(), the web view's last
 * loaded URL and the started install intent. tapSwitch sends a touch down and up to a row's switch
 * instead of a click, after letting the list lay out.
 */
package com.selberix.xdet.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;

import com.selberix.common.utils.PerferencesUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.SettingActivity;

/** Message alerts, feedback, the help centre, the update check and About. */
public class SettingsTest extends AccountTestCase {

	@Test
	public void messageAlertSwitchesAreKeptForTheUser() throws Exception {
		SettingActivity settings = settings(STUDENT);
		tapRow(settings, R.id.setctivity_listview, 0);
		Activity set = startNext();
		// Switch 0 must turn sound on and switch 1 must turn offline push off. Each read below
		// uses the opposite default, so a key never written fails the check.
		tapSwitch(set, 0);
		tapSwitch(set, 1);
		String uid = app().getRole().getUserID();
		// the keys the chat list (sound) and the exit (offline push) read
		assertTrue(PerferencesUtils.readSecureBoolean(app(), uid + "message_voice", false));
		assertFalse(PerferencesUtils.readSecureBoolean(app(), uid + "openfire_message", true));
		// Reopening the screen and tapping switch 0 again must store false, so the switch has to
		// start from the stored value.
		tapRow(settings, R.id.setctivity_listview, 0);
		tapSwitch(startNext(), 0);
		assertFalse(PerferencesUtils.readSecureBoolean(app(), uid + "message_voice", true));
	}

	@Test
	public void feedbackReachesTheServerWithAValidContact() throws Exception {
		SettingActivity settings = settings(TEACHER);
		tapRow(settings, R.id.setctivity_listview, 1);
		final Activity feedback = startNext();
		type(feedback, R.id.content, "课表页面希望能显示教室");
		// The contact wang@ is rejected with a message; the record count below shows this first
		// attempt sent nothing. The menu item is the send action.
		type(feedback, R.id.feed_contact, "wang@");
		shadowOf(feedback).clickMenuItem(R.id.action_settings);
		assertTrue(shown(feedback, "联系方式输入有误"));
		type(feedback, R.id.feed_contact, "13905710002");
		shadowOf(feedback).clickMenuItem(R.id.action_settings);
		waitFor(() -> shown(feedback, "感谢你的反馈，我们将尽快做出优化！"));
		// The feedback screen finishes a second after the thanks message.
		idleFor(1000);
		assertTrue(feedback.isFinishing());
		// Exactly one record must reach the server. The teacher's name, utype 0 and school id 1001
		// are added to what was typed.
		JSONArray sent = db().getJSONArray("feedback");
		assertEquals(1, sent.length());
		JSONObject f = sent.getJSONObject(0);
		assertEquals("课表页面希望能显示教室", f.getString("content"));
		assertEquals("13905710002", f.getString("contact"));
		assertEquals("王建国", f.getString("name"));
		assertEquals("0", f.getString("utype"));
		assertEquals("1001", f.getString("sid"));
	}

	@Test
	public void helpCentreOpensTheHelpPage() throws Exception {
		SettingActivity settings = settings(STUDENT);
		tapRow(settings, R.id.setctivity_listview, 2);
		Activity help = startNext();
		WebView page = (WebView) help.findViewById(R.id.content_text);
		// The help screen must load the help URL the set-up gave to GlobalParameters.
		assertEquals(school.getHelpURL(), shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void updateCheckOffersTheNewVersionAndDownloadsIt() throws Exception {
		final SettingActivity settings = settings(CLASS_TEACHER);
		tapRow(settings, R.id.setctivity_listview, 3);
		// With the seeded version the check reports no update. Raising vcode to 2 on the server
		// makes the next check offer one.
		waitFor(() -> shown(settings, "当前已经是最新版本！"));
		db().getJSONObject("version").put("vcode", 2);
		tapRow(settings, R.id.setctivity_listview, 3);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog text joins the server's change notes and the package size.
		assertEquals("1. 课程表支持按周查看\n2. 修复已知问题\n安装包大小：22", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button must start an intent with the APK MIME type whose file holds exactly
		// the server's apk bytes.
		Intent install = nextStarted();
		assertEquals("application/vnd.android.package-archive", install.getType());
		byte[] apk = Base64.getDecoder().decode(db().getJSONObject("files").getJSONObject("apk").getString("data"));
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void aboutShowsTheVersion() throws Exception {
		SettingActivity settings = settings(STUDENT);
		tapRow(settings, R.id.setctivity_listview, 4);
		assertTrue(shown(startNext(), "版本：v1.0"));
		// About only shows the version and starts nothing further.
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	/** Logs in and opens 设置 from the More tab. */
	private SettingActivity settings(String account) throws Exception {
		// Row 3 of the More list (0 is the header) opens the settings screen.
		moreRow(login(account), 3);
		return (SettingActivity) startNext();
	}

	/** A tap on the switch of the row. */
	private void tapSwitch(Activity a, int row) {
		ListView list = (ListView) a.findViewById(R.id.msg_set_list);
		// The short idle lets the list lay out, so getChildAt finds the row's view.
		idleFor(100);
		android.view.View s = list.getChildAt(row).findViewById(R.id.message_set_bto);
		long t = SystemClock.uptimeMillis();
		// A down and an up at (5, 5), 50 ms apart, make one tap inside the switch.
		s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		s.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}
}
