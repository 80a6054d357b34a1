/*
 * Pages a ViewPager through a list of prebuilt views, adding a page's view to the pager when it is
 * instantiated and removing it when it is destroyed.
 */
package com.selberix.chat.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	private List pageViews;
	
	public ViewPagerAdapter(List pageViews) {
		this.pageViews = pageViews;
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager)arg0).removeView((View)pageViews.get(arg1));
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// PagerAdapter's default reports POSITION_UNCHANGED, so notifyDataSetChanged keeps
		// existing pages where they are.
		return super.getItemPosition(object);
	}
	
	@Override
	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView((View) pageViews.get(arg1));
		// The view itself serves as the page key, which lets isViewFromObject match by identity.
		return pageViews.get(arg1);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == (arg1);
	}

}
