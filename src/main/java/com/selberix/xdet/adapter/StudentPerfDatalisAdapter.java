/*
 * Lists SubjectMark entries as rows of subject name and score, reusing inflated rows through a
 * ViewHolder stored in each row's tag.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selberix.xdet.R;
import com.selberix.xdet.entity.SubjectMark;

import java.util.List;

public class StudentPerfDatalisAdapter extends BaseAdapter {
	public static final String TAG = "SchoolNewAdapter";

	private Context context;
	/**
	 * Must contain only SubjectMark objects, because getView casts each element.
	 */
	private List subjectMarks;

	

	public StudentPerfDatalisAdapter(Context context, List subjectMarks) {
		this.context = context;
		this.subjectMarks = subjectMarks;
	}

	@Override
	public int getCount() {
		return subjectMarks.size();
	}

	@Override
	public Object getItem(int position) {
		return subjectMarks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates with attachToRoot false so that the list view, not this method, adds the row to
		// parent; the views are found once and cached in the holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_list_item_pef_performance_item, parent,
					false);
			holder = new ViewHolder();
			holder.subject = (TextView) convertView.findViewById(R.id.subject);
			holder.score = (TextView) convertView.findViewById(R.id.score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both text fields are set on every bind, so a recycled row keeps nothing from its
		// previous item.
		SubjectMark subjectMark = (SubjectMark) subjectMarks.get(position);
		holder.subject.setText(subjectMark.getSubjectName());
		holder.score.setText(subjectMark.getSubjectScore());
		return convertView;
	}

	static class ViewHolder {
		TextView subject;
		TextView score;
	}

}
