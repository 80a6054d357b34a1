/*
 * Lists the signed-in user's teacher comments and opens the tapped one in CommentDetalisActivity.
 * onCreate updates a chat badge count, connects an empty list to CommentAdapter, then asks the
 * role for the comments with this activity as the callback. On success the parsed items are
 * appended to the shared list and the adapter is refreshed. On failure the loading view is hidden,
 * and the screen shows either an empty-list message for exce_error or the error text.
 */
package com.selberix.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selberix.chat.dbmanager.ChatPersistence;
import com.selberix.common.utils.ListviewUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.adapter.CommentAdapter;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.entity.Response;
import com.selberix.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity implements AdapterView.OnItemClickListener, DataParserComplete {

	private ListView commentListview;
	private CommentAdapter adapter;
	/**
	 * Shared with the adapter and filled in place, so notifyDataSetChanged is enough to show new
	 * items.
	 */
	private List data;
	private LinearLayout loadLayout;
	
	private void initData(){
		// loadLayout is bound here rather than in onCreate, so it is set before any callback can
		// hide it.
		loadLayout = (LinearLayout)findViewById(R.id.loadLayout);
		app.getRole().getStudentComments(this);
	}
	
	private void inntActionBar() {
		getSupportActionBar().setTitle("我的评语");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commentmain);
		// Calls updateBadgeCount for the current user's ID and a fixed second identifier each time
		// the screen is created.
		ChatPersistence.getInstance(this).updateBadgeCount(app.getRole().getUserID(), "40001008@127.0.0.1");
		inntActionBar();

		data = new ArrayList();
		commentListview = (ListView)findViewById(R.id.comment_listview);
		adapter = new CommentAdapter(this, data);
		commentListview.setAdapter(adapter);
		commentListview.setOnItemClickListener(this);
		// Requested after the adapter is attached, so returned comments go into the list that is
		// already on screen.
		initData();
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
			Intent intent = new Intent(this,CommentDetalisActivity.class);
			Bundle bundle = new Bundle();
			// pos indexes data directly because the adapter shows that same list. Items must be
			// Parcelable, and the detail screen reads them back under the "stuComment" key.
			bundle.putParcelable("stuComment", (Parcelable)data.get(pos));
			intent.putExtras(bundle);
			startActivity(intent);
	}
	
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
			break;
		}
		return handled;
	}


	@Override
	public void parserCompleteFail(Response response) {
		loadLayout.setVisibility(View.GONE);
		if(response.getError() == Response.ResponseError.exce_error){
			ListviewUtils.setEmptyListView(this, commentListview, "暂时没有评语数据！");
		}else{
			AppMsg.makeText(this, response.alertString(), AppMsg.STYLE_INFO).show();
		}
	}


	@Override
	public void parserCompleteSuccess(Object result) {
		loadLayout.setVisibility(View.GONE);
		List dataList = (List)result;
		// Appends rather than replaces; an empty result leaves the list unchanged.
		data.addAll(dataList);
		adapter.notifyDataSetChanged();
	}
}
