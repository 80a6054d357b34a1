/*
 * Lists courses with their enrolment figures and a button that toggles each course's id in a
 * selection list. The selection list is the caller's own object, and getSelectId returns that same
 * object. Each button press edits the list and redraws all rows, so a row's label and background
 * always follow whether its id is in the list.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.selberix.xdet.R;
import com.selberix.xdet.entity.ModelCourseEntity;

import java.util.List;

public class AllModelCourseAdapter extends BaseAdapter {

	public static final String TAG = "SchoolNewAdapter";
	private Context context;
	@SuppressWarnings("rawtypes")
	private List entities;
	 /**
	  * Ids of the chosen courses, held by reference as passed in, so edits made here show in the
	  * caller's list.
	  */
	 List selectId;

	public List getSelectId() {
		return selectId;
	}

	public void setSelectId(List selectId) {
		this.selectId = selectId;
	}

	public AllModelCourseAdapter(Context context, @SuppressWarnings("rawtypes") List entities,List selectId) {
		this.context = context;
		this.entities = entities;
		this.selectId=selectId;
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AllModelCourseAdapterViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.all_schedule_course_item, parent, false);
			holder = new AllModelCourseAdapterViewHolder();
			holder.max_text = (TextView) convertView.findViewById(R.id.max_text);
			holder.min_text= (TextView) convertView.findViewById(R.id.min_text);
			holder.plan_text = (TextView) convertView.findViewById(R.id.plan_text);
			holder.enroll_text = (TextView) convertView.findViewById(R.id.enroll_text);
			holder.course_name= (TextView) convertView.findViewById(R.id.course_name);
			holder.score_bto = (Button) convertView.findViewById(R.id.score_bto);
			convertView.setTag(holder);
		} else {
			holder = (AllModelCourseAdapterViewHolder) convertView.getTag();
		}

		final ModelCourseEntity entity = (ModelCourseEntity) entities.get(position);
	    // Final so the listeners created below can use it. Both branches replace the button's
	    // listener, so a recycled row never keeps the previous course's action.
	    final String id=entity.getId();
	    holder.course_name.setText(entity.getName());
		
		holder.max_text.setText("最大开班人数："+entity.getMax());
		holder.min_text.setText("最小开班人数："+entity.getMin());
		holder.plan_text.setText("计划开班数："+entity.getCount());
		holder.enroll_text.setText("录取人数："+entity.getInclude());
		
		// A selected row shows the selected background and the withdraw label, and pressing it
		// removes the id. Ids are added only from the unselected branch, so this adapter never
		// puts the same id in twice.
		if(selectId.contains(id)){
			holder.score_bto.setBackgroundResource(R.drawable.scoretable_selected_bg);
			holder.score_bto.setText("退选");
			
			holder.score_bto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					selectId.remove(id);
					notifyDataSetChanged();
				}
			});
			
		}else{
			holder.score_bto.setBackgroundResource(R.drawable.scoretable_select_bg);
			holder.score_bto.setText("选择");
			
			holder.score_bto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					selectId.add(id);
					notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}
}
