/*
 * Supplies one pager page per EvaluationClass in classData, titled with the class name. Each page
 * is a new ClassStudentEvaluationFragment built from that class's ID and group ID, plus the
 * evaluation ID and name that all pages share.
 */
package com.selberix.xdet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selberix.xdet.entity.EvaluationClass;
import com.selberix.xdet.fragment.ClassStudentEvaluationFragment;

import java.util.List;

/**
 * 按班级分页显示学生评价结果
 */
public class StudentEvalResultPagerAdapter extends FragmentStatePagerAdapter  {
	private List classData;
	private String eid;
	private String evaName;
	
	
	
	public StudentEvalResultPagerAdapter(FragmentManager fm, List classData,String eid,String evaName) {
		super(fm);
		this.classData = classData;
		this.eid = eid;
		this.evaName = evaName;
	}

	@Override
	public int getCount() {
		return classData.size();
	}

	@Override
	public Fragment getItem(int position) {

		EvaluationClass evaClass = (EvaluationClass) classData.get(position);
		
	
		
		// FragmentStatePagerAdapter calls getItem only when no fragment exists for the position,
		// so every page is created from these arguments.
		return ClassStudentEvaluationFragment.newInstance(evaClass.getClassID(),eid,evaClass.getGroupID(),evaName);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		EvaluationClass clazz = (EvaluationClass) classData.get(position);
		return clazz.getClassName();
	}


}
