/*
 * Builds one pager page per EvaluationSubject. Each page is an EvalResultDetailsFragment built
 * from that subject's id plus eid, sid, name and evaName, all fixed at construction and shared by
 * every page. The tab shows the subject name, so only the subject differs between pages.
 */
package com.selberix.xdet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selberix.xdet.entity.EvaluationSubject;
import com.selberix.xdet.fragment.EvalResultDetailsFragment;

import java.util.List;

public class EvalResultdDetailsPagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * Every element must be an EvaluationSubject; both getItem and getPageTitle cast to it.
	 */
	private List subjectDate;
	private String eid;
	private String sid;

	private String name;

	private String evaName;

	public EvalResultdDetailsPagerAdapter(FragmentManager fm, List subjectDate, String eid, String sid, String name, String evaName) {
		super(fm);
		this.subjectDate = subjectDate;
		this.eid = eid;
		this.sid = sid;

		this.name = name;
		this.evaName = evaName;
	}

	@Override
	public int getCount() {
		return subjectDate.size();
	}

	@Override
	public Fragment getItem(int position) {

		EvaluationSubject subject = ((EvaluationSubject) subjectDate.get(position));
		// Arguments go in this order: eid, subject id, sid, name, evaName. Changing the order here
		// or in newInstance's signature would silently swap values, since several of them are
		// Strings.
		return EvalResultDetailsFragment.newInstance(eid, subject.getSubjectID(), sid, name, evaName);

	}

	@Override
	public CharSequence getPageTitle(int position) {

		return ((EvaluationSubject) subjectDate.get(position)).getSubjectName();

	}

}
