/*
 * Shows StudentAttence records as rows with date, weekday, teach name, period name, status and
 * teacher, and colors the status text by its value. Rows are inflated once with their six text
 * views cached in a ViewHolder tag, and every bind resets all the text and the status color.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selberix.common.utils.XDDateUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.entity.StudentAttence;

import java.util.List;

public class StudentAttenceAdapter extends BaseAdapter {
	public static final String TAG = "SchoolNewAdapter";
	private Context context;
	private List attenData;

	public StudentAttenceAdapter(Context context, List attenData) {
		this.context = context;
		this.attenData = attenData;
	}

	@Override
	public int getCount() {
		return attenData.size();
	}

	@Override
	public Object getItem(int position) {
		return attenData.get(position);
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
					R.layout.student_atten_item, parent, false);
			holder = new ViewHolder();
			holder.week = (TextView) convertView
					.findViewById(R.id.student_attence_week);
			holder.date = (TextView) convertView
					.findViewById(R.id.student_attence_date);
			holder.no = (TextView) convertView
					.findViewById(R.id.student_attence_no);
			holder.subject = (TextView) convertView
					.findViewById(R.id.student_attence_sub);
			holder.status = (TextView) convertView
					.findViewById(R.id.student_attence_status);
			holder.teacher = (TextView) convertView
					.findViewById(R.id.student_attence_teacher);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		StudentAttence atten = (StudentAttence) attenData.get(position);
		holder.date.setText(atten.getAttenceDate());
		
		// The weekday label is computed by XDDateUtils from the same date string shown in the date
		// view.
		holder.week.setText(XDDateUtils.getWeekByDate(context,
				atten.getAttenceDate()));
		//上课节号
		holder.no.setText(atten.getTeachName());
	    //上课科目
		holder.subject.setText(atten.getPeriodName());
		//考勤状态
		holder.status.setText(atten.getAttenceStatus());
		//教师
		holder.teacher.setText(atten.getTeacherName());
		// The color is set on every bind so a recycled row does not keep the color of an earlier
		// status.
		holder.status.setTextColor(statusTextColor(atten.getAttenceStatus()));
		return convertView;
	}
	
	/**
	 * 获取考勤状态文字的颜色
	 */

	private int statusTextColor(String status) {
		// Starts from the default status color and keeps it for any status not listed below,
		// including an empty string; a null status fails at the first equals call.
		int color = context.getResources().getColor(R.color.attence_status);
		if (status.equals("迟到")) {
			color = context.getResources().getColor(R.color.attence_status_late);
		} else if (status.equals("早退")) {
			color = context.getResources().getColor(R.color.attence_status_early);
		} else if (status.equals("事假")) {
			color = context.getResources()
					.getColor(R.color.attence_status_letave);
		} else if (status.equals("病假")) {
			color = context.getResources()
					.getColor(R.color.attence_status_sleave);
		} else if (status.equals("旷课")) {
			// This status reuses the late color, so two statuses share one color.
			color = context.getResources().getColor(R.color.attence_status_late);
		}
		return color;
	}

	static class ViewHolder {
		TextView week;
		TextView date;
		TextView no;
		TextView subject;
		TextView status;
		TextView teacher;
	}

}
