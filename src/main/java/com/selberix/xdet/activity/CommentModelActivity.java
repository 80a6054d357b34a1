/*
 * Shows comment templates as tabs. The pages come from CommentModelPageAdapter, which is built
 * from the fragment manager alone, and the tab strip follows the pager. No data request is made;
 * all setup happens synchronously in onCreate.
 */
package com.selberix.xdet.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.widget.ImageView;

import com.selberix.xdet.R;
import com.selberix.xdet.adapter.CommentModelPageAdapter;
import com.selberix.xdet.customui.PagerSlidingTabStrip;

public class CommentModelActivity extends BaseActivity {
	private static final int ADD_MENU = 0;
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private CommentModelPageAdapter adapter;
	ImageView searchView;

	private void initActionbar() {
		// The Up button is enabled here explicitly so that the home branch of
		// onOptionsItemSelected can be reached.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("评语模板");
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_model_list);
		initActionbar();
		tabs = ((PagerSlidingTabStrip) findViewById(R.id.tabs));
		this.tabs.setTextSize(15);
		this.pager = ((ViewPager) findViewById(R.id.pager));
		adapter = new CommentModelPageAdapter(
				getSupportFragmentManager());
		pager.setAdapter(adapter);
		// Linked after setAdapter so the strip takes its tabs from a pager that already has pages.
		tabs.setViewPager(pager);

	}
	
	@Override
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

}
