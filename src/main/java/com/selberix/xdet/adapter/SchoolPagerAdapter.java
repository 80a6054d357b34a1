/*
 * Pages one fragment per Column: columns whose type is single get a SchoolWebFragment, all others
 * get a SchoolNewFragment, each created with the column id, and each tab is titled with the column
 * name. As a FragmentStatePagerAdapter it may drop off-screen fragments and call getItem again to
 * recreate them, so getItem builds a new instance each time.
 */
package com.selberix.xdet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selberix.xdet.entity.Column;
import com.selberix.xdet.fragment.SchoolNewFragment;
import com.selberix.xdet.fragment.SchoolWebFragment;

import java.util.List;

public class SchoolPagerAdapter extends FragmentStatePagerAdapter {
     
    private List columns;
 
    public SchoolPagerAdapter(FragmentManager fm,List columns) {
        super(fm);
        this.columns= columns;
        
    }
 
    @Override
    public int getCount() {
        return columns.size();
    }
 
    @Override
    public Fragment getItem(int position) {
    	if(((Column)columns.get(position)).getColumnType()==Column.ColumnType.single)
    		return SchoolWebFragment.newInstance(((Column)columns.get(position)).getColumnID());
        return SchoolNewFragment.newInstance(((Column)columns.get(position)).getColumnID());
    }
    
    @Override
    public CharSequence getPageTitle(int position) {  
        return ((Column)columns.get(position)).getColumnName();  
    }
     
}
