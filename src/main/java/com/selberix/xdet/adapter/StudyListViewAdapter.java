/*
 * Builds the study menu rows, each with an icon from a Study's image resource id and its name.
 * Views are cached in a ViewHolder on the row's tag, so recycled rows skip the lookups.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selberix.xdet.R;
import com.selberix.xdet.entity.Study;

import java.util.List;

/**
 * The study menu: an icon and a title per Study item.
 */
public class StudyListViewAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held as given, not copied; changes to it show after notifyDataSetChanged.
	 */
	private List data;

	public StudyListViewAdapter(Context context, List data) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.study_list_item, parent, false);
			holder = new ViewHolder();
			holder.study_img = (ImageView) convertView.findViewById(R.id.study_img);
			holder.study_text = (TextView) convertView.findViewById(R.id.study_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every element must be a Study; getImageId goes to setImageResource, so it is taken as a
		// drawable resource id.
		Study study = (Study) data.get(position);
		holder.study_img.setImageResource(study.getImageId());
		holder.study_text.setText(study.getName());
		return convertView;
	}

	static class ViewHolder {
		ImageView study_img;
		TextView study_text;
	}
}
