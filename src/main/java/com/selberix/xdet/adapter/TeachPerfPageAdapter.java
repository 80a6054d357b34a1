/*
 * Supplies one pager page per TeachClass in classData, titled with the class name. Each page is a
 * TeachPerfPageFragment created from that class's ID and the evaluation ID that all pages share.
 */
package com.selberix.xdet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selberix.xdet.entity.TeachClass;
import com.selberix.xdet.fragment.TeachPerfPageFragment;

import java.util.List;

/**
 * 按班级分页显示教学表现
 */
public class TeachPerfPageAdapter extends FragmentStatePagerAdapter  {
	private List classData;
	private String eid;
	
	
	public TeachPerfPageAdapter(FragmentManager fm, List classData,String eid) {
		super(fm);
		this.classData = classData;
		this.eid = eid;
	}

	@Override
	public int getCount() {
		return classData.size();
	}

	@Override
	public Fragment getItem(int position) {

		// classData must hold only TeachClass objects, or this cast and the one in getPageTitle
		// throw.
		TeachClass teachClass = (TeachClass) classData.get(position);
		
		return TeachPerfPageFragment.newInstance(eid,teachClass.getClassID());
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		TeachClass clazz = (TeachClass) classData.get(position);
		return clazz.getClassName();
	}

}
