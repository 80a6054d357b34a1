/*
 * Feeds a list view with evaluation rows, each showing the evaluation name, its end date behind a
 * fixed label, and a status label. Rows are recycled through a ViewHolder kept in each row's tag,
 * so getView must reset every field it changes on each bind.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selberix.xdet.R;
import com.selberix.xdet.entity.Evaluation;

import java.util.List;

public class StudentEvalListViewAdapter extends BaseAdapter {
	public static final String TAG = "MoreListViewAdapter";

	private Context context;

	/**
	 * Holds Evaluation objects, because getView casts each item and any other element type throws
	 * ClassCastException.
	 */
	private List data;

	public StudentEvalListViewAdapter(Context context, List data) {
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
		// A null convertView means no row is free to reuse, so a new one is inflated and its views
		// are looked up once.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_list_item_family_evaluation, parent,
					false);
			holder = new ViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.title);
			holder.end_timeText = (TextView) convertView
					.findViewById(R.id.end_time);
			holder.see_resultText = (TextView) convertView
					.findViewById(R.id.see_result);
			// Captures the label the layout ships with before any status can overwrite it, so a
			// reused row that showed status 0 gets the original text back.
			holder.defaultResultText = holder.see_resultText.getText();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		
		Evaluation eva = (Evaluation) data.get(position);
		
		holder.titleText.setText(eva.getEvaName());
		holder.end_timeText.setText("结束时间："+eva.getEndDate());
		// Status 0 writes its own label into see_resultText. Other statuses restore the layout's label.
		if(eva.getStatus()==0){
			holder.see_resultText.setText("进行中");
		} else {
			holder.see_resultText.setText(holder.defaultResultText);
		}
		
		return convertView;
	}

	static class ViewHolder {
		TextView titleText;
		TextView end_timeText;
		TextView see_resultText;
		CharSequence defaultResultText;
	}

}
