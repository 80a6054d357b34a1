/*
 * Shows notices in a pull-to-refresh list, loaded page by page from the role object with this
 * activity as the DataParserComplete callback. onPullEvent follows state changes to detect a
 * released pull from the end and requests the next page. parserCompleteSuccess merges new notices
 * into noticData without duplicates and sorts them with NoticDateComparator. On the first page it
 * also opens the notice whose id came in the pushNoticId extra. Tapping a row opens
 * NoticeDetailActivity with the URL that the role builds for that notice.
 */
package com.selberix.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.selberix.chat.dbmanager.ChatPersistence;
import com.selberix.common.utils.ListviewUtils;
import com.selberix.common.utils.NoticDateComparator;
import com.selberix.xdet.R;
import com.selberix.xdet.adapter.ClassNoticAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.entity.Notices;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.interfaces.DataParserComplete;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 学生通知公告 Activity
 */
public class NoticActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, DataParserComplete, OnPullEventListener {
	private ClassNoticAdapter adapter;
	private List noticData;
	private PullToRefreshListView noticListview;
	private String yid;
	/**
	 * Holds the page last requested; it starts at 1 and is raised before each further request.
	 */
	private int pageIndex = 1;
	/**
	 * Holds the previous pull state; a RESET that follows RELEASE_TO_REFRESH means the user let go
	 * past the threshold.
	 */
	private State lastState = State.RESET;
	private LinearLayout loadLayout;

	private void initActionBar() {
		getSupportActionBar().setTitle("通知公告");
	}

	private void initNoticData(String yid, int page) {
		loadLayout.setVisibility(View.VISIBLE);
		// Each call shows the load layout, and both callbacks hide it again.
		app.getRole().getNoticesList(page, 0, yid, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notic);
		initActionBar();

		ChatPersistence.getInstance(this).updateBadgeCount(app.getRole().getUserID(), "40001001@127.0.0.1");
		loadLayout = (LinearLayout) findViewById(R.id.load_layout);
		noticListview = (PullToRefreshListView) findViewById(R.id.notic_list_view);
		noticData = new ArrayList();
		adapter = new ClassNoticAdapter(this, noticData);
		noticListview.setAdapter(adapter);
		noticListview.setOnItemClickListener(this);
		noticListview.setOnPullEventListener(this);
		// The same fixed yid string is passed on every load, including later pages.
		initNoticData("19000101000000", pageIndex);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are offset by one from noticData indexes, so row position 1 maps to index 0.
		Notices notic = (Notices) noticData.get(position - 1);
		Intent intent = new Intent(NoticActivity.this,
				NoticeDetailActivity.class);
		intent.putExtra("url", app.getRole()
				.getNoticeDetailURL(notic.getNoticeID()));
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.enter_left, R.anim.exit_right);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPullEvent(PullToRefreshBase refreshView, State state,
			Mode direction) {
		// The next page is requested when a pull from the end is released past the threshold. The
		// counter steps back if that load fails.
		if (state.equals(State.RESET) && lastState.equals(State.RELEASE_TO_REFRESH)) {
			if (direction.equals(Mode.PULL_FROM_END)) {
				pageIndex++;
				initNoticData("19000101000000", pageIndex);
			}

		}
		// The state is stored after the check so the next event is compared against this one.
		lastState = state;
	}

	@Override
	public void parserCompleteFail(Response response) {
		loadLayout.setVisibility(View.GONE);
		// For example, a failed load of page 3 returns pageIndex to 2, so the next pull asks for
		// page 3 again.
		pageIndex--;
		if (response.getError() != ResponseError.exce_error) {

			AppMsg.makeText(NoticActivity.this, response.alertString(),
					AppMsg.STYLE_INFO).show();

		} else {
			ListviewUtils.setEmptyPullToRefreshListView(this, noticListview,
					"暂时没有通知公告数据");
		}
	}

	@Override
	public void parserCompleteSuccess(Object response) {
		loadLayout.setVisibility(View.GONE);
		List notices = (List) response;
		for (int i = 0; i < notices.size(); i++) {
			Notices not = (Notices) notices.get(i);
			// contains relies on Notices equality, so items already present from an earlier page
			// are skipped.
			if (!noticData.contains(not)) {
				noticData.add(not);
			}
		}
		// The whole list is sorted again after each merge, so the order of server pages does not
		// decide the display order.
		Collections.sort(noticData,new NoticDateComparator());
		adapter.notifyDataSetChanged();

		//跳转到当前通知的详情
		String pushNoticId = getIntent().getStringExtra("pushNoticId");

		// This runs only while pageIndex is 1, so loading later pages does not reopen the pushed
		// notice, and the notice opens only if its id is already in noticData.
		if(pageIndex == 1 && pushNoticId != null){
			for(int i = 0; i < noticData.size(); i++){
				Notices not = (Notices) noticData.get(i);
				if(not.getNoticeID().equals(pushNoticId)){
					Intent intent = new Intent(NoticActivity.this,
							NoticeDetailActivity.class);
					intent.putExtra("url", app.getRole()
							.getNoticeDetailURL(pushNoticId));
					startActivity(intent);
					break;
				}
			}
		}
	}
}
