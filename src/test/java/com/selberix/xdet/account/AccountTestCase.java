package com.selberix.xdet.account;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selberix.common.utils.MD5;
import com.selberix.xdet.AppTestCase;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.MainActivity;
import com.selberix.xdet.datamanager.AcountManager;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.interfaces.DataParserComplete;

/** What the account and settings tests share: the More tab's rows, messages shown, a login on the server. */
abstract class AccountTestCase extends AppTestCase {

	/** Opens the More tab by its footer button and taps the list row at position (0 is the header). */
	void moreRow(MainActivity main, int position) {
		click(main, R.id.radio3);
		idleFor(100);
		tapRow(main, R.id.morelist, position);
	}

	static void tapRow(Activity a, int list, int position) {
		shadowOf((ListView) a.findViewById(list)).performItemClick(position);
	}

	/** Whether a view of the activity shows the text (an AppMsg bar, a label). */
	static boolean shown(Activity a, String text) {
		return find(a.getWindow().getDecorView(), text);
	}

	private static boolean find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return true;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (find(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** Logs in on the server as the app does; null when it is let in, else the error. */
	Response.ResponseError serverLogin(String account, String password) throws Exception {
		final Object[] result = new Object[1];
		AcountManager.login(account, MD5.getMD5Str(password), "1", new DataParserComplete() {
			public void parserCompleteSuccess(Object o) {
				result[0] = "ok";
			}

			public void parserCompleteFail(Response r) {
				result[0] = r.getError();
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return result[0] != null;
			}
		});
		return result[0] == "ok" ? null : (Response.ResponseError) result[0];
	}
}
