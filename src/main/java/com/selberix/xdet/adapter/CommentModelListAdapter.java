/*
 * Shows three fixed comment templates, one per row, with the template text itself as the item;
 * getCount, getItem and getView all read the same static array.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selberix.xdet.R;

/**
 * The comment templates a class teacher can start from. They are fixed texts held here; the
 * fragment passes no data.
 */
public class CommentModelListAdapter extends BaseAdapter {

	private static final String[] MODELS = {
			"该生尊敬师长，团结同学，学习认真，积极参加班级活动。",
			"该生上课能认真听讲，按时完成作业，希望今后更加主动提问。",
			"该生头脑聪明，但学习不够踏实，希望今后严格要求自己。" };

	private Context context;

	public CommentModelListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return MODELS.length;
	}

	@Override
	public Object getItem(int position) {
		return MODELS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No ViewHolder is kept, so the title view is looked up on every bind, recycled or not.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.title_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(MODELS[position]);
		return convertView;
	}
}
