/*
 * Picks the reminder time for one lesson and turns it into a saved reminder plus a scheduled
 * alarm. PickerDateDialogBuilder packs the lesson's course id, date, period, weekday and the
 * button texts into the fragment's arguments, and build() reads them back to fill three pickers
 * and the buttons. The day list from getDays and the three pickers are shared between build() and
 * the confirm listener, which turns the picked values into a Date, an hour and a minute for
 * setAlarm. setAlarm then writes the reminder through AlarmManager-independent storage first,
 * schedules the broadcast, and finally tells the lesson screen.
 */
package com.selberix.common.dialog;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.selberix.common.broadcast.CallAlarm;
import com.selberix.common.utils.BroadCastUtils;
import com.selberix.common.utils.XDDateUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.XDApplication;
import com.selberix.xdet.customui.NumberPicker;
import com.selberix.xdet.dbmanager.AlarmClockManager;
import com.selberix.xdet.entity.Remind;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 课程提醒: picks the day, hour and minute of the reminder of one lesson. On confirm the
 * reminder is saved in the alarmclock table (one per user, lesson date and course), the alarm
 * that CallAlarm receives is set, and SET_ALARM_CLOCK is broadcast so the lesson screen shows
 * it.
 */
public class PickerDateDialogFragment extends BaseDialogFragment {

	/**
	 * prepareArguments writes these keys and both build and setAlarm read them, so a key renamed
	 * on one side must be renamed on the other.
	 */
	protected static final String ARG_TITLE = "title";
	protected static final String ARG_POSITIVE_BUTTON = "positive_button";
	protected static final String ARG_NEGATIVE_BUTTON = "negative_button";
	protected static final String ARG_COURSE_ID = "course_id";
	protected static final String ARG_DATE = "date";
	protected static final String ARG_PERIOD = "period";
	protected static final String ARG_WEEK = "week";

	/** The days offered: the lesson's day and up to six days before it, not before today. */
	private static final int MAX_DAYS = 7;

	/**
	 * Kept as fields because the confirm listener reads their values long after build has
	 * returned.
	 */
	private NumberPicker dayPicker;
	private NumberPicker hourPicker;
	private NumberPicker minutePicker;

	/**
	 * @param courseId
	 *            the lesson's course id (the reminder's pid)
	 * @param date
	 *            the lesson's date, yyyy-MM-dd
	 * @param period
	 *            the lesson's period label, e.g. "第一节"
	 * @param week
	 *            the lesson's weekday label
	 */
	public static PickerDateDialogBuilder createBuilder(Context context,
			FragmentManager fragmentManager, String courseId, String date,
			String period, String week) {
		return new PickerDateDialogBuilder(context, fragmentManager, courseId,
				date, period, week);
	}

	@Override
	protected Builder build(Builder builder) {
		View view = builder.getLayoutInflater().inflate(
				R.layout.common_picker_date_dialog, null, false);
		// Final so the confirm listener can index it by the day picker's value; index 0 is always
		// the lesson's own day.
		final List<Date> days = getDays(getArguments().getString(ARG_DATE));
		String[] dayLabels = new String[days.size()];
		SimpleDateFormat format = new SimpleDateFormat("MM月dd日", Locale.CHINA);
		for (int i = 0; i < dayLabels.length; i++) {
			dayLabels[i] = format.format(days.get(i));
		}
		dayPicker = (NumberPicker) view.findViewById(R.id.np_date);
		dayPicker.setMinValue(0);
		// getDays always returns at least the lesson's day, so the max value is never below 0; a
		// lesson two days ahead gives three days and a max value of 2.
		dayPicker.setMaxValue(dayLabels.length - 1);
		dayPicker.setWrapSelectorWheel(false);
		dayPicker.setDisplayedValues(dayLabels);
		hourPicker = (NumberPicker) view.findViewById(R.id.np_hour);
		hourPicker.setMinValue(0);
		hourPicker.setMaxValue(23);
		// setDisplayedValues needs exactly max - min + 1 labels, hence 24 for the hours and 60 for
		// the minutes.
		hourPicker.setDisplayedValues(twoDigits(24));
		minutePicker = (NumberPicker) view.findViewById(R.id.np_minute);
		minutePicker.setMinValue(0);
		minutePicker.setMaxValue(59);
		minutePicker.setDisplayedValues(twoDigits(60));

		String title = getArguments().getString(ARG_TITLE);
		// A part whose text is empty or missing is left off the dialog; without a positive text
		// the reminder cannot be confirmed at all.
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		String positiveButtonText = getArguments().getString(ARG_POSITIVE_BUTTON);
		if (!TextUtils.isEmpty(positiveButtonText)) {
			builder.setPositiveButton(positiveButtonText, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setAlarm(days.get(dayPicker.getValue()), hourPicker.getValue(),
							minutePicker.getValue());
					dismiss();
				}
			});
		}
		String negativeButtonText = getArguments().getString(ARG_NEGATIVE_BUTTON);
		if (!TextUtils.isEmpty(negativeButtonText)) {
			builder.setNegativeButton(negativeButtonText, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
		builder.setView(view);
		return builder;
	}

	/**
	 * The lesson's day first, then the days before it down to today (at most MAX_DAYS).
	 */
	private static List<Date> getDays(String date) {
		Calendar day = Calendar.getInstance();
		day.setTime(XDDateUtils.stringToDate(date));
		Calendar today = Calendar.getInstance();
		// Today is cut to midnight so that today itself passes the before() check whatever the
		// current hour.
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		List<Date> days = new ArrayList<Date>();
		// The lesson's day is added before any check, so even a lesson already past gives a list
		// of one day.
		days.add(day.getTime());
		// Steps back one day at a time; a lesson on the day after tomorrow yields that day,
		// tomorrow and today, then stops at yesterday.
		for (int i = 1; i < MAX_DAYS; i++) {
			day.add(Calendar.DATE, -1);
			if (day.before(today)) {
				break;
			}
			days.add(day.getTime());
		}
		return days;
	}

	private static String[] twoDigits(int count) {
		String[] values = new String[count];
		for (int i = 0; i < count; i++) {
			// Locale.US keeps the digits ASCII; the wheels read 00 to 23 and 00 to 59.
			values[i] = String.format(Locale.US, "%02d", i);
		}
		return values;
	}

	/**
	 * Saves the reminder and sets its alarm for day at hour:minute. The alarm's request code
	 * comes from the reminder's user, date and course, so setting it again replaces the old
	 * alarm, and TimeTableDetalisActivity cancels it with the stored code.
	 */
	private void setAlarm(Date day, int hour, int minute) {
		Context context = getActivity();
		Bundle args = getArguments();
		String courseId = args.getString(ARG_COURSE_ID);
		String date = args.getString(ARG_DATE);
		String userId = ((XDApplication) context.getApplicationContext()).getRole()
				.getUserID();

		Calendar time = Calendar.getInstance();
		time.setTime(day);
		// Picking index 1, hour 7 and minute 30 gives the day before the lesson at 07:30:00.000.
		time.set(Calendar.HOUR_OF_DAY, hour);
		time.set(Calendar.MINUTE, minute);
		time.set(Calendar.SECOND, 0);
		time.set(Calendar.MILLISECOND, 0);

		int requestCode = (userId + date + courseId).hashCode();
		Remind remind = new Remind(userId, date, courseId,
				time.get(Calendar.MONTH) + 1, time.get(Calendar.DAY_OF_MONTH),
				hour, minute, requestCode);
		// An existing row for the same user, date and course is updated in place, otherwise a new
		// one is inserted, which keeps one reminder per lesson.
		if (AlarmClockManager.judgeOnlyPid(context, userId, date, courseId)) {
			AlarmClockManager.updateOnlyPid(context, remind);
		} else {
			AlarmClockManager.insertAlarmClock(context, remind);
		}

		Intent intent = new Intent(context, CallAlarm.class);
		// The alarm carries the weekday label and the period label joined by a space.
		intent.putExtra("message", args.getString(ARG_WEEK) + " " + args.getString(ARG_PERIOD));
		PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP uses wall-clock time and wakes the device; a time already past fires at once.
		alarmManager.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), pi);

		// Sent only after the row is saved, so the lesson screen reads the new reminder when it
		// refreshes.
		BroadCastUtils.sendMyBroadCast(context, BroadCastUtils.SET_ALARM_CLOCK);
	}

	public static class PickerDateDialogBuilder extends BaseDialogBuilder {

		private final String mCourseId;
		private final String mDate;
		private final String mPeriod;
		private final String mWeek;
		private String mTitle;
		private String mPositiveButtonText;
		private String mNegativeButtonText;

		protected PickerDateDialogBuilder(Context context,
				FragmentManager fragmentManager, String courseId, String date,
				String period, String week) {
			// Passing this fragment class makes the base show() instantiate a
			// PickerDateDialogFragment with these arguments.
			super(context, fragmentManager, PickerDateDialogFragment.class);
			this.mCourseId = courseId;
			this.mDate = date;
			this.mPeriod = period;
			this.mWeek = week;
		}

		@Override
		protected Bundle prepareArguments() {
			Bundle args = new Bundle();
			// A title or button text never set is stored as null, which build treats the same as
			// empty and leaves out.
			args.putString(ARG_TITLE, mTitle);
			args.putString(ARG_POSITIVE_BUTTON, mPositiveButtonText);
			args.putString(ARG_NEGATIVE_BUTTON, mNegativeButtonText);
			args.putString(ARG_COURSE_ID, mCourseId);
			args.putString(ARG_DATE, mDate);
			args.putString(ARG_PERIOD, mPeriod);
			args.putString(ARG_WEEK, mWeek);
			return args;
		}

		@Override
		protected PickerDateDialogBuilder self() {
			return this;
		}

		public PickerDateDialogBuilder setTitle(String title) {
			mTitle = title;
			return this;
		}

		public PickerDateDialogBuilder setPositiveButtonText(String text) {
			mPositiveButtonText = text;
			return this;
		}

		public PickerDateDialogBuilder setNegativeButtonText(String text) {
			mNegativeButtonText = text;
			return this;
		}
	}

}
