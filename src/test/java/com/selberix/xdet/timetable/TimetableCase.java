package com.selberix.xdet.timetable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.selberix.xdet.AppTestCase;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.TimeTableActivity;
import com.selberix.xdet.activity.TimeTableDetalisActivity;
import com.selberix.xdet.entity.Course;

/** What the timetable, reminder and memo tests share: the way to a lesson, and reading screens. */
public abstract class TimetableCase extends AppTestCase {

	/** Seeded class c1 (the student's, lixiuying's class), Monday and Tuesday, periods 1-6. */
	static final List<String> C1_MONDAY = Arrays.asList("语文", "数学", "英语", "物理", "语文", "数学");
	static final List<String> C1_TUESDAY = Arrays.asList("数学", "语文", "物理", "英语", "数学", "语文");

	/** The text of the view with this id in each row the list shows. */
	static List<String> rows(ListView list, int id) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i).findViewById(id);
			if (v != null) {
				l.add(((TextView) v).getText().toString());
			}
		}
		return l;
	}

	static void clickRow(AdapterView<?> list, int position) {
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
	}

	/** The page of the day timetable whose lessons fall on this weekday (1 = Monday). */
	static ListView dayPage(Activity a, int day) {
		ViewGroup pager = (ViewGroup) a.findViewById(R.id.timetable);
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.mcalendar_listview);
			if (((Course) list.getAdapter().getItem(0)).getDay() == day) {
				return list;
			}
		}
		throw new AssertionError("no page for day " + day);
	}

	/** Waits until the view with this id is hidden (a loading note). */
	void waitGone(final Activity a, final int id) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(id).getVisibility() == View.GONE;
			}
		});
	}

	/** Logs in, opens the timetable and waits for its lessons. */
	Activity timetable(String account) throws Exception {
		login(account);
		Activity a = start(TimeTableActivity.class);
		waitGone(a, R.id.load_layout);
		return a;
	}

	/** Opens the day timetable, goes to Monday and taps its first lesson: the lesson's screen. */
	TimeTableDetalisActivity lesson(String account) throws Exception {
		Activity a = timetable(account);
		click(a, R.id.radio_monday);
		idleFor(500);
		clickRow(dayPage(a, 1), 0);
		TimeTableDetalisActivity d = (TimeTableDetalisActivity) startNext();
		waitGone(d, R.id.loadLayout);
		return d;
	}

	/** The dialog a BaseDialogBuilder showed last on this screen. */
	AlertDialog dialog(FragmentActivity a) {
		idleFor(100);
		DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("simple_dialog");
		return (AlertDialog) f.getDialog();
	}

	/** In the reminder dialog shown, picks the lesson's day at hour:minute and confirms. */
	void pickTime(FragmentActivity a, int hour, int minute) {
		AlertDialog picker = dialog(a);
		((NumberPicker) picker.findViewById(R.id.np_date)).setValue(0);
		((NumberPicker) picker.findViewById(R.id.np_hour)).setValue(hour);
		((NumberPicker) picker.findViewById(R.id.np_minute)).setValue(minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(100);
	}

	/** The menu rows of a lesson's screen. */
	static ListView menu(Activity d) {
		return (ListView) d.findViewById(R.id.timetabledetails_listview);
	}

	/** The message bar AppMsg shows last on the screen. */
	static String message(Activity a) {
		ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
		return ((TextView) content.getChildAt(content.getChildCount() - 1)).getText().toString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
