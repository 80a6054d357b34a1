/*
 * Binds a list of map entries to rows of class_manage_list_item, giving each row a title text and
 * an icon. A row is inflated only when none is recycled. Its two views are cached in a ViewHolder
 * held as the tag, and both values are rebound on every call.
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

public class ClassPerfListViewAdapter extends BaseAdapter {

	public static final String TAG = "MoreListViewAdapter";

	private Context context;
	/**
	 * Each element must be a HashMap holding a "title" value, shown via toString, and an "image"
	 * Integer drawable id; a missing "title" key makes getView throw a NullPointerException.
	 */
	private List data;

	public ClassPerfListViewAdapter(Context context, List data) {
		super();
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
					R.layout.class_manage_list_item, parent, false);
			holder = new ViewHolder();
			holder.titleText = (TextView) convertView
					.findViewById(R.id.class_title);
			holder.studyImage = (ImageView) convertView
					.findViewById(R.id.study_imageView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The map is read again for every bind, so changes to it appear the next time the row is
		// drawn.
		HashMap hashMap = (HashMap) data.get(position);

		holder.titleText.setText(hashMap.get("title").toString());
		// The unboxing cast requires "image" to hold a non-null Integer.
		holder.studyImage.setImageResource((Integer) hashMap.get("image"));
		return convertView;
	}

	static class ViewHolder {
		ImageView studyImage;
		TextView titleText;
	}

}
