package com.selberix.xdet.marks;

import java.util.ArrayList;
import java.util.List;


import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.selberix.xdet.AppTestCase;

/** What the marks tests share: the way to a grid cell, list rows. */
public abstract class MarksTestCase extends AppTestCase {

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
