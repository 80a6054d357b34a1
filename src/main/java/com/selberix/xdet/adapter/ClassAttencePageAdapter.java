/*
 * Gives a ViewPager one ClassAttenceFragment per teaching class, built from the class ID, with the
 * class name as the page title. As a FragmentStatePagerAdapter it builds fragments through getItem
 * whenever a page is needed, and it may save and drop the fragments of pages that are off screen.
 */
package com.selberix.xdet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selberix.xdet.entity.TeachClass;
import com.selberix.xdet.fragment.ClassAttenceFragment;

import java.util.List;

/**
 * Description：考勤分类适配器
 */
public class ClassAttencePageAdapter extends FragmentStatePagerAdapter {

    /**
     * Entries are cast to TeachClass, and page positions index this list directly.
     */
    private List classes;

    public ClassAttencePageAdapter(FragmentManager fm, List classes) {
        super(fm);
        this.classes = classes;
    }

    @Override
    public Fragment getItem(int position) {

        return ClassAttenceFragment.newInstance(((TeachClass) classes.get(position)).getClassID());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ((TeachClass) classes.get(position)).getClassName();
    }

    @Override
    public int getCount() {
        return classes.size();
    }
}
