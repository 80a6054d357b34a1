package com.selberix.xdet.start;

import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;


import org.junit.After;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selberix.common.utils.AppKeyUtils;
import com.selberix.common.utils.KeyUtils;
import com.selberix.xdet.AppTestCase;
import com.selberix.xdet.activity.SplashActivity;

/** What the start's tests share: a launch from the launcher, the message bar, the request clocks. */
public abstract class StartCase extends AppTestCase {

	static final String SCHOOL = "星河市第一中学";
	/** The servers' clock: the day both sign with. */
	static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	/** The clocks are shared by the whole process: a test that sets another gives today's back. */
	@After
	public void resetClocks() {
		new AppKeyUtils(TODAY);
		new KeyUtils(TODAY);
	}

	/** Starts the launcher activity as a new process would, lets its delay run and answers what it started. */
	Intent launch() throws Exception {
		shadowOf(app()).clearNextStartedActivities();
		app().setRole(null);
		start(SplashActivity.class);
		idleFor(2000);
		return nextStarted();
	}

	/** The text of the message bar (AppMsg) that the activity shows, or "". */
	static String message(Activity a) {
		ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
		View top = content.getChildAt(content.getChildCount() - 1);
		return top instanceof TextView ? ((TextView) top).getText().toString() : "";
	}
}
