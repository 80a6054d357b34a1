/*
 * Fills a list of exactly four rows with fixed content and no data source. getCount returns 4,
 * getItem returns an empty string for every position, and getView hands each row to
 * showDemoMessage, which picks an icon, title, date text and body by position. Rows are inflated
 * from include_message_item and reused through a ViewHolder in the view tag.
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

public class MessageAdapter extends BaseAdapter{
	
	private Context context;

	public MessageAdapter(Context context){
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return 4;
	}

	@Override
	public Object getItem(int position) {
		return "";
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.include_message_item, parent, false);
			holder.messageIcon = (ImageView)convertView.findViewById(R.id.message_icon);
			holder.titleText = (TextView)convertView.findViewById(R.id.title_text);
			holder.dateText = (TextView)convertView.findViewById(R.id.date_text);
			holder.contentText = (TextView)convertView.findViewById(R.id.content_text);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		//for test
		showDemoMessage(holder, position);
		
		return convertView;
	}
	
	/**
	 * Unlike the other holders, this one is an inner, non-static class, so each instance keeps a
	 * reference to its adapter.
	 */
	class ViewHolder{
		ImageView messageIcon;
		TextView titleText;
		TextView dateText;
		TextView contentText;
	}
	
	private void showDemoMessage(ViewHolder holder, int position){
		// Each of positions 0 to 3 sets all four views, so a recycled row never keeps content from
		// its earlier position. Any other position would leave that old content, but getCount
		// keeps positions within 0 to 3.
		switch (position) {
		case 0:
			holder.messageIcon.setImageResource(R.drawable.detail1);
			holder.titleText.setText("深圳中学");
			holder.dateText.setText("2014-06-30 10:30");
			holder.contentText.setText("放假注意事项，各单位请注意,学校将于7月20日起放暑假");
			break;
		case 1:
			holder.messageIcon.setImageResource(R.drawable.detail2);
			holder.titleText.setText("学校通知");
			holder.dateText.setText("2014-06-25 15:30");
			holder.contentText.setText("全校师生请注意，学期期末考试安排已经公布，请留意！");
			break;
		case 2:
			holder.messageIcon.setImageResource(R.drawable.detail3);
			holder.titleText.setText("选课通知");
			holder.dateText.setText("2014-06-20 08:30");
			holder.contentText.setText("全校学生请注意，下学期选修课的选课时间将于本周星期六早上至星期天晚上20：00之间进行");
			break;
		case 3:
			holder.messageIcon.setImageResource(R.drawable.detail4);
			holder.titleText.setText("学生评价");
			holder.dateText.setText("2014-06-18 10:30");
			holder.contentText.setText("本学期学生评价工作将于7月1号开始，请做好准备");
			break;
		}
	}

}
