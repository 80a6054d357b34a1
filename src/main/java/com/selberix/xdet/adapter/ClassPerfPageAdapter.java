/*
 * Builds one pager page per TermYear, each a ClassPerfPageFragment created from that term's id and
 * titled with the term's name. As a FragmentStatePagerAdapter, it may destroy pages that leave the
 * screen and later create them again through getItem.
 */
package com.selberix.xdet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selberix.xdet.entity.TermYear;
import com.selberix.xdet.fragment.ClassPerfPageFragment;

import java.util.List;

public class ClassPerfPageAdapter extends FragmentStatePagerAdapter {

	/**
	 * Every element must be a TermYear.
	 */
	private List years;

	public ClassPerfPageAdapter(FragmentManager fm, List years) {
		super(fm);
		this.years = years;
	}

	@Override
	public int getCount() {
		return years.size();
	}

	@Override
	public Fragment getItem(int position) {
		// A new fragment is built on each call; only the term id is passed to it.
		return ClassPerfPageFragment.newInstance(((TermYear) years.get(position)).getTermID());
	}

	@Override
	public CharSequence getPageTitle(int position) {

		return ((TermYear) years.get(position)).getTermName();
	}

}
