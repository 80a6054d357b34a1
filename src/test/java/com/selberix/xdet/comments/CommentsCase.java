package com.selberix.xdet.comments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selberix.xdet.AppTestCase;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.MainActivity;

/** What the comments and notices tests share: the way to a grid cell or a class-management row, list rows. */
public abstract class CommentsCase extends AppTestCase {

	/** The screens of the test, kept while it runs: the image loader holds their views only weakly. */
	private final List<Activity> screens = new ArrayList<Activity>();

	@Override
	protected MainActivity login(String account) throws Exception {
		return keep(super.login(account));
	}

	@Override
	protected <T extends Activity> T start(Class<T> activity, Intent intent) {
		return keep(super.start(activity, intent));
	}

	@Override
	protected Activity startNext() throws Exception {
		return keep(super.startNext());
	}

	private <T extends Activity> T keep(T a) {
		screens.add(a);
		return a;
	}

	/** The class teacher's screen behind the given row of 班务管理. */
	protected Activity manage(String row) throws Exception {
		Activity manage = openCell(login(CLASS_TEACHER), "班务管理");
		ListView rows = (ListView) manage.findViewById(R.id.manage_listview);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (row.equals(((HashMap) rows.getAdapter().getItem(i)).get("title"))) {
				rows.performItemClick(null, i, i);
			}
		}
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

	/** The text each row of the adapter shows in the view with the given id. */
	protected static List<String> texts(Adapter adapter, ListView parent, int id) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			l.add(((TextView) adapter.getView(i, null, parent).findViewById(id)).getText().toString());
		}
		return l;
	}
}
