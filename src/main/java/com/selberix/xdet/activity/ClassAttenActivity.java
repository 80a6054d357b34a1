/*
 * Shows the class-teacher role's classes as tabs over a view pager, or an empty layout when there
 * are none. onCreate finds the views and asks the role, cast to ClassTeacher, for the class list
 * with this activity as callback. The success callback fills the classes list, builds a
 * ClassAttencePageAdapter from it and binds the tab strip to the pager. The fail callback either
 * shows the empty layout or the error text.
 */
package com.selberix.xdet.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selberix.xdet.R;
import com.selberix.xdet.adapter.ClassAttencePageAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.customui.PagerSlidingTabStrip;
import com.selberix.xdet.entity.ClassTeacher;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

public class ClassAttenActivity extends BaseActivity implements DataParserComplete{
	
	private ListView attenListview;
	private List classes;
	private ClassAttencePageAdapter adapter;
	public LinearLayout loadLayout;
	private ViewPager pager;
	private PagerSlidingTabStrip tabs;
	private LinearLayout emptyLayout;

	private void initActionbar() {
		getSupportActionBar().setTitle("班级考勤");
	}

	private void initClassData() {
		// The list is created before the request is sent, so the callback always has a list to add
		// to; the role is cast to ClassTeacher without a check.
		classes = new ArrayList();
		((ClassTeacher) app.getRole()).getClassTeacherClassList(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_atten);
		initActionbar();
		loadLayout = (LinearLayout) findViewById(R.id.loadLayout);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setTextSize(15);
		pager = (ViewPager) findViewById(R.id.pager);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		initClassData();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			overridePendingTransition(R.anim.fade, R.anim.hold);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void parserCompleteSuccess(Object response) {
		loadLayout.setVisibility(View.GONE);
		List list = (List) response;
		// The pager adapter is built only when data exists; with zero classes the tabs are hidden
		// and the empty layout is shown instead.
		if (list.size() > 0) {
			classes.addAll(list);
			adapter = new ClassAttencePageAdapter(getSupportFragmentManager(),classes);
			pager.setAdapter(adapter);
			// The tab strip is bound only after the pager has its adapter, since the strip reads
			// it from the pager.
			tabs.setViewPager(pager);
		}else {
			tabs.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void parserCompleteFail(Response error) {
		loadLayout.setVisibility(View.GONE);
		// An exce_error is handled the same as an empty class list; any other error shows its
		// alert text and leaves the tabs visible.
		if (error.getError() == ResponseError.exce_error) {
			tabs.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			AppMsg.makeText(ClassAttenActivity.this, error.alertString(), AppMsg.STYLE_INFO).show();
		}
	}
}
