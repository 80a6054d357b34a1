/*
 * Lists exams by name only, each row taking getExamName from an Exam element; the list passed in
 * is kept and read directly.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selberix.xdet.R;
import com.selberix.xdet.entity.Exam;

import java.util.List;

/**
 * The exams of a teacher or a student, one name per row. Every element must be an Exam.
 */
public class TeachExamListAdapter extends BaseAdapter {

	private Context context;
	private List data;

	public TeachExamListAdapter(Context context, List data) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.title_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(((Exam) data.get(position)).getExamName());
		return convertView;
	}
}
