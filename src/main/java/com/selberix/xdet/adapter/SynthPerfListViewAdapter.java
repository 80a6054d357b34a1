/*
 * Shows rows of name, score and ranking. Each item is a HashMap whose values are read under the
 * keys "name", "score" and "ranking". Inflated rows are reused through a ViewHolder kept in the
 * view tag.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selberix.xdet.R;

import java.util.HashMap;
import java.util.List;

public class SynthPerfListViewAdapter extends BaseAdapter {
	public static final String TAG = "SchoolNewAdapter";

	private Context context;
	/**
	 * Each element must be a HashMap, and its values under the three keys must be CharSequence, or
	 * the casts in getView fail.
	 */
	private List data;

	public SynthPerfListViewAdapter(Context context, List data) {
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
					R.layout.activity_list_item_pef_performance_item2, parent,
					false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.score = (TextView) convertView.findViewById(R.id.score);
			holder.ranking = (TextView) convertView.findViewById(R.id.ranking);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All three fields are rewritten on each bind, so recycled rows carry no text over from
		// earlier positions.
		HashMap map = (HashMap) data.get(position);
		holder.name.setText((CharSequence) map.get("name"));
		holder.score.setText((CharSequence) map.get("score"));
		holder.ranking.setText((CharSequence) map.get("ranking"));
		

		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView score;
		TextView ranking;
		
	}
}
