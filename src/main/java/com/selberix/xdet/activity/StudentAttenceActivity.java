/*
 * Shows the student's attendance records in a pull-to-refresh list and loads them page by page.
 * onCreate builds the list and an adapter over a shared data list, then requests page 1 through
 * the current role. Results arrive in parserCompleteSuccess, which appends to that list, or in
 * parserCompleteFail. onPullEvent watches pull-state transitions to spot a finished pull from the
 * bottom and then requests the next page.
 */
package com.selberix.xdet.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.selberix.chat.dbmanager.ChatPersistence;
import com.selberix.common.utils.ListviewUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.adapter.StudentAttenceAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.interfaces.DataParserComplete;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class StudentAttenceActivity extends BaseActivity implements
		DataParserComplete, OnPullEventListener {

	private LinearLayout loadLayout;
	private StudentAttenceAdapter adapter;
	/**
	 * Backing list shared with the adapter; pages are appended and never replaced, so
	 * notifyDataSetChanged shows every page loaded so far.
	 */
	private List data;
	/**
	 * Page last requested; it starts at 1 and is rolled back on failure.
	 */
	private int page = 1;
	/**
	 * Previous pull state, needed because a single event cannot tell a finished release from an
	 * idle reset.
	 */
	private State lastState = State.RESET;

	private PullToRefreshListView attenListview;

	private void initData(int page) {
		loadLayout = (LinearLayout) findViewById(R.id.loadlayout);
		// The page number is sent as a string, and the role calls back into this activity when
		// parsing ends.
		app.getRole().attenceRecords(page + "", this);
	}

	private void inntActionBar() {
		getSupportActionBar().setTitle("我的考勤");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_stu_att);
		ChatPersistence.getInstance(StudentAttenceActivity.this)
				.updateBadgeCount(app.getRole().getUserID(),"40001004@127.0.0.1");
		inntActionBar();
		data = new ArrayList();
		attenListview = (PullToRefreshListView) findViewById(R.id.attence_listview);

		adapter = new StudentAttenceAdapter(this, data);
		attenListview.setAdapter(adapter);

		attenListview.setOnPullEventListener(this);

		initData(page);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.slide_in_from_left,
					R.anim.slide_out_to_right);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPullEvent(PullToRefreshBase refreshView, State state,
			Mode direction) {
		// 上拉到底部时加载下一页
		if (state.equals(State.RESET)
				&& lastState.equals(State.RELEASE_TO_REFRESH)
				&& direction.equals(Mode.PULL_FROM_END)) {
			// A load fires only on the RESET that follows RELEASE_TO_REFRESH while pulling from
			// the end; e.g. RELEASE_TO_REFRESH then RESET moves page from 1 to 2, while a pull
			// cancelled before release never reaches RELEASE_TO_REFRESH.
			page++;
			initData(page);
		}
		lastState = state;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void parserCompleteSuccess(Object parserData) {
		loadLayout.setVisibility(View.GONE);

		List temp = (List) parserData;
		data.addAll(temp);

		adapter.notifyDataSetChanged();
	}

	@Override
	public void parserCompleteFail(Response response) {
		loadLayout.setVisibility(View.GONE);
		// Undoes the increment made in onPullEvent so the next pull asks for the same page again.
		page--;

		// Errors other than exce_error show the response's alert text; exce_error shows the
		// empty-list text instead.
		if (response.getError() != ResponseError.exce_error) {
			AppMsg.makeText(this, response.alertString(), AppMsg.STYLE_INFO)
					.show();
		} else {
			ListviewUtils.setEmptyPullToRefreshListView(this, attenListview,
					"你还没有考勤 记录！");
		}

	}
}
