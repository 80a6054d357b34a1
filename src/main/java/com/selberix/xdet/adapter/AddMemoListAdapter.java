/*
 * Shows a list of memos, each row giving the memo's month-and-day date and its content text. The
 * caller's list is held by reference, so changes to it appear when the list view next redraws.
 * Recycled rows are reused through a cached view holder.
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
import com.selberix.xdet.entity.Memo;

import java.util.List;

public class AddMemoListAdapter extends BaseAdapter {

	public static final String TAG = "SchoolNewAdapter";
	private Context context;
	@SuppressWarnings("rawtypes")
	private List memos;

	public AddMemoListAdapter(Context context, @SuppressWarnings("rawtypes") List memos) {
		this.context = context;
		this.memos = memos;
	}

	@Override
	public int getCount() {
		return memos.size();
	}

	@Override
	public Object getItem(int position) {
		return memos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddMemoListViewHolder holder = null;
		// A recycled row already carries its holder in its tag, so only new rows are inflated and
		// have their child views looked up.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.calendar_date_view_item, parent, false);
			holder = new AddMemoListViewHolder();
			holder.date_text = (TextView) convertView.findViewById(R.id.date_text);
			holder.content_text = (TextView) convertView
					.findViewById(R.id.memo_content);
			convertView.setTag(holder);
		} else {
			holder = (AddMemoListViewHolder) convertView.getTag();
		}

		// Every item must be a Memo, or this cast throws ClassCastException.
		Memo model = (Memo) memos.get(position);
		holder.date_text.setText(XDDateUtils.monthAndDay(model.getDate()));
		holder.content_text.setText(model.getContent());
		return convertView;
	}
}
