/*
 * Pages a fixed list of pre-built views in a ViewPager and wires a timetable list into each page
 * as it is created. instantiateItem adds the page view, takes the list stored in the map under
 * position plus one, and attaches a new AttenceTimeTableListAdapter. That adapter's item clicks
 * open CallNameActivity with the chosen entry. Update callbacks do nothing, and no page state is
 * saved or restored.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selberix.xdet.R;
import com.selberix.xdet.activity.CallNameActivity;
import com.selberix.xdet.entity.AttenceTimetable;

import java.util.HashMap;
import java.util.List;

/**
 * 点名Pager适配器
 */
public class CallNamePagerAdapter extends PagerAdapter {
	//界面列表
	public List mListViews;
	/**
	 * These two fields are reassigned on every instantiateItem call, so they always refer to the
	 * page created last.
	 */
	private ListView listView;
	private HashMap mapAttenceTb;
	private AttenceTimeTableListAdapter listAdapter;
	Context context;
    private TextView txt;
     

    public CallNamePagerAdapter(Context context, List mListViews, HashMap mapAttenceTb) {

        this.context = context;
        this.mListViews = mListViews;
        this.mapAttenceTb = mapAttenceTb;
    }

    /**
     * 销毁position位置的界面
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) mListViews.get(position));
    }

    @Override
    public void finishUpdate(View container) {
    }

    /**
     * 获得当前界面数
     */
    @Override
    public int getCount() {
        return mListViews.size();
    }


    @Override
    public Object instantiateItem(View container, int position) {
    	// Adding at index 0 places the page view first among the ViewPager's children. The modulo
    	// leaves the index unchanged, because this check keeps position below the size.
    	if (position < mListViews.size()) {
	      //将当前的界面视图添加到ViewPager当中  
        	((ViewPager) container).addView((View) mListViews.get(position % mListViews.size()), 0);
		}
    	// Map keys are one-based and autoboxed to Integer, so page 0 reads key 1. A missing key
    	// hands a null list to the list adapter.
    	final List list = (List) mapAttenceTb.get(position+1);
         listAdapter = new AttenceTimeTableListAdapter(context, list);
         listView = (ListView) container.findViewById(R.id.rollcall_calendar_daycourse_list);
         listView.setAdapter(listAdapter);
         listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
  			
  			@Override
  			public void onItemClick(AdapterView<?> parent, View view, int position,
  					long id) {
  				//如果哪一堂节课没有具体课程时，应该还是点了没反应
  				AttenceTimetable attenceTb=(AttenceTimetable) list.get(position);
  				// Here position is the tapped row within this page's list, shadowing the page
  				// index of the enclosing method.
  				if (!attenceTb.getCourseName().equals("")) {
  					Intent intent=new Intent(context, CallNameActivity.class);
  	  				// The entry travels under the extra key AttenceTB as a Parcelable, so the
  	  				// list's entries must implement it or the cast throws.
  	  				intent.putExtra("AttenceTB", (Parcelable)list.get(position));
  	  				context.startActivity(intent);
				}
  			}
  		});
        
        // The view object itself is the page key, which is why isViewFromObject compares by
        // identity.
        return mListViews.get(position % mListViews.size());  
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }
    
    @Override
    public void notifyDataSetChanged() {
    	
    	super.notifyDataSetChanged();
    	// Of the list adapters, this refreshes only the one created by the latest instantiateItem call.
    	if (listAdapter != null) {
    		listAdapter.notifyDataSetChanged();
    	}
    }
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager keeps no adapter state across restores.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }


}
