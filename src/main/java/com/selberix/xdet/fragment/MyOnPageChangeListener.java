/*
 * Keeps a TableSingleFragment's indicator, radio buttons and adapter in step with its pager,
 * sliding the indicator, checking the matching button and passing the day offset on each
 * selection.
 */
package com.selberix.xdet.fragment;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.animation.TranslateAnimation;

public class MyOnPageChangeListener implements OnPageChangeListener {
	final TableSingleFragment fragment;
	int one ;

	public MyOnPageChangeListener(TableSingleFragment fragment) {
		this.fragment = fragment;
		one = fragment.bmpW;
	}

	@Override
	public void onPageSelected(int arg0) {
		// Slides from the old day's slot to the new one; with bmpW 154, moving from page 2 to 4
		// animates x from 308 to 616.
		TranslateAnimation animation = new TranslateAnimation(one * fragment.currIndex,one * arg0, 0, 0);
		fragment.currIndex = arg0;
		animation.setInterpolator(fragment.sInterpolator);
		animation.setFillAfter(true);
		animation.setDuration(300);
		fragment.indicatorImageView.startAnimation(animation);
		fragment.selectRadioGroup(fragment.currIndex);
		fragment.adapter.setCutIndex(fragment.currIndex - fragment.oldIndex);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

}
