/*
 * Shows the user's attendance records page by page in a pull-to-refresh list. onCreate asks the
 * current role for page 1, and each bottom pull released past the threshold asks for the next
 * page; results come back through the DataParserComplete callbacks. A successful page is appended
 * to the list behind the adapter. A failed request rolls pageIndex back and shows either a message
 * or an empty-list view.
 */
package com.selberix.xdet.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.selberix.common.utils.ListviewUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.adapter.AttenListViewAdapter;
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

/**
 * @ClassName: AttenHistoryActivity
 * @Description: 历史考勤历史
 * 
 */
public class AttenHistoryActivity extends BaseActivity implements DataParserComplete, OnPullEventListener {

	private PullToRefreshListView attenListview;
	private AttenListViewAdapter adapter;
	private ArrayList attences;
	/**
	 * Page numbers start at 1, and a page that fails is asked again by the next pull. Each loaded
	 * page is appended to attences.
	 */
	private int pageIndex = 1;
	/**
	 * State from the previous pull event; a release shows up as a change from RELEASE_TO_REFRESH
	 * to RESET.
	 */
	private State lastState = State.RESET;

	/**
	* @Title: inntActionBar
	* @Description: 初始化ActionBar
	* @return void
	 */
	private void inntActionBar() {
		getSupportActionBar().setTitle("考勤记录");
	}

	/**
	* @Title: loadAttenceRecords
	* @Description: 加载请求记录
	* @param index
	* @return void
	 */
	private void loadAttenceRecords(int index) {
		app.getRole().attenceRecords(pageIndex + "", this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attendence_records);

		inntActionBar();
		attenListview = (PullToRefreshListView) findViewById(R.id.attence_history_listview);
		attences = new ArrayList<>();
		adapter = new AttenListViewAdapter(AttenHistoryActivity.this, attences, imageLoader, options,
				animateFirstListener);
		attenListview.setAdapter(adapter);
		attenListview.setOnPullEventListener(this);
		loadAttenceRecords(pageIndex);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}

	}

	@Override
	public void onPullEvent(PullToRefreshBase refreshView, State state, Mode direction) {
		// A pull at the bottom end of the list, released past the threshold, requests the next page.
		if (state.equals(State.RESET) && lastState.equals(State.RELEASE_TO_REFRESH) && direction.equals(Mode.PULL_FROM_END)) {
			// Raised before the request because loadAttenceRecords sends the field: from 1 it
			// becomes 2, and parserCompleteFail brings it back to 1.
			pageIndex++;
			loadAttenceRecords(pageIndex);
		}
		lastState = state;
	}

	@Override
	public void parserCompleteFail(Response response) {
		pageIndex--;
		// exce_error is treated as the no-records case and gets an empty view with a message; any
		// other error shows the response's alert text.
		if (response.getError() != ResponseError.exce_error) {
			AppMsg.makeText(AttenHistoryActivity.this, response.alertString(), AppMsg.STYLE_INFO).show();
		} else {
			ListviewUtils.setEmptyPullToRefreshListView(AttenHistoryActivity.this, attenListview, "暂时没有历史考勤纪律！");
		}

	}

	@Override
	public void parserCompleteSuccess(Object o) {
		// Appended rather than replaced so earlier pages stay visible; a result that is not an
		// ArrayList fails this cast.
		ArrayList attenceRecord = (ArrayList) o;
		attences.addAll(attenceRecord);
		adapter.notifyDataSetChanged();
	}

}
