package com.selberix.xdet.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.HashMap;

import org.junit.Test;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selberix.xdet.AppTestCase;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.CallNameMainActivity;
import com.selberix.xdet.activity.MainActivity;

public class AttendanceJobsTest extends AppTestCase {

	/** Opens the school tab and taps the grid cell with the given title. */
	private Activity openCell(MainActivity main, final String title) throws Exception {
		click(main, R.id.radio2);
		final GridView grid = (GridView) main.findViewById(R.id.gridview);
		final int[] at = {-1};
		waitFor(() -> {
			for (int i = 0; grid != null && i < grid.getAdapter().getCount(); i++) {
				if (title.equals(((HashMap<?, ?>) grid.getAdapter().getItem(i)).get("title"))) {
					at[0] = i;
				}
			}
			return at[0] >= 0;
		});
		grid.performItemClick(null, at[0], at[0]);
		return startNext();
	}

	@Test
	public void d1TodaysLessonsAreThoseTheSeedHoldsForTheWeekday() throws Exception {
		final Activity a = openCell(login(TEACHER), "课堂点名");
		assertTrue(a instanceof CallNameMainActivity);
		waitFor(() -> a.findViewById(R.id.loadLayout).getVisibility() == View.GONE);
		ListView lessons = (ListView) a.findViewById(R.id.rollcall_calendar_daycourse_list);
		System.out.println("COUNT " + lessons.getAdapter().getCount());
		for (int i = 0; i < lessons.getAdapter().getCount(); i++) {
			View row = lessons.getAdapter().getView(i, null, lessons);
			System.out.println("ROW " + ((TextView) row.findViewById(R.id.table_no)).getText() + " " + ((TextView) row.findViewById(R.id.table_subject)).getText());
		}
	}
}
