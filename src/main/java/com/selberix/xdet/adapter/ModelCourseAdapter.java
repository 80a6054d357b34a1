/*
 * Shows a list of ModelCourse objects as rows that hold only each course's name, reusing recycled
 * rows through a ViewHolder kept in the view tag.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selberix.xdet.R;
import com.selberix.xdet.entity.ModelCourse;

import java.util.List;

public class ModelCourseAdapter extends BaseAdapter {
	public final static String TAG = "SchoolNewAdapter";
	private Context context;
	/**
	 * Must hold only ModelCourse items, because getView casts each element.
	 */
	private List modelCourses;

	public ModelCourseAdapter(Context context, List modelCourses) {
		this.context = context;
		this.modelCourses = modelCourses;
	}

	@Override
	public int getCount() {
		return modelCourses.size();
	}

	@Override
	public Object getItem(int position) {
		return modelCourses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item ID, so IDs follow position rather than the course
		// itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ModelCourseAdapter.ViewHolder holder = null;
		// The text view is looked up once per inflated row; recycled rows reuse the holder stored
		// in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.model_course_item, parent, false);
			holder = new ModelCourseAdapter.ViewHolder();
			holder.course_name = (TextView) convertView
					.findViewById(R.id.course_content);
			convertView.setTag(holder);
		} else {
			holder = (ModelCourseAdapter.ViewHolder) convertView.getTag();
		}
		ModelCourse mc = (ModelCourse) modelCourses.get(position);

		holder.course_name.setText(mc.getName());
		return convertView;
	}

	static class ViewHolder {

		TextView course_name;
	}
}
