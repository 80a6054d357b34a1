/*
 * Lays out a fixed timetable of ten periods, one list row per period, with seven day columns
 * filled from courses. Row position p reads map key p+1, whose list holds the day texts, and rows
 * alternate between two backgrounds based on that same period number. Rows cannot be selected and
 * are recycled through a ViewHolder.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selberix.xdet.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p>
 * Description:课表适配器
 * </p>
 * 
 */
public class TimetableAdapter extends BaseAdapter {

	//activity的上下文对象
	private Context context;
	
	//课表信息
	private HashMap courses;
	

	/**
	 * courses must map Integer keys 1 to 10 to lists. Lookups pass a boxed int, so String or Long
	 * keys would never match, and the row would then throw on a null list.
	 */
	public TimetableAdapter(Context context, HashMap courses) {
		this.context = context;
		this.courses = courses;
	}

	@Override
	public int getCount() {
		
		// Always ten rows, whatever the size of courses.
		return 10;
	}

	@Override
	public Object getItem(int position) {
		// Looks up key position+1, the same period that getView reads.
		return courses.get(position + 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false for every position makes no timetable row clickable or selectable.
		return false; 
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 生命一个ViewHolder对象实例
		ViewHolder holder;

		// 判断该viwe是否为空
		if (convertView == null) {
			// 生成View对象,加载布局
			holder = new ViewHolder();
			// 得到View对象
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_list_item_timetable2, parent, false);
			
			holder.periodText = (TextView) convertView
					.findViewById(R.id.tb_period);// 获取节数对象
			holder.day1Text = (TextView) convertView.findViewById(R.id.tb_day1);// 获取星期一课表对象
			holder.day2Text = (TextView) convertView.findViewById(R.id.tb_day2);// 获取星期二课表对象
			holder.day3Text = (TextView) convertView.findViewById(R.id.tb_day3);// 获取星期三课表对象
			holder.day4Text = (TextView) convertView.findViewById(R.id.tb_day4);// 获取星期四课表对象
			holder.day5Text = (TextView) convertView.findViewById(R.id.tb_day5);// 获取星期五课表对象
			holder.day6Text = (TextView) convertView.findViewById(R.id.tb_day6);// 获取星期六课表对象
			holder.day7Text = (TextView) convertView.findViewById(R.id.tb_day7);// 获取星期天课表对象
			convertView.setTag(holder);
		} else {
			// 直接复用
			holder = (ViewHolder) convertView.getTag();
		}
		
		//给节数赋值
		holder.periodText.setText((position+1)+"");
		
		//该节的课程
		ArrayList course = (ArrayList) courses.get(position+1);
		
		//显示课程信息
		holder.day1Text.setText((CharSequence) course.get(1));
		// Row 0 reads key 1 (period 1). Each period's ArrayList is indexed by weekday starting at
		// 1. Indices 1 to 7 are read, so each list needs at least 8 entries.
		holder.day2Text.setText((CharSequence) course.get(2));
		holder.day3Text.setText((CharSequence) course.get(3));
		holder.day4Text.setText((CharSequence) course.get(4));
		holder.day5Text.setText((CharSequence) course.get(5));
		holder.day6Text.setText((CharSequence) course.get(6));
		holder.day7Text.setText((CharSequence) course.get(7));
		
		//背景色
		holder.day1Text.setBackgroundResource(rowBackgroudResourse(position));
		// Each column gets the same background, recomputed on each call. For example, position 1
		// is period 2, which is even, so all seven cells use tableitem_bg.
		holder.day2Text.setBackgroundResource(rowBackgroudResourse(position));
		holder.day3Text.setBackgroundResource(rowBackgroudResourse(position));
		holder.day4Text.setBackgroundResource(rowBackgroudResourse(position));
		holder.day5Text.setBackgroundResource(rowBackgroudResourse(position));
		holder.day6Text.setBackgroundResource(rowBackgroudResourse(position));
		holder.day7Text.setBackgroundResource(rowBackgroudResourse(position));
		
		return convertView;
	}

	/**
	 * 获取行背景资源
	 */
	private int rowBackgroudResourse(int position) {
		// Shifts to the 1-based period so that odd periods get the white fill and even ones get
		// the table item background. Position 0 (period 1) is white, and position 3 (period 4) is
		// tableitem_bg.
		position += 1;
		if (position % 2 == 0)
			return R.drawable.tableitem_bg;
		else
			return R.drawable.fillcolor_item_bg_white;
	}

	
	class ViewHolder {
		TextView periodText,// 节数
				day1Text, day2Text, day3Text, day4Text,// 星期内容
				day5Text, day6Text, day7Text;
	}
}
