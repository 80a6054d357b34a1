/*
 * Binds Evaluation objects to rows inflated from eval_in_the_middle, reusing rows through a
 * ViewHolder in the view tag. Each row shows the evaluation name and its end date, and the status
 * picks both the label text and the background of the color flag layout.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selberix.xdet.R;
import com.selberix.xdet.entity.Evaluation;

import java.util.List;

public class EvalTeacherStudentAdapter extends BaseAdapter{


	public static final String TAG = "MoreListViewAdapter";
	private Context context;
	private List data;

	public EvalTeacherStudentAdapter(Context context,List data){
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
		// A null convertView means there is no row to reuse, so the layout is inflated and its
		// views are found once and stored in the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.eval_in_the_middle, parent, false);
			holder = new ViewHolder();
			holder.titleText = (TextView)convertView.findViewById(R.id.title);
			holder.end_timeText = (TextView)convertView.findViewById(R.id.end_time);
			holder.see_resultText = (TextView)convertView.findViewById(R.id.see_result);
			holder.colorFlayLayout = (RelativeLayout)convertView.findViewById(R.id.color_flag_layout);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		// Elements of the raw list are cast here, so any element that is not an Evaluation throws
		// ClassCastException when its row is drawn.
		Evaluation evaluation = (Evaluation)data.get(position);
		holder.titleText.setText(evaluation.getEvaName());
		holder.end_timeText.setText("结束时间:"+evaluation.getEndDate());

		// Status 0 gets the in-progress label and background; every other value, not only 1, gets
		// the finished label and background.
		if(evaluation.getStatus() == 0){
			holder.see_resultText.setText("进行中");
			holder.colorFlayLayout.setBackgroundResource(R.drawable.shape_eval_in_the_middle);
		}else{
			holder.see_resultText.setText("已结束");
			holder.colorFlayLayout.setBackgroundResource(R.drawable.shape_teacher_see_result);
		}

		return convertView;
	}

	static class ViewHolder{
		TextView titleText;
		TextView end_timeText;
		TextView see_resultText;
		RelativeLayout colorFlayLayout;
	}

}
