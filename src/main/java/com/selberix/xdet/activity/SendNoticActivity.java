/*
 * Shows the notice-sending screen from its layout and sets its title; the action bar home button
 * closes it with the reverse slide animation.
 */
package com.selberix.xdet.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.selberix.xdet.R;

/**
 * 发布通知
 */
public class SendNoticActivity extends BaseActivity {
	

	
	/**
	 * 初始化标题
	 */
	private void inntActionbar() {
		getSupportActionBar().setTitle("发通知");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_message);
		inntActionbar();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean result =true;
		
		  switch (item.getItemId()) {
	        // Returning true consumes the home press; every other item falls through to the base
	        // class result.
	        case android.R.id.home:
	            this.finish();
				this.overridePendingTransition(R.anim.translate_anim_alpha_open_enter, R.anim.translate_anim_open_outenter);
	            break;
	        default:
	           result=super.onOptionsItemSelected(item);
	            break;
	        }
	        return result;
	}
	
}
