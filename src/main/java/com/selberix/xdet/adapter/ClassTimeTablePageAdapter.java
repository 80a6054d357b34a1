/*
 * Builds one pager page per TeachClass. getItem creates a ClassTimeTableFragment for that class's
 * id, and getPageTitle returns the class's name. Both read the same list index, so each tab label
 * matches its page.
 */
package com.selberix.xdet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selberix.xdet.entity.TeachClass;
import com.selberix.xdet.fragment.ClassTimeTableFragment;

import java.util.List;

public class ClassTimeTablePageAdapter extends FragmentStatePagerAdapter {

	/**
	 * Every element must be a TeachClass; both getItem and getPageTitle cast to that type.
	 */
	private List classes;

	public ClassTimeTablePageAdapter(FragmentManager fm, List classes) {
		super(fm);
		this.classes = classes;
	}

	@Override
	public int getCount() {
		return classes.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Only the class id is handed to the fragment, which builds its own content from it.
		return ClassTimeTableFragment.newInstance(((TeachClass) classes.get(position)).getClassID());
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return ((TeachClass) classes.get(position)).getClassName();
	}

}
