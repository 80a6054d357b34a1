/*
 * Pages through prebuilt views, one per list entry, and fills each page's list with the courses
 * stored in mapCourse under the key position plus one. Tapping a course with a non-empty id opens
 * TimeTableDetalisActivity with the course id, weekday, period number and a date offset from today
 * by cutIndex days, which callers set through setCutIndex.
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
import com.selberix.xdet.activity.TimeTableDetalisActivity;
import com.selberix.xdet.entity.Course;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class SingleTablePagerAdapter extends PagerAdapter {

	Context context;
	// 界面列表
	public List mListViews;

	private TextView txt;
	private ListView listView;
	private TimeTableListAdapter listAdapter;
	// 课表裁剪
	int cutIndex = 0;
	private HashMap mapCourse;

	public SingleTablePagerAdapter(Context context, List mListViews,
			HashMap map) {
		this.context = context;
		this.mListViews = mListViews;
		this.mapCourse = map;
	}

	/**
	 * Removes the view at this position from the pager.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) mListViews.get(position));

	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {

		return mListViews.size();
	}

	public int getCutIndex() {
		return cutIndex;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// Only positions below seven add their view, and position % 7 picks it, so positions 0 to
		// 6 map onto the first seven list entries.
		if (position < 7)
			((ViewPager) container).addView((View) mListViews.get(position % 7), 0);
		// The key is the autoboxed Integer position + 1, so page 0 reads the list stored under 1.
		final List list = (List) mapCourse.get(position + 1);
		listAdapter = new TimeTableListAdapter(context, list);
		// The list view is looked up by id under the whole pager container, and its adapter and
		// click listener are replaced on each call.
		listView = (ListView) container.findViewById(R.id.mcalendar_listview);
		listView.setAdapter(listAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Course course = (Course) list.get(position);
				String cid = course.getCourseID();
				if(cid!=null&&cid.length()>0){
					Intent intent = new Intent(context,
							TimeTableDetalisActivity.class);
					intent.putExtra("cid", cid);
					intent.putExtra("week", course.getWeekDay());
					// Here position is the tapped row, so the first row sends pno 1.
					intent.putExtra("pno",position+1);
					Calendar calendar = Calendar.getInstance();
					// With cutIndex 2 the date extra is two days after today, formatted as
					// year-month-day.
					calendar.add(Calendar.DATE, cutIndex);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					intent.putExtra("date", sdf.format(calendar.getTime()));
					context.startActivity(intent);
				}
			}
		});
		return mListViews.get(position % 7);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);

	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		// No state is saved, and restoreState ignores what it receives.
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}

	public void setCutIndex(int cutIndex) {
		this.cutIndex = cutIndex;
	}

}
