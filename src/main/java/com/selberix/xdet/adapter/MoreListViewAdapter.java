/*
 * Fills rows of a menu-style list with a title and an icon, both taken from one map per entry.
 * Each element of data is a HashMap: its "title" value is shown through toString, and its "image"
 * value must be an Integer drawable resource ID.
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

import java.util.HashMap;
import java.util.List;

public class MoreListViewAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Each element must be a HashMap with "title" and "image" keys; a missing key throws when its
	 * row is bound.
	 */
	private List data;
	public final static String TAG = "MoreListViewAdapter";

	public MoreListViewAdapter(Context context, List data) {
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
		MoreListViewAdapter.ViewHolder holder = null;
		// Lookups happen only for newly inflated rows, and recycled rows reuse the holder in their
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.more_list_item, parent, false);
			holder = new MoreListViewAdapter.ViewHolder();
			holder.titleText = (TextView) convertView
					.findViewById(R.id.more_titleText);
			holder.studyImage = (ImageView) convertView
					.findViewById(R.id.more_image);
			convertView.setTag(holder);
		} else {
			holder = (MoreListViewAdapter.ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> map = (HashMap<String, Object>) data
				.get(position);
		holder.titleText.setText(map.get("title").toString());
		// The cast requires the "image" value to be an Integer resource ID; any other type throws
		// ClassCastException.
		holder.studyImage.setImageResource((Integer) map.get("image"));
		return convertView;
	}

	static class ViewHolder {

		TextView titleText;
		ImageView studyImage;
	}
}
