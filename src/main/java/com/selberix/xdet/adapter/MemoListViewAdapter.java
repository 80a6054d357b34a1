/*
 * Binds Memo objects to rows inflated from include_memo_list_item, reusing rows through a
 * ViewHolder in the view tag. Each row shows the memo date reduced to month and day by
 * XDDateUtils, a line joining the memo's pname and subject, and the content.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selberix.common.utils.XDDateUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.entity.Memo;

import java.util.List;

public class MemoListViewAdapter extends BaseAdapter{
	
	public static final String TAG = "SchoolNewAdapter";
	private Context context;
	private List 	data;

	public MemoListViewAdapter(Context context,List data){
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
		// Views are looked up only when a row is inflated; later binds take the holder from the
		// tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.include_memo_list_item, parent, false);
			holder = new ViewHolder();
			
			holder.date_textview = (TextView)convertView.findViewById(R.id.date_textview);
			holder.subject_textview = (TextView)convertView.findViewById(R.id.subject_textview);
			holder.content_textview = (TextView)convertView.findViewById(R.id.content_textview);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		Memo memo = (Memo)data.get(position);
		holder.date_textview.setText(XDDateUtils.monthAndDay(memo.getDate()));
		// The pname and subject are joined with four spaces; a null on either side shows as the
		// text "null", because string concatenation converts it.
		holder.subject_textview.setText(memo.getPname() + "    " + memo.getSubject());
		holder.content_textview.setText(memo.getContent());
		
		return convertView;
	}

	static class ViewHolder{
		TextView date_textview;
		TextView subject_textview;
		TextView content_textview;
	}


}
