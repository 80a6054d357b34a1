/*
 * Feeds a list view with a class teacher's exams, each row showing the exam name and the class
 * name of a ClassTeachExam. The list is kept as given, so a caller that changes it must call
 * notifyDataSetChanged.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selberix.xdet.R;
import com.selberix.xdet.entity.ClassTeachExam;

import java.util.List;

/**
 * A class teacher's exams: the exam name and the class it was held in. Every element must be a
 * ClassTeachExam.
 */
public class ClassTeachExamListAdapter extends BaseAdapter {

	private Context context;
	private List data;

	public ClassTeachExamListAdapter(Context context, List data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row keeps its ViewHolder in the tag, so findViewById runs only once per
		// inflated row; the cast assumes every convertView came from this adapter.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.title_list_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.classText = (TextView) convertView.findViewById(R.id.classText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A non-ClassTeachExam element throws ClassCastException here.
		ClassTeachExam exam = (ClassTeachExam) data.get(position);
		holder.title.setText(exam.getExamName());
		holder.classText.setText(exam.getCname());
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView classText;
	}
}
