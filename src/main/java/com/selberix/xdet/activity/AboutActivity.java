/*
 * Shows a fixed screen with the app's version name as a label, "v" and the name from VersionUtils.
 * When the action bar's home button is pressed, it closes with a slide from the left.
 */
package com.selberix.xdet.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.selberix.common.utils.VersionUtils;
import com.selberix.xdet.R;

/**
 * 
* @ClassName: AboutActivity 
* @Description: 关于
*
 */
@SuppressLint("ResourceAsColor") public class AboutActivity extends BaseActivity{

	private TextView version_text;
	
	private void inntActionBar() {
		getSupportActionBar().setTitle("关于");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		inntActionBar();
		
		version_text=(TextView)findViewById(R.id.version);
		version_text.setText("版本："+"v"+VersionUtils.getVersionName(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			// Set right after finish() so this slide replaces the default closing animation;
			// returning true marks the home press as handled.
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}

	}
}
