package com.selberix.xdet.timetable;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selberix.xdet.AppTestCase;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.MainActivity;
import com.selberix.xdet.activity.TimeTableActivity;

public class ScratchTest extends AppTestCase {

	static String texts(View v) {
		if (v instanceof TextView) return "[" + ((TextView) v).getText() + "]";
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			sb.append("{" + v.getClass().getSimpleName() + " ");
			for (int i = 0; i < g.getChildCount(); i++) sb.append(texts(g.getChildAt(i)));
			sb.append("}");
		}
		return sb.toString();
	}

	@Test
	public void explore() throws Exception {
		final MainActivity main = login(STUDENT);
		click(main, R.id.radio2);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				GridView g = (GridView) main.findViewById(R.id.gridview);
				return g != null && g.getAdapter().getCount() > 0;
			}
		});
		GridView g = (GridView) main.findViewById(R.id.gridview);
		System.out.println("GRID " + texts(g));
		for (int i = 0; i < g.getAdapter().getCount(); i++) {
			System.out.println(g.getAdapter().getItem(i));
		}
		final Activity tt = start(TimeTableActivity.class);
		idleFor(2000);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return tt.findViewById(R.id.load_layout).getVisibility() == View.GONE;
			}
		});
		click(tt, R.id.radio_monday);
		idleFor(1000);
		System.out.println("PAGER " + texts(tt.findViewById(R.id.timetable)));
	}
}
