/*
 * Tests a lesson reminder end to end against Robolectric's shadow AlarmManager and MediaPlayer. A
 * student sets a reminder, which must appear as the menu label and as one alarm at that day's
 * time. Firing the alarm starts Alarmalert, which starts the PlayMusic service. The test runs that
 * service by hand and checks that the player plays until the dialog is confirmed. A teacher
 * changes a reminder through the row's popup and then cancels it, leaving no alarm, the plain
 * label and no stored row.
 */
package com.selberix.xdet.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.PopupWindow;

import com.selberix.common.service.PlayMusic;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.Alarmalert;
import com.selberix.xdet.activity.TimeTableDetalisActivity;
import com.selberix.xdet.dbmanager.AlarmClockManager;

/** A lesson reminder set, changed and cancelled, and the alert when it fires. */
public class ReminderTest extends TimetableCase {

	/**
	 * The shadow lets the test list, peek at and fire the alarms the app scheduled.
	 */
	ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
	}

	/** The lesson's day (the date the lesson screen was opened with) at hour:minute. */
	static Calendar at(TimeTableDetalisActivity d, int hour, int minute) throws Exception {
		// Parsing a yyyy-MM-dd date gives local midnight, so after setting hour and minute the
		// seconds and milliseconds are still zero. For example, at(d, 7, 45) is 07:45:00.000 on
		// the lesson's day, which lets getTimeInMillis match the alarm's trigger exactly.
		Calendar c = Calendar.getInstance();
		c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(d.getIntent().getStringExtra("date")));
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		return c;
	}

	static String label(Calendar c) {
		// MONTH is zero-based, hence the +1, and the minute is not zero-padded, so 8:05 prints as
		// "8:5".
		return "设置提醒(" + (c.get(Calendar.MONTH) + 1) + " 月" + c.get(Calendar.DAY_OF_MONTH) + "日 "
				+ c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ")";
	}

	@Test
	public void studentSetsAReminderAndItsAlarmRingsUntilClosed() throws Exception {
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Every data source reports a 60000 ms duration and no preparation delay, so the service's
		// player can be prepared and started.
		ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Each player the app creates is collected so its state can be checked later.
		ShadowMediaPlayer.setCreateListener((MediaPlayer p, ShadowMediaPlayer s) -> players.add(s));
		TimeTableDetalisActivity d = lesson(STUDENT);
		// In the student's menu the reminder is list position 1 (rows index 0).
		clickRow(menu(d), 1);
		// pickTime leaves the date picker at 0, the lesson's own day.
		pickTime(d, 7, 45);
		Calendar time = at(d, 7, 45);
		assertEquals(label(time), rows(menu(d), R.id.content).get(0));
		// The earliest scheduled alarm; its trigger must equal the picked time.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals(time.getTimeInMillis(), alarm.getTriggerAtMs());

		// Firing sends the alarm's pending intent; the activity it starts is captured next.
		alarms().fireAlarm(alarm);
		Intent alert = nextStarted();
		assertEquals(Alarmalert.class.getName(), alert.getComponent().getClassName());
		assertEquals("星期一 第一节", alert.getStringExtra("message"));
		// Android needs this flag to start an activity from a non-activity Context.
		assertTrue((alert.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		Alarmalert a = start(Alarmalert.class, alert);
		Intent sound = shadowOf(app()).getNextStartedService();
		assertEquals(PlayMusic.class.getName(), sound.getComponent().getClassName());
		// Robolectric does not run started services by itself, so PlayMusic is built from the
		// captured intent and given create and one start command.
		ServiceController<PlayMusic> music = Robolectric.buildService(PlayMusic.class, sound).create().startCommand(0, 1);
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		assertEquals("您在(星期一 第一节)设置的提醒已经到了", shadowOf(dialog(a)).getMessage().toString());

		// Confirming stops the service and finishes the alert. The service is then destroyed by
		// hand, which is what ends the player.
		dialog(a).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(PlayMusic.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		assertTrue(a.isFinishing());
		music.destroy();
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
	}

	@Test
	public void teacherChangesAReminderThenCancelsIt() throws Exception {
		TimeTableDetalisActivity d = lesson(TEACHER);
		// In the teacher's menu the reminder is list position 2 (rows index 1).
		clickRow(menu(d), 2);
		pickTime(d, 7, 45);
		// Tapping a row that already holds a reminder opens a popup instead of the picker;
		// share_qqfriend leads to the picker again.
		clickRow(menu(d), 2);
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.share_qqfriend).performClick();
		pickTime(d, 8, 5);
		assertEquals(label(at(d, 8, 5)), rows(menu(d), R.id.content).get(1));
		// One alarm remains after the change, so the new time replaced the old one rather than
		// being added.
		assertEquals(1, alarms().getScheduledAlarms().size());
		assertEquals(at(d, 8, 5).getTimeInMillis(), alarms().peekNextScheduledAlarm().getTriggerAtMs());

		clickRow(menu(d), 2);
		popup = shadowOf(app()).getLatestPopupWindow();
		// share_wecleat cancels the reminder.
		popup.getContentView().findViewById(R.id.share_wecleat).performClick();
		idleFor(100);
		assertFalse(popup.isShowing());
		assertEquals(0, alarms().getScheduledAlarms().size());
		assertEquals("设置提醒", rows(menu(d), R.id.content).get(1));
		// No reminder row is left for this user, date and course.
		assertFalse(AlarmClockManager.judgeOnlyPid(d, app().getRole().getUserID(), d.getIntent().getStringExtra("date"), "t22_1_1"));
	}
}
