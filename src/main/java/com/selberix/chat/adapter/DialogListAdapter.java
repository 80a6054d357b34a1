/*
 * Backs a list dialog with a string array: each row shows one string in item_text, and a row view
 * is inflated only when no recycled one is passed in.
 */
package com.selberix.chat.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selberix.xdet.R;

/**
 * The choices of a DialogManager list dialog, one text row each.
 */
public class DialogListAdapter extends BaseAdapter {

	private final String[] items;
	private final Activity activity;

	public DialogListAdapter(String[] items, Activity activity) {
		this.items = items;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		// Plain strings carry no id of their own, so the row's position serves as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and only its text is reset below; a new row is inflated with
		// parent for layout params but not attached.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.dialog_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.item_text)).setText(items[position]);
		return convertView;
	}
}
