/*
 * Shows a list of terms from TermListAdapter and opens CommentDetalisTeachActivity when a row is
 * tapped. The action bar gets an up button, a fixed green background and a title. Pressing up
 * finishes the screen with a slide animation.
 */
package com.selberix.xdet.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.selberix.xdet.R;
import com.selberix.xdet.adapter.TermListAdapter;

public class TermListActivity extends BaseActivity implements
		OnItemClickListener {

	private ListView memoListview;

	private TermListAdapter adapter;

	private void inntActionBar() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#4ac90c")));
		getSupportActionBar().setTitle("选择学期");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perf_student_datalis);
		inntActionBar();

		memoListview = (ListView) findViewById(R.id.listview);

		adapter = new TermListAdapter(this);
		memoListview.setAdapter(adapter);
		memoListview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The tapped position is not passed on, so every row opens the same screen with no extras.
		Intent intent = new Intent(TermListActivity.this,
				CommentDetalisTeachActivity.class);
		startActivity(intent);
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

}
