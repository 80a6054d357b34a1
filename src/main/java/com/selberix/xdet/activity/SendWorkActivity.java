/*
 * Shows the homework-sending screen from its layout and sets its title; pressing home finishes it
 * with the reverse slide animation.
 */
package com.selberix.xdet.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.selberix.xdet.R;

public class SendWorkActivity extends BaseActivity {

	/**
	 * 初始化标题栏
	 */
	private void inntActionBar() {
		getSupportActionBar().setTitle("发送作业");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_classwork);
		inntActionBar();

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;

		switch (item.getItemId()) {
		// Home is consumed with true; other menu items get the base class result.
		case android.R.id.home:
			this.finish();
			this.overridePendingTransition(
					R.anim.translate_anim_alpha_open_enter,
					R.anim.translate_anim_open_outenter);
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

}
