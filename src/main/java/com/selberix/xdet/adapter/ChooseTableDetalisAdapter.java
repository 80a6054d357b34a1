/*
 * Lists the seats of one selective course, each a weekday and period slot, with the seat's
 * selected name and an action button. getView resolves the day and period names through
 * WeekAndPeriod, falling back to 未知. The button becomes a grab action for a seat whose select ID
 * is "0", and a withdraw action otherwise. Clicks call back into the hosting
 * ChooseTableDetailsActivity: grab goes there directly, and withdrawal goes there after
 * deleteSelective shows a confirmation dialog. While the status set through setStatus is end, rows
 * are drawn with the button hidden.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.selberix.common.dialog.IXDSimpleDialogListener;
import com.selberix.common.dialog.XDSimpleDialogFragment;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.ChooseTableDetailsActivity;
import com.selberix.xdet.entity.SelectiveCourse;
import com.selberix.xdet.entity.SelectiveCourse.SelectiveStatus;
import com.selberix.xdet.entity.SelectiveCourse.SelectiveType;
import com.selberix.xdet.entity.SelectiveCourseSeat;
import com.selberix.xdet.entity.WeekAndPeriod;

import java.util.List;

/**
 * Description：选课详情列表适配器，每项为一个课位（星期几和第几节课）
 */
public class ChooseTableDetalisAdapter extends BaseAdapter {
	public static final String TAG = "ChooseTableDetalisAdapter";
	Context context;
	private List data;
	/**
	 * May be null, in which case getView labels both the day and the period 未知.
	 */
	private WeekAndPeriod wp;
	

	/**
	 * Stays null until setStatus is called, and then the end check in getView never hides a
	 * button.
	 */
	private SelectiveStatus status;
	

	public SelectiveStatus getStatus() {
		return status;
	}

	public void setStatus(SelectiveStatus status) {
		this.status = status;
	}

	/**
	 * Its type chooses the withdraw button text, and its selective ID is sent with each
	 * withdrawal.
	 */
	SelectiveCourse selectiveCourse;

	/**
	 * The context must be castable to both ChooseTableDetailsActivity and ActionBarActivity,
	 * because the click handlers and the dialog cast it to each.
	 */
	public ChooseTableDetalisAdapter(Context context, List data, WeekAndPeriod wp, SelectiveCourse selectiveCourse) {
		this.context = context;
		this.data = data;
		this.wp = wp;
		this.selectiveCourse=selectiveCourse;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_schooltime_timetable_detalis_item, parent, false);
			holder = new ViewHolder();
			holder.week_no = (TextView) convertView.findViewById(R.id.schooltime_table_detalis_item_week_no);
			holder.name_teacher = (TextView) convertView.findViewById(R.id.schooltime_table_detalis_item_teacher_name);
			holder.opButton = (Button) convertView.findViewById(R.id.schooltime_table_detalis_item_bt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final SelectiveCourseSeat seat = (SelectiveCourseSeat) data.get(position);

		String weekName = "未知";
		// Each lookup runs twice, once to test for null and once to read the name. A seat whose
		// day and period are both unknown to the table reads 未知(未知).
		if (wp != null && wp.getWeekByDayID(seat.getDayID()) != null) {
			weekName = wp.getWeekByDayID(seat.getDayID()).getName();
		}
		String periodName = "未知";
		if (wp != null && wp.getPeriodByPeriodID(seat.getPreiod()) != null) {
			periodName = wp.getPeriodByPeriodID(seat.getPreiod()).getName();
		}
		holder.week_no.setText(weekName + "(" + periodName+")");
		holder.name_teacher.setText(seat.getSelectedName());
		// The select ID must be non-null, because equals is called on it below.
		final String selectID = seat.getSelectID();
		
		if(status == SelectiveStatus.end){
			holder.opButton.setVisibility(View.GONE);
		}
		
		// A select ID of "0" gets the grab image with no text and a hidden name. setText("")
		// clears any score or 退选 text left by a recycled row, and INVISIBLE keeps the name's
		// layout space.
		if(selectID.equals("0")){
			holder.opButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((ChooseTableDetailsActivity) context).moveToRobActivity(seat);
				}
			});
			holder.opButton.setBackgroundResource(R.drawable.schooltime_qiangke);
			holder.opButton.setText("");
			holder.name_teacher.setVisibility(View.INVISIBLE);
			
		}else{
			// For any other ID the button shows the seat's score followed by 分 for score-type
			// courses (for example, a score of 3 reads 3分) or 退选 for grab-type ones. A click then
			// goes through the confirmation dialog.
			holder.opButton.setEnabled(true);
			holder.opButton.setBackgroundResource(R.drawable.schooltime_quxiao);
			
			if(selectiveCourse.getType() == SelectiveType.score){
				holder.opButton.setText(seat.getScore()+"分");
			}else if(selectiveCourse.getType()==SelectiveType.grab){
				holder.opButton.setText("退选");
			}
			holder.opButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteSelective(seat);
				}
			});

			holder.name_teacher.setVisibility(View.VISIBLE);
		}
		
		
		return convertView;
	}
	

	static class ViewHolder {
		TextView week_no;
		TextView name_teacher;
		Button opButton;
	}
	

	/**
	 * Shows a confirmation dialog titled 退选课程 that names the seat. Only the positive button, which
	 * reports negativeDialog as false, asks the activity to post the withdrawal with the course's
	 * selective ID and the seat's select ID.
	 */
	public void deleteSelective(final SelectiveCourseSeat seat){
		XDSimpleDialogFragment.createBuilder(context, ((ActionBarActivity)context).getSupportFragmentManager()).setTitle("退选课程").setMessage("确认退选-"+seat.getSelectedName()+"-?").setPositiveButtonText("确定").setNegativeButtonText("取消").setListener(new IXDSimpleDialogListener() {
			@Override
			public void onSimpleDialogListener(boolean negativeDialog) {
				if(!negativeDialog){
				   ((ChooseTableDetailsActivity)context).postDeleteChooseTable(selectiveCourse.getSelectiveID(),seat.getSelectID());
				}
			}
		}).show();
	}

}
