/*
 * Pages one SinglePerPageFragment per ExamSubject, passing the same eid and cid to every page
 * together with that subject's id, and titles each tab with the subject name.
 */
package com.selberix.xdet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selberix.xdet.entity.ExamSubject;
import com.selberix.xdet.fragment.SinglePerPageFragment;

import java.util.List;

public class SinglePerfPagerAdapter extends FragmentStatePagerAdapter {
	 private List subjects;
	 private String cid;
	 private String eid;
	/**
	 * The constructor takes eid before cid, the same order in which newInstance receives them.
	 */
	public SinglePerfPagerAdapter(FragmentManager fm, List subjects,
			String eid, String cid) {
		super(fm);
	    this.subjects = subjects;
	    this.eid = eid;
	    this.cid = cid;
	}

	@Override
	public int getCount() {
		return subjects.size();
	}

	@Override
	public Fragment getItem(int position) {
		
		return SinglePerPageFragment.newInstance(eid, cid, ((ExamSubject)subjects.get(position)).getSubjectID());
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return  ((ExamSubject)subjects.get(position)).getSubjectName();
	}
	

}
