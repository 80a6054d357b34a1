/*
 * Lists a timetable's lessons, each row showing an ordinal label and the course name. Rows are
 * reused through a cached view holder.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selberix.common.utils.GetStringUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.entity.AttenceTimetable;

import java.util.List;

public class AttenceTimeTableListAdapter extends BaseAdapter {

	public static final String TAG = "SchoolNewAdapter";
	private Context context;
	@SuppressWarnings("rawtypes")
	private List data;

	public AttenceTimeTableListAdapter(Context context,
			@SuppressWarnings("rawtypes") List data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// The row count follows the caller's list, held by reference, so its size is read again at
		// each redraw.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AttenceTimeTableListAdapterViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.timetable_listview_item, parent, false);
			holder = new AttenceTimeTableListAdapterViewHolder();
			holder.table_no = (TextView) convertView.findViewById(R.id.table_no);
			holder.table_subject = (TextView) convertView
					.findViewById(R.id.table_subject);
			convertView.setTag(holder);
		} else {
			holder = (AttenceTimeTableListAdapterViewHolder) convertView.getTag();
		}
		// The label comes from GetStringUtils.getNoStr applied to the 1-based position, so the
		// first row gets the label for 1.
		holder.table_no.setText(GetStringUtils.getNoStr(position + 1));
		holder.table_subject.setText("");
		// Every item must be an AttenceTimetable, or this cast throws ClassCastException.
		AttenceTimetable timetable = (AttenceTimetable) data.get(position);
		holder.table_subject.setText(timetable.getCourseName());
		return convertView;
	}
}
