/*
 * Renders open selective courses as list rows, each showing the course name, its start and end
 * dates, and a status label with a matching background. getView inflates a row once, caches its
 * views in a ViewHolder tag, and fills them from the SelectiveCourse at the given position.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selberix.xdet.R;
import com.selberix.xdet.entity.SelectiveCourse;
import com.selberix.xdet.entity.SelectiveCourse.SelectiveStatus;

import java.util.List;

/**
 * Description：开放课程的adapter
 */
public class ChooseTableAdapter extends BaseAdapter {
	public static final String TAG = "SchoolNewAdapter";
	private Context context;
	/**
	 * Entries are cast to SelectiveCourse in getView, so every element must be one.
	 */
	private List data;

	public ChooseTableAdapter(Context context, List data) {
		this.context = context;
		this.data = data;

	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		// The row ID is the list position, not a course identifier.
		return position;
	}

	public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
		ViewHolder holder;
		// Only a new row pays for inflation and the five findViewById lookups; recycled rows reuse
		// the holder taken from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_schooltime_timetable_item, parent, false);
			holder = new ViewHolder();
			holder.term = (TextView) convertView.findViewById(R.id.schooltime_table_item_term_title);
			holder.start_time = (TextView) convertView.findViewById(R.id.schooltime_table_item_start_time);
			holder.end_time = (TextView) convertView.findViewById(R.id.schooltime_table_item_end_time);
			holder.status = (TextView) convertView.findViewById(R.id.schooltime_table_item_item_status);
			holder.statusLayout = (RelativeLayout) convertView.findViewById(R.id.schooltime_table_item_no_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Dates appear exactly as the course returns them, each after a fixed label; no formatting
		// is applied here.
		SelectiveCourse selectiveCourse = (SelectiveCourse) data.get(position);;
		
		holder.term.setText(selectiveCourse.getName());
		holder.end_time.setText("结束时间："+selectiveCourse.getEndDate());
		holder.start_time.setText("开始时间: "+selectiveCourse.getStartDate());
		// Status is compared by identity with the enum constants, and each branch sets both the
		// label text and the background of the status layout.
		if(selectiveCourse.getStatus() == SelectiveStatus.going){
			holder.status.setText("进行中");
			holder.statusLayout.setBackgroundResource(R.drawable.change_weektable_cx_bt_bg_running);
		}else if(selectiveCourse.getStatus() == SelectiveStatus.end){
			holder.status.setText("已结束");
			holder.statusLayout.setBackgroundResource(R.drawable.change_weektable_cx_bt_bg_no_start);
		}else if(selectiveCourse.getStatus() == SelectiveStatus.unstart){
			holder.status.setText("未开始");
			holder.statusLayout.setBackgroundResource(R.drawable.change_weektable_cx_bt_bg_end);
		}

		return convertView;
	}

	/**
	 * Caches the row's views so recycled rows skip the lookups.
	 */
	static class ViewHolder {
		TextView term;
		TextView start_time;
		TextView end_time;
		TextView status;
		RelativeLayout statusLayout;
	}

}
