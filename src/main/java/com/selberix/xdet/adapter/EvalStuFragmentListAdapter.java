/*
 * Lists class students with their avatar, name and evaluation level. For each row, getView
 * searches the evaluated-student list for the student's id and shows the first matching level, or
 * "未评" when none matches. It then builds an avatar URI with AvatarUriUtils and passes it to the
 * universal image loader, together with the options and listener given at construction. A row of
 * eval_student_list_item is inflated only when none is recycled, and its views are cached in a
 * ViewHolder tag.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selberix.common.utils.AvatarUriUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.customui.CircleImageView;
import com.selberix.xdet.entity.ClassStudent;
import com.selberix.xdet.entity.EvaluatedStudent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

public class EvalStuFragmentListAdapter extends BaseAdapter {

	public static final String TAG = "EvalStuFragmentListAdapter";

	private Context context;
	private List studentsData;
	/**
	 * Elements must be EvaluatedStudent; they are matched to studentsData by student id, not by
	 * position.
	 */
	private List evalStudent;
	
	private ImageLoader imageloader;
	private DisplayImageOptions options;
	/**
	 * This listener and the options are reused for every avatar load this adapter starts.
	 */
	private ImageLoadingListener animateFirstListener;

	public EvalStuFragmentListAdapter(Context context,
			List studentsData, List evalStudent,
			ImageLoader imageloader,DisplayImageOptions options,ImageLoadingListener animateFirstListener) {
		this.context = context;
		this.studentsData = studentsData;
		this.evalStudent = evalStudent;
		this.imageloader = imageloader;
		this.options = options;
		this.animateFirstListener = animateFirstListener;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.eval_student_list_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.student_name);
			holder.result = (TextView) convertView
					.findViewById(R.id.eval_result);

			holder.userHeadImage = (CircleImageView) convertView.findViewById(R.id.user_header);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(((ClassStudent) studentsData.get(position))
				.getStudentName());
		// The default is set on every bind so a recycled row never keeps another student's level.
		String result = "未评";
		String studentId = ((ClassStudent) studentsData.get(position))
				.getStudentID();

		// 在已评学生中查找该学生的评价等级
		for (int i = 0; i < evalStudent.size(); i++) {
			// Each bind scans evalStudent from the start, so its cost grows with that list's size.
			// The row's id must be non-null because equals is called on it. For example, with ids
			// A and B in evalStudent and this row's id B, the loop stops at index 1 and shows B's
			// level.
			if (studentId.equals(((EvaluatedStudent) evalStudent.get(i))
					.getStudentID())) {
				result = ((EvaluatedStudent) evalStudent.get(i)).getLevel();
				break;
			}
		}
		
		holder.result.setText(result);
		
		// The avatar URI is derived from the student id on every bind.
		String avatar_uri = AvatarUriUtils.getUri(context, studentId, 1);
		
		
		
		// The load is requested on every bind, so a recycled image view is pointed at this row's
		// avatar rather than the previous one.
		imageloader.displayImage(avatar_uri,
				holder.userHeadImage, options,
				animateFirstListener);
		
		return convertView;
	}

	static class ViewHolder {
		CircleImageView userHeadImage;
		TextView name;
		TextView result;
	}
}
