/*
 * Pages teaching classes for class evaluation, one ClassCommentPageFragment per class, created
 * from the class ID and the shared yid, with the class name as the page title. Every page receives
 * the same yid string, and page positions index the class list directly.
 */
package com.selberix.xdet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selberix.xdet.entity.TeachClass;
import com.selberix.xdet.fragment.ClassCommentPageFragment;

import java.util.List;

/**
 * Description：班级评价分页适配器
 */
public class ClassCommentPageAdapter extends FragmentStatePagerAdapter{
    /**
     * Entries are cast to TeachClass, and the list's size sets the page count.
     */
    private List teachClasses;
    private String yid;

    public ClassCommentPageAdapter(FragmentManager fm,List teachClasses,String yid) {
        super(fm);
        this.teachClasses=teachClasses;
        this.yid=yid;
    }

    @Override
    public int getCount() {
        return teachClasses.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call, and the pager state adapter decides when to call
        // again as pages come back on screen.
        return ClassCommentPageFragment.newInstance(((TeachClass) teachClasses.get(position)).getClassID(),yid);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ((TeachClass)teachClasses.get(position)).getClassName();
    }
}
