/*
 * Shows student comments in rows of comment_list_item, each bound with the term year, date and
 * content of a StudentComment. Row views are inflated only when no recycled row is given and are
 * cached in a ViewHolder stored as the tag. Count and items are read from the list passed to the
 * constructor, which is held by reference.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selberix.xdet.R;
import com.selberix.xdet.entity.StudentComment;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

	public static final String TAG = "SchoolNewAdapter";

	private Context context;
	/**
	 * Every element must be a StudentComment, because getView casts to it.
	 */
	private List data;

	public CommentAdapter(Context context, List data) {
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
		// A fresh row gets its three TextViews looked up once; a reused row takes them from its
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.comment_list_item, parent, false);
			holder = new ViewHolder();
			holder.term = (TextView) convertView
					.findViewById(R.id.comment_term_textview);
			holder.content = (TextView) convertView
					.findViewById(R.id.comment_content_textview);
			holder.date = (TextView) convertView
					.findViewById(R.id.comment_date_textview);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// All three fields are rebound on each call, so a recycled row drops the previous
		// comment's text.
		StudentComment item = (StudentComment) data.get(position);

		holder.term.setText(item.getTermYear());
		holder.date.setText(item.getDate());
		holder.content.setText(item.getContent());

		return convertView;
	}

	static class ViewHolder {
		TextView term;
		TextView content;
		TextView date;
	}

}
