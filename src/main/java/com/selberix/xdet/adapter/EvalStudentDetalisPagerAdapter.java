/*
 * Builds one pager page per EvaluationClass. getItem creates an EvalStudentFragment from the class
 * id, the evaluation id eid, the class's group id and the isGoing flag. getPageTitle returns the
 * class name. eid and isGoing are fixed at construction and apply to every page.
 */
package com.selberix.xdet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selberix.xdet.entity.EvaluationClass;
import com.selberix.xdet.fragment.EvalStudentFragment;

import java.util.List;

public class EvalStudentDetalisPagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * Every element must be an EvaluationClass.
	 */
	private List classData;
	private String eid;
	private boolean isGoing;

	public EvalStudentDetalisPagerAdapter(FragmentManager fm, List classData,
			String eid, boolean isGoing) {
		super(fm);
		this.classData = classData;
		this.eid = eid;
		this.isGoing = isGoing;
	}

	@Override
	public int getCount() {
		return classData.size();
	}

	@Override
	public Fragment getItem(int position) {

		// Only the class id and group id vary per page; eid and isGoing are shared by every page.
		return EvalStudentFragment.newInstance(
				(((EvaluationClass) classData.get(position)).getClassID()), eid,
				((EvaluationClass) classData.get(position)).getGroupID(), isGoing);

	}

	@Override
	public CharSequence getPageTitle(int position) {

		return ((EvaluationClass) classData.get(position)).getClassName();

	}

}
