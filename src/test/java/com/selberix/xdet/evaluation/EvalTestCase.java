package com.selberix.xdet.evaluation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selberix.xdet.AppTestCase;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.MainActivity;

/** What the evaluation tests share: the way to a grid cell, list rows, the confirm dialog. */
public abstract class EvalTestCase extends AppTestCase {

	private final List<View> drawn = new ArrayList<View>();

	/** Logs in, opens the school tab and taps the grid cell of the function code; the screen it opens. */
	protected Activity openCell(String account, final String code) throws Exception {
		MainActivity main = login(account);
		click(main, R.id.radio2);
		waitFor(() -> main.findViewById(R.id.gridview) != null);
		final AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gridview);
		final int[] at = { -1 };
		waitFor(() -> {
			for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
				if (code.equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("code"))) {
					at[0] = i;
				}
			}
			return at[0] >= 0;
		});
		grid.performItemClick(null, at[0], at[0]);
		return startNext();
	}

	/** The list of the given id, once it holds n rows. */
	protected ListView rows(Activity a, int id, final int n) throws Exception {
		waitFor(() -> {
			ListView list = (ListView) a.findViewById(id);
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() == n;
		});
		return (ListView) a.findViewById(id);
	}

	/**
	 * Row i as the list's adapter draws it. The rows are kept for the test, as a list keeps its
	 * own: the avatar loader hands a failed load the row's image view, and a collected one is null.
	 */
	protected View row(ListView list, int i) {
		View row = list.getAdapter().getView(i, null, list);
		drawn.add(row);
		return row;
	}

	/** The text of a view in row i. */
	protected String text(ListView list, int i, int id) {
		return ((TextView) row(list, i).findViewById(id)).getText().toString();
	}

	/** Taps row i of a list that opens no screen. */
	protected void tap(ListView list, int i) {
		list.performItemClick(row(list, i), i, i);
	}

	/** Taps row i; the screen it opens. */
	protected Activity clickRow(ListView list, int i) throws Exception {
		tap(list, i);
		return startNext();
	}

	/** Presses the positive button of the dialog the activity shows. */
	protected void confirm(FragmentActivity a) throws Exception {
		waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("simple_dialog") != null);
		DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("simple_dialog");
		((AlertDialog) f.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(100);
	}
}
