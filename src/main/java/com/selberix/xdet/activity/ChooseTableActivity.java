/*
 * Lists the elective-course selections open to the current role and sends a tapped one to the
 * screen for its type. onCreate binds an empty list to the adapter, shows the loading layout and
 * asks the role object for the selection list, with this activity as the DataParserComplete
 * callback. On success the loader is hidden, the returned items are appended to the shared list
 * and the adapter is refreshed. On failure the loader is hidden and either an empty-list
 * placeholder or the error text is shown. The chosen course goes to the next screen as the
 * "Selective" extra.
 */
package com.selberix.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selberix.chat.dbmanager.ChatPersistence;
import com.selberix.common.utils.ListviewUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.adapter.ChooseTableAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.entity.Response.ResponseError;
import com.selberix.xdet.entity.SelectiveCourse;
import com.selberix.xdet.entity.SelectiveCourse.SelectiveStatus;
import com.selberix.xdet.entity.SelectiveCourse.SelectiveType;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

public class ChooseTableActivity extends BaseActivity implements OnItemClickListener, DataParserComplete {

	private ListView listview;
	private ChooseTableAdapter adapter;
	/**
	 * The adapter holds this same list instance, so results are added into it in place, and
	 * notifyDataSetChanged makes them visible.
	 */
	private List data;
	private LinearLayout loadLayout;

	private void initActionBar() {
		getSupportActionBar().setTitle("选课");
	}

	private void initSelectCourseData() {
		loadLayout = (LinearLayout) findViewById(R.id.loadLayout);
		loadLayout.setVisibility(View.VISIBLE);
		// The request is asynchronous: the loader stays visible until one of the two callbacks
		// below runs.
		app.getRole().getSelectiveCourseList(ChooseTableActivity.this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_table);
		// Resets the chat badge count for the current user ID against a fixed peer identifier each
		// time this screen is created.
		ChatPersistence.getInstance(ChooseTableActivity.this).updateBadgeCount(app.getRole().getUserID(), "40001005@127.0.0.1");
		initActionBar();
		data = new ArrayList<SelectiveCourse>();
		listview = (ListView) findViewById(R.id.list_choose_list);
		adapter = new ChooseTableAdapter(ChooseTableActivity.this, data);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		initSelectCourseData();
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long viewId) {
		// This list has no header view, so the click position indexes the data list directly.
		SelectiveCourse course = (SelectiveCourse) data.get(position);
		// A selection that has not started only shows an info message and opens nothing.
		if (course.getStatus() == SelectiveStatus.unstart) {
			AppMsg.makeText(ChooseTableActivity.this, "选课未开始,请稍后 !", AppMsg.STYLE_INFO).show();
		} else {
			// Each of grab, score and model opens its own activity with the course under the
			// "Selective" key; any other type does nothing on tap.
			SelectiveType type = course.getType();
			if (type == SelectiveType.grab) {
				Intent intent = new Intent(ChooseTableActivity.this, ChooseTableDetailsActivity.class);
				intent.putExtra("Selective", course);
				startActivity(intent);
			} else if (type == SelectiveType.score) {
				Intent intent = new Intent(ChooseTableActivity.this, ScoreChooseTableActivity.class);
				intent.putExtra("Selective", course);
				startActivity(intent);
			} else if (type == SelectiveType.model) {
				Intent intent = new Intent(ChooseTableActivity.this, ModelChooseTableActivity.class);
				intent.putExtra("Selective", course);
				startActivity(intent);
			}
		}
	}

	@Override
	public void parserCompleteSuccess(Object response) {
		loadLayout.setVisibility(View.GONE);
		List list = (List) response;
		data.addAll(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void parserCompleteFail(Response error) {
		loadLayout.setVisibility(View.GONE);
		// An exce_error is shown as an empty-list placeholder, the same as having no selections;
		// any other error is shown as its alert text.
		if (error.getError() == ResponseError.exce_error) {
			ListviewUtils.setEmptyListView(ChooseTableActivity.this, listview, "暂时没有选课！");
		} else {
			AppMsg.makeText(ChooseTableActivity.this, error.alertString(), AppMsg.STYLE_INFO).show();
		}
	}

}
