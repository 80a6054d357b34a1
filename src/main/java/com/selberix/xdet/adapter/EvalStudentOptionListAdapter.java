/*
 * Lists evaluation options and shows the select image only on the row whose item id equals
 * checkItemId, hiding it on every other row. Each row also gets the option name and a color flag
 * that cycles through four drawables by position. getView reads checkItemId only while binding, so
 * after setCheckItemId the owner has to notify the adapter before rows show the new mark.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.R;
import com.selberix.xdet.entity.EvaluationOptionsItem;

import java.util.List;

public class EvalStudentOptionListAdapter extends BaseAdapter {

	public static final String TAG = "EvalStudentOptionListAdapter";

	private Context context;
	private List data;

	/**
	 * With a null value no row matches, because equals with null returns false, so every select
	 * image is hidden.
	 */
	private String checkItemId;

	public EvalStudentOptionListAdapter(Context context, List data,
			String checkItemId) {
		super();
		this.context = context;
		this.data = data;
		this.checkItemId = checkItemId;
	}

	// 按位置循环选用四种颜色标记背景
	private int backgroundResouser(int position) {
		// p2 is a fallback; any non-negative position maps to a case, for example position 5 gives
		// 5 % 4 = 1 and so p2.
		int i = R.drawable.p2;

		switch (position % 4) {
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

	public String getCheckItemId() {
		return checkItemId;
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
					R.layout.eval_student_option_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.option_name);
			holder.colorFlagText = (TextView) convertView
					.findViewById(R.id.color_flag);
			holder.selectImage = (ImageView) convertView.findViewById(R.id.select);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		EvaluationOptionsItem item = (EvaluationOptionsItem) data.get(position);

		// Both ids are logged at error level on every bind, once for each row that is drawn.
		ZBLog.e(EvalStudentOptionListAdapter.TAG,
				"optionsItemId = " + item.getItemID());
		ZBLog.e(EvalStudentOptionListAdapter.TAG, "checkItemId = "
				+ checkItemId);

		// Both branches set visibility, because a recycled row may still show the mark from the
		// option it held before. getItemID must be non-null, since equals is called on it.
		if (item.getItemID().equals(checkItemId)) {
			holder.selectImage.setVisibility(View.VISIBLE);
		} else {
			holder.selectImage.setVisibility(View.GONE);
		}

		// The color depends only on position, so an option's color changes if the list order
		// changes.
		holder.colorFlagText.setBackgroundResource(backgroundResouser(position));

		holder.name.setText(item.getItemName());

		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView colorFlagText;
		ImageView selectImage;
	}

	/**
	 * Only stores the id; rows change the next time they are bound.
	 */
	public void setCheckItemId(String checkItemId) {
		this.checkItemId = checkItemId;
	}

}
