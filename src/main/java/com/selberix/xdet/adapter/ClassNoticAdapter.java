/*
 * Lists notices, binding each Notices entry's title, date, summary and publishing editor into a
 * row of class_notice_list_item. A row is inflated only when the list view offers none to recycle.
 * Its four TextViews are cached in a ViewHolder kept as the row's tag, so later binds skip the
 * view lookups. Count and items come from the list given at construction.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selberix.xdet.R;
import com.selberix.xdet.entity.Notices;

import java.util.List;

public class ClassNoticAdapter extends BaseAdapter {

	public static final String TAG = "SchoolNewAdapter";

	private Context context;
	/**
	 * Every element must be a Notices, because getView casts to that type.
	 */
	private List notices;

	public ClassNoticAdapter(Context context, List notices) {
		super();
		this.context = context;
		this.notices = notices;
	}

	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift whenever entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// The holder is created and tagged only for a fresh row; a recycled row returns its cached
		// holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.class_notice_list_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.notice_titleText);
			viewHolder.date = (TextView) convertView
					.findViewById(R.id.notice_dateText);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.notice_content);
			viewHolder.editor_text = (TextView) convertView
					.findViewById(R.id.editor_text);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// All four fields are set again on every bind, so a recycled row never shows values from
		// the notice it last held.
		Notices item = (Notices) notices.get(position);

		viewHolder.title.setText(item.getTitle());
		viewHolder.date.setText(item.getDate());
		// The content view shows the notice's summary text.
		viewHolder.content.setText(item.getSummary());
		viewHolder.editor_text.setText(item.getPubEditor());

		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView date;
		TextView content;
		TextView editor_text;
	}

}
