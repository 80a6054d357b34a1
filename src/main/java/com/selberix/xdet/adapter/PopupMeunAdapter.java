/*
 * Binds a list of strings to drop-down menu rows, each row's popupMeunText showing one string; the
 * item returned for a row is that string.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selberix.xdet.R;

import java.util.List;

/**
 * The rows of a drop-down menu, one string each.
 */
public class PopupMeunAdapter extends BaseAdapter {

	private Context context;
	private List<String> data;

	public PopupMeunAdapter(Context context, List<String> data) {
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
		// Inflates only when no row is recycled, so rows of this layout are reused as the list
		// scrolls.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.popup_meun_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.popupMeunText)).setText(data.get(position));
		return convertView;
	}
}
