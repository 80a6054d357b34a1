/*
 * Shows a class teacher's classes as swipeable tabs. onCreate binds the loading view, tab strip,
 * pager and empty view, then asks the current role, cast to ClassTeacher, for its class list, with
 * this activity as the callback. A non-empty result fills the pager through
 * ClassTimeTablePageAdapter and links the tab strip to it. An empty result or an exce_error
 * failure hides the tabs, and other failures pop a message.
 */
package com.selberix.xdet.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.selberix.xdet.R;
import com.selberix.xdet.adapter.ClassTimeTablePageAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.customui.PagerSlidingTabStrip;
import com.selberix.xdet.entity.ClassTeacher;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级课表
 * 
 */
public class ClassTimeTableActivity extends BaseActivity implements
		DataParserComplete {
	private LinearLayout emptyLayout;
	private ClassTimeTablePageAdapter adapter;
	/**
	 * Created in initClassData before the request goes out, so the success callback can append to
	 * it; the adapter is handed this same list.
	 */
	private List classes;
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	public LinearLayout loadLayout;

	private void initActionbar() {
		getSupportActionBar().setTitle("班级课表");
	}

	/**
	 * The cast requires the app's current role to be a ClassTeacher; any other role throws
	 * ClassCastException here.
	 */
	private void initClassData() {
		classes = new ArrayList();
		((ClassTeacher) app.getRole()).getClassTeacherClassList(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classmanagemain);
		initActionbar();
		loadLayout = ((LinearLayout) findViewById(R.id.loadLayout));
		tabs = ((PagerSlidingTabStrip) findViewById(R.id.tabs));
		tabs.setTextSize(15);
		pager = ((ViewPager) findViewById(R.id.pager));
		emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
		// Runs last because the callbacks hide loadLayout and use tabs and pager, which must
		// already be bound.
		initClassData();
	}

	/**
	 * Home/Up closes the screen with the slide animation; any other item goes to the superclass,
	 * whose result is returned.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.slide_from_right,
					R.anim.slide_from_left);
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public void parserCompleteFail(Response response) {
		loadLayout.setVisibility(View.GONE);
		// exce_error is treated as "no data": the tabs are hidden and emptyLayout is shown. Any
		// other error keeps the layout and shows alertString as an info message.
		if (response.getError() == Response.ResponseError.exce_error) {
			tabs.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			AppMsg.makeText(this, response.alertString(),
					AppMsg.STYLE_INFO).show();
		}

	}

	@Override
	public void parserCompleteSuccess(Object result) {
		loadLayout.setVisibility(View.GONE);
		List list = (List) result;
		// With zero classes the pager gets no adapter, the tabs are hidden and a "no class
		// information yet" notice appears.
		if (list.size() > 0) {
			classes.addAll(list);
			adapter = new ClassTimeTablePageAdapter(
					getSupportFragmentManager(), classes);
			pager.setAdapter(adapter);
			// Linked after setAdapter, so the strip is bound to a pager that already has its
			// pages.
			tabs.setViewPager(pager);
		} else {
			tabs.setVisibility(View.GONE);
			AppMsg.makeText(this, "你暂时还没有班级信息", AppMsg.STYLE_INFO).show();
		}

	}
}
