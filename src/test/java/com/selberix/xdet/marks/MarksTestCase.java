package com.selberix.xdet.marks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


import android.app.Activity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.selberix.xdet.AppTestCase;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.MainActivity;

/** What the marks tests share: the way to a grid cell, list rows. */
public abstract class MarksTestCase extends AppTestCase {

	/** Opens the school tab and taps the grid cell with the given title. */
	protected Activity openCell(MainActivity main, String title) throws Exception {
		main.findViewById(R.id.radio2).performClick();
		int[] at = { -1 };
		waitFor(() -> {
			AbsListView grid = (AbsListView) main.findViewById(R.id.gridview);
			for (int i = 0; grid != null && grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
				at[0] = title.equals(((HashMap) grid.getAdapter().getItem(i)).get("title")) ? i : at[0];
			}
			return at[0] >= 0;
		});
		((AbsListView) main.findViewById(R.id.gridview)).performItemClick(null, at[0], at[0]);
		return startNext();
	}

	/** The list view with the given id once its rows have come. */
	protected ListView rows(Activity a, int id) throws Exception {
		waitFor(() -> {
			ListView l = (ListView) a.findViewById(id);
			return l != null && l.getAdapter() != null && l.getAdapter().getCount() > 0;
		});
		return (ListView) a.findViewById(id);
	}

	/** The text each row shows in the view with the given id. */
	protected static List<String> texts(ListView list, int id) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			l.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return l;
	}
}
