/*
 * Fills a list of class students where each row shows only the student's name and an arrow, with
 * the result text hidden. getView inflates eval_student_list_item only when no row is offered for
 * reuse. It caches the row's child views in a ViewHolder stored as the row's tag, then rebinds the
 * name on every call. Count and items are read directly from the list passed to the constructor,
 * which is held, not copied.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selberix.xdet.R;
import com.selberix.xdet.entity.ClassStudent;

import java.util.List;

// 不加载学生头像，只显示姓名和箭头
public class ClassEvalStuFragmentListAdapter extends BaseAdapter {

	public static final String TAG = "EvalStuFragmentListAdapter";

	private Context context;
	/**
	 * Every element must be a ClassStudent, because getView casts each one to read its name.
	 */
	private List studentsData;
	private List evalStudent;

	public ClassEvalStuFragmentListAdapter(Context context,
			List studentsData, List evalStudent) {
		this.context = context;
		this.studentsData = studentsData;
		this.evalStudent = evalStudent;

	}

	@Override
	public int getCount() {
		return studentsData.size();
	}

	@Override
	public Object getItem(int position) {
		return studentsData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id belongs to a slot rather than to a student.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no row is available to recycle, so one is inflated and its
		// views are looked up once; a recycled row gets its holder back from the tag instead.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.eval_student_list_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.student_name);
			holder.result = (TextView) convertView
					.findViewById(R.id.eval_result);
			holder.arrowImageView = (ImageView)convertView.findViewById(R.id.arrow);

			holder.userHeader = (ImageView)convertView.findViewById(R.id.user_header);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(((ClassStudent) studentsData.get(position))
				.getStudentName());
		// Visibility is set on every bind because a recycled row keeps whatever state its previous
		// binding left.
		holder.result.setVisibility(View.GONE);
		holder.arrowImageView.setVisibility(View.VISIBLE);
		
		return convertView;
	}

	static class ViewHolder {
		ImageView arrowImageView;
		ImageView userHeader;
		TextView name;
		TextView result;
	}
}
