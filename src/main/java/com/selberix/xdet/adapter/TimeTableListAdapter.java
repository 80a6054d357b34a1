package com.selberix.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selberix.common.utils.GetStringUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.entity.Course;

import java.util.List;

/**
 * One day's courses, a row per period. Free periods are blank Course objects and show no name.
 * The list may be null when the day has no entry; the adapter is then empty.
 */
public class TimeTableListAdapter extends BaseAdapter {

	private Context context;
	private List data;

	public TimeTableListAdapter(Context context, List data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.timetable_listview_item, parent, false);
			holder = new ViewHolder();
			holder.table_no = (TextView) convertView.findViewById(R.id.table_no);
			holder.table_subject = (TextView) convertView
					.findViewById(R.id.table_subject);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows are numbered from 1, as in AttenceTimeTableListAdapter.
		holder.table_no.setText(GetStringUtils.getNoStr(position + 1));
		String name = ((Course) data.get(position)).getCourse();
		holder.table_subject.setText(name == null ? "" : name);
		return convertView;
	}

	static class ViewHolder {
		TextView table_no;
		TextView table_subject;
	}
}
