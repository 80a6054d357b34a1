/*
 * Pages through a caller-supplied list of ready-made Views, adding a view to the ViewPager when
 * its page is created and removing it when the page is destroyed. Each page's object is the View
 * itself, which is why isViewFromObject compares by identity. A null list counts as zero pages.
 */
package com.selberix.xdet.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class GuideViewPagerAdapter extends PagerAdapter{
	//界面列表
	private List views;
	public GuideViewPagerAdapter(List views){
		this.views = views;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View)views.get(position));
		
	}

	@Override
	public void finishUpdate(View container) {
		
	}

	@Override
	public int getCount() {
		return views != null ? views.size():0;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView((View) views.get(position),0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	/**
	 * Returning null, together with the empty restoreState, means the adapter keeps no state
	 * across recreation.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
		
	}

}
