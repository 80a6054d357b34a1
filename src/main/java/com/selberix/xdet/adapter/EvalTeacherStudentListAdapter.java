/*
 * Binds EvaluateTeacher objects to rows showing the teacher's name, the taught subject, whether
 * the evaluation is done, and an avatar image. The ImageLoader, display options and loading
 * listener come from the caller and are shared by every row, so the caller decides caching and how
 * a first load is shown. Rows are reused through a ViewHolder kept in the view tag.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selberix.common.utils.AvatarUriUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.R;
import com.selberix.xdet.customui.CircleImageView;
import com.selberix.xdet.entity.EvaluateTeacher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

public class EvalTeacherStudentListAdapter extends BaseAdapter {

	public static final String TAG = "MoreListViewAdapter";
	private Context 			context;
	private List 				teachData;
	
	/**
	 * Used in getView to load each row's avatar asynchronously into its CircleImageView.
	 */
	private ImageLoader 				imageloader; // imageload
	private DisplayImageOptions 		options;
	private ImageLoadingListener 		animateFirstListener;
	
	public EvalTeacherStudentListAdapter(Context context,List teachData,ImageLoader imageloader,DisplayImageOptions options,ImageLoadingListener animateFirstListener){
		this.context = context;
		this.teachData = teachData;
		this.imageloader 			= imageloader;
		this.options 				= options;
		this.animateFirstListener 	= animateFirstListener;
	}
	
	@Override
	public int getCount() {
		return teachData.size();
	}

	@Override
	public Object getItem(int position) {
		return teachData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.include_teacher_list_item, parent, false);
			holder = new ViewHolder();
			holder.name 		= (TextView)convertView.findViewById(R.id.student_name);
			holder.subject 		= (TextView)convertView.findViewById(R.id.subject);
			holder.status 		= (TextView)convertView.findViewById(R.id.status);
			holder.head_image 	= (CircleImageView)convertView.findViewById(R.id.head_image);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		EvaluateTeacher teacher = (EvaluateTeacher)teachData.get(position);
		holder.name.setText(teacher.getTeacherName());
		holder.subject.setText(teacher.getTeachName());
		// Only status 1 shows the evaluated label; every other value shows the not-evaluated
		// label.
		if(teacher.getStatus() == 1){
			holder.status.setText("已评");
		}else{
			holder.status.setText("未评");
		}
		
		// The avatar URI is built from the teacher ID with a fixed third argument of 0. Loading
		// starts on every bind, so a recycled row is pointed at the current teacher's image
		// instead of keeping the previous one.
		String imagerUri = AvatarUriUtils.getUri(context, teacher.getTeacherID(), 0);
		ZBLog.e("11111111111", "imagerUri = "+imagerUri);
		imageloader.displayImage(imagerUri, holder.head_image, options, animateFirstListener);
		
		return convertView;
	}
	
	static class ViewHolder{
		TextView name;
		TextView status;
		TextView subject;
		CircleImageView head_image;
	}

}
