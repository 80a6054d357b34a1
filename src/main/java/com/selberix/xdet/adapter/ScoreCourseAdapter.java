/*
 * Shows ScoreCourse items as rows holding the schedule text, a course label and the score on a
 * button. Each row view is inflated once and its three child views are cached in a ViewHolder kept
 * as the view's tag, so later binds only set text.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.selberix.xdet.R;
import com.selberix.xdet.entity.ScoreCourse;

import java.util.List;

public class ScoreCourseAdapter extends BaseAdapter {
	public static final String TAG = "SchoolNewAdapter";
	private Context context;
	private List scoreCourses;

	public ScoreCourseAdapter(Context context, List scoreCourses) {
		this.context = context;
		this.scoreCourses = scoreCourses;
	}

	@Override
	public int getCount() {
		return scoreCourses.size();
	}

	@Override
	public Object getItem(int position) {
		return scoreCourses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.score_course_item, parent, false);
			holder = new ViewHolder();
			holder.no_name = (TextView) convertView
					.findViewById(R.id.score_course_no);
			holder.course_name = (TextView) convertView
					.findViewById(R.id.score_course_name);
			// The score sits in a Button from the row layout; this adapter sets no click listener
			// on it.
			holder.score_bto = (Button) convertView
					.findViewById(R.id.score_course_score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		 ScoreCourse course = (ScoreCourse)scoreCourses.get(position);
		 holder.no_name.setText(course.getSchedule());
		 // The label joins the name and the tname with the tname in parentheses, so a name "Math"
		 // with tname "A" reads "Math(A)".
		 holder.course_name.setText(course.getName()+"("+course.getTname()+")");
		 holder.score_bto.setText(course.getScore());

		return convertView;
	}
	
	static class ViewHolder {
		TextView no_name;
		TextView course_name;
		Button score_bto;
	}

}
