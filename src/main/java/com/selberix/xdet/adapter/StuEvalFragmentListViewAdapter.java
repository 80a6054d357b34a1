package com.selberix.xdet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The star-evaluation result list of StudentEvalResultFragment. The fragment hands it no data
 * and starts no request, so the list has no rows.
 */
public class StuEvalFragmentListViewAdapter extends BaseAdapter {

	private Context context;

	public StuEvalFragmentListViewAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
