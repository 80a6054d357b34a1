package com.selberix.xdet.account;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;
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
		moreTab(main);
		tapRow(main, R.id.morelist, position);
	}

	void moreTab(MainActivity main) {
		click(main, R.id.radio3);
		idleFor(100);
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

	/** The school server's data. */
	org.json.JSONObject db() throws Exception {
		java.lang.reflect.Field f = school.getClass().getDeclaredField("db");
		f.setAccessible(true);
		return (org.json.JSONObject) f.get(school);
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

	/**
	 * ImageView.setImageURI of a file as the phone decodes it: Robolectric's ImageDecoder of
	 * SDK 35 has no file-descriptor source in the legacy graphics mode.
	 */
	@Implements(ImageView.class)
	public static class FileImageView extends ShadowView {
		@Implementation
		protected Drawable getDrawableFromUri(Uri uri) {
			return new BitmapDrawable(null, BitmapFactory.decodeFile(uri.getPath()));
		}
	}
}
