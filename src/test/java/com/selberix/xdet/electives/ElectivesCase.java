package com.selberix.xdet.electives;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selberix.xdet.AppTestCase;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.ChooseTableActivity;
import com.selberix.xdet.activity.MainActivity;

/** What the elective tests share: the way to the rounds, list rows, dialogs and message bars. */
public abstract class ElectivesCase extends AppTestCase {

	/** Logs in as the seeded student and opens 网上选课 from the apps grid. */
	protected ChooseTableActivity openRounds() throws Exception {
		MainActivity main = login(STUDENT);
		return (ChooseTableActivity) openCell(main, "网上选课");
	}

	/** Opens the round in row i of the rounds screen; the screen it starts. */
	protected Activity openRound(int i) throws Exception {
		ListView list = rows(openRounds(), R.id.list_choose_list, 1);
		list.performItemClick(null, i, i);
		return startNext();
	}

	/** The list once it holds more than min rows (header and footer included). */
	protected ListView rows(Activity a, int id, int min) throws Exception {
		waitFor(() -> {
			ListView l = (ListView) a.findViewById(id);
			return l.getAdapter() != null && l.getAdapter().getCount() > min;
		});
		return (ListView) a.findViewById(id);
	}

	/** The text the view with the given id shows in each row of the list (headers left out). */
	protected static List<String> texts(ListView list, int id) {
		List<String> l = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			l.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return l;
	}

	protected static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** The view with the given id in row i of the list. */
	protected static View in(ListView list, int i, int id) {
		return list.getAdapter().getView(i, null, list).findViewById(id);
	}

	/** The dialog the activity shows, by its fragment tag. */
	protected AlertDialog dialog(FragmentActivity a) throws Exception {
		waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("simple_dialog") != null);
		return (AlertDialog) ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("simple_dialog")).getDialog();
	}

	/** Presses the positive button of the dialog the activity shows. */
	protected void confirm(FragmentActivity a) throws Exception {
		dialog(a).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(100);
	}

	/** The text of the message bar AppMsg shows last, once one shows. */
	protected String message(Activity a) throws Exception {
		ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
		waitFor(() -> content.getChildCount() > 1);
		return ((TextView) content.getChildAt(content.getChildCount() - 1)).getText().toString();
	}
}
