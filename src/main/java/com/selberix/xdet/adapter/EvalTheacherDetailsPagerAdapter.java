/*
 * Gives a ViewPager one page per TeachClass. Each page is an EvalTheacherDetailstFragment built
 * from the same evaluation ID and that class's ID, and its title is the class name. getItem builds
 * a new fragment on each call, and FragmentStatePagerAdapter calls it when a page needs a
 * fragment.
 */
package com.selberix.xdet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selberix.xdet.entity.TeachClass;
import com.selberix.xdet.fragment.EvalTheacherDetailstFragment;

import java.util.List;

public class EvalTheacherDetailsPagerAdapter extends FragmentStatePagerAdapter{
	
	private List classData;
	private String eid;

	public EvalTheacherDetailsPagerAdapter(FragmentManager fm,List classData,String eid) {
		super(fm);
		this.classData = classData;
		this.eid = eid;
	}

	@Override
	public int getCount() {
		return classData.size();
	}

	@Override
	public Fragment getItem(int pos) {
		return EvalTheacherDetailstFragment.newInstance(eid, ((TeachClass)classData.get(pos)).getClassID());
	}
	
	@Override
    public CharSequence getPageTitle(int position) {
    	return ((TeachClass)classData.get(position)).getClassName();
    }
	
}
