/*
 * Moves the timetable pager to a fixed day page on click and passes the adapter that page's offset
 * from the start-up day.
 */
package com.selberix.xdet.fragment;

import android.view.View;

public class MyOnClickListener implements View.OnClickListener {
	final TableSingleFragment fragment;
	private int index = 0;
	public MyOnClickListener(TableSingleFragment fragment,int i) {
		this.fragment = fragment;
		index = i;
	}

	@Override
	public void onClick(View v) {
		fragment.mPager.setCurrentItem(index);
		fragment.adapter.setCutIndex(index - fragment.oldIndex);
	}
}
