/*
 * Shows a fixed settings list with two rows. onCreate builds an empty list and hands it to
 * MessageSetListAdapter, then initData fills the list from two string resources and tells the
 * adapter to redraw.
 */
package com.selberix.xdet.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import com.selberix.xdet.R;
import com.selberix.xdet.adapter.MessageSetListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageSetActivity extends BaseActivity {
	private ListView set_list;
	private MessageSetListAdapter adapter; 
	private List data;
	/**
	 * The adapter holds this same list object, so rows appear only by adding to it and calling
	 * notifyDataSetChanged; data and adapter must exist first, which is why onCreate calls this
	 * last.
	 */
	private void initData(){
		data.add(getString(R.string.msg_set1_string));	
		data.add(getString(R.string.msg_set2_string));
		adapter.notifyDataSetChanged();
	}

	private void inntActionBar() {

		getSupportActionBar().setTitle("消息设置");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_set);
		inntActionBar();
		set_list=(ListView) findViewById(R.id.msg_set_list);
		data=new ArrayList();
		adapter=new MessageSetListAdapter(app, this, data);
		set_list.setAdapter(adapter);
		initData();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			// The animation is set right after finish so that this screen slides out to the right.
			overridePendingTransition(R.anim.enter_left, R.anim.exit_right);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
