/*
 * Lists evaluation results, each row showing an option name, a selected-option value and a colored
 * swatch. The swatch drawable cycles through four by row position using backgroundResouser.
 * getView inflates eval_result_details_item only when no row is recycled, and caches its three
 * TextViews in a ViewHolder kept as the tag.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selberix.xdet.R;
import com.selberix.xdet.entity.StudentEvaluationResult;

import java.util.List;

public class EvalResultDetailsListViewAdapter extends BaseAdapter {

	public static final String TAG = "StuEvalPageListViewAdapter";

	private Context context;
	/**
	 * Every element must be a StudentEvaluationResult.
	 */
	private List data;

	public EvalResultDetailsListViewAdapter(Context context, List data) {
		super();
		this.context = context;
		this.data = data;
	}

	// 按位置循环选用四种颜色标记背景
	private int backgroundResouser(int position) {
		// p2 is only a starting value: for a non-negative position, position % 4 falls in 0 to 3,
		// so a case always replaces it; for example, position 6 gives 2 and so p3.
		int i = R.drawable.p2;

		switch (position%4) {
		case 0:
			i = R.drawable.p1;
			break;
		case 1:
			i = R.drawable.p2;
			break;
			
		case 2:
			i = R.drawable.p3;
			break;
			
		case 3:
			i = R.drawable.p4;
			break;

			
		}

		return i;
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
					R.layout.eval_result_details_item, parent, false);
			holder = new ViewHolder();

			holder.color_text = (TextView) convertView
					.findViewById(R.id.color_text);
			holder.item_text = (TextView) convertView
					.findViewById(R.id.item_name);
			holder.score_text = (TextView) convertView
					.findViewById(R.id.score_text);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		StudentEvaluationResult  item = (StudentEvaluationResult )data.get(position);
		
		// The swatch is set on each bind so a recycled row takes the color for its new position,
		// not its old one.
		holder.color_text.setBackgroundResource(backgroundResouser(position));
		holder.item_text.setText(item.getOptionName());
		holder.score_text.setText(item.getSelectOpt());

		return convertView;
	}

	static class ViewHolder {
		TextView color_text;
		TextView item_text;
		TextView score_text;
	}

}
