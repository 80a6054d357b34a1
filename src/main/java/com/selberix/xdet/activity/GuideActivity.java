/*
 * Runs a four-page guide in a ViewPager, with the finish button shown only on the last page.
 * Pressing it opens SelectSchoolActivity, saves a "firststart" entry of "false" plus the version
 * code, and closes the guide. onClick and setCurView jump to a page given by an Integer tag on the
 * clicked view.
 */
package com.selberix.xdet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.selberix.common.utils.PerferencesUtils;
import com.selberix.common.utils.VersionUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.adapter.GuideViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements OnPageChangeListener, OnClickListener{

	
	private ViewPager vp;
	private GuideViewPagerAdapter vpAdapter;
	private List views;
	private Button button;
	 private ImageView[] dots;
	private int currentIndex;
	
	private void setCurView(int position){
		// Guards the range; with four pages, only positions 0 to 3 move the pager.
		if (position < 0 || position >= views.size()) {
			return;
		}
		vp.setCurrentItem(position);
	}
	
	@Override
	public void onClick(View v) {
		// Expects an Integer tag; a view without one gives null, and unboxing it throws.
		int position = (Integer) v.getTag();
		setCurView(position);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		// The guide pages fill the screen with no action bar.
		getSupportActionBar().hide();
		button = (Button) findViewById(R.id.button);
		
		LayoutInflater inflaters = LayoutInflater.from(this);
		views = new ArrayList();
		views.add(inflaters.inflate(R.layout.guide_one, null));
		views.add(inflaters.inflate(R.layout.guide_two, null));
		views.add(inflaters.inflate(R.layout.guide_three, null));
		views.add(inflaters.inflate(R.layout.guide_four, null));
		vp = (ViewPager) findViewById(R.id.guide_viewPager);
		// 初始化Adapter
		vpAdapter = new GuideViewPagerAdapter(views);
		vp.setAdapter(vpAdapter);
		// 绑定回调
		vp.setOnPageChangeListener(this);
		
		button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(GuideActivity.this,SelectSchoolActivity.class);
				startActivity(intent);
				// Builds for example "false,12" when the version code is 12, so the saved value
				// carries both the flag and the version it was written under.
				String str = String.valueOf(false)+","+ VersionUtils.getVersionCode(GuideActivity.this);
				PerferencesUtils.saveSecure(GuideActivity.this, "firststart", str);
				// Finishing removes the guide from the back stack, so back from school selection
				// does not return here.
				finish();
			}
		});
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		// 3 is the index of the fourth and last page, guide_four; adding or removing pages
		// requires changing this number.
		if (arg0 == 3) {
			button.setVisibility(View.VISIBLE);
		}else {
			button.setVisibility(View.GONE);
		}
	}

}
