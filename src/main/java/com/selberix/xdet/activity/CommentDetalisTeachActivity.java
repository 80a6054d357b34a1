/*
 * Static screen titled "student comments": it inflates its layout and shows an Up button on an
 * action bar tinted a fixed green. Up closes it with the slide animation. It extends
 * ActionBarActivity rather than BaseActivity and enables the Up button itself.
 */
package com.selberix.xdet.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.selberix.xdet.R;

public class CommentDetalisTeachActivity extends ActionBarActivity {
	
	private void inntActionBar() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The hex colour is parsed into a ColorDrawable on each call.
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#4ac90c")));
		getSupportActionBar().setTitle("学生评语");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_details_teach_layout);
		inntActionBar();
	}

	/**
	 * handled starts as true; only items other than home defer to the superclass.
	 */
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
			break;
		}
		return handled;
	}
}
