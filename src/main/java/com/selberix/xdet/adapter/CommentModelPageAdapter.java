/*
 * Builds a fixed pager of three pages, one per label in newsTitle. Each page is a
 * CommentModelFragment given the same label that serves as its tab title, so the label is the only
 * thing that tells the pages apart.
 */
package com.selberix.xdet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selberix.xdet.fragment.CommentModelFragment;

public class CommentModelPageAdapter extends FragmentStatePagerAdapter {

	/**
	 * The array order sets both page order and tab order; its length sets the page count.
	 */
	private String[] newsTitle = { "好评", "一般", "差评" };

	public CommentModelPageAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return newsTitle.length;
	}

	@Override
	public Fragment getItem(int position) {
		return CommentModelFragment.newInstance(newsTitle[position]);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return newsTitle[position];
	}

}
