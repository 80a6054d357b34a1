/*
 * Lists entries that each pair an icon with a text. Both are read from a HashMap, under "imager"
 * as a drawable resource ID of type Integer and under "content" as a String. When the
 * application's current role is a Teacher, the row at position 0 is hidden.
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
import com.selberix.xdet.XDApplication;
import com.selberix.xdet.entity.Teacher;

import java.util.HashMap;
import java.util.List;

public class TbDetailListAdatper extends BaseAdapter {

	private Context context;

	private List hashMap;
	private XDApplication app;

	public TbDetailListAdatper(XDApplication app, Context context, List hashMap) {
		super();
		this.app = app;
		this.context = context;
		this.hashMap = hashMap;
	}

	@Override
	public int getCount() {
		return hashMap.size();
	}

	@Override
	public Object getItem(int position) {
		return hashMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is never reused, so hiding row 0
		// cannot leave a reused view invisible at another position.
		View view = LayoutInflater.from(context).inflate(
				R.layout.activity_list_item_tbperformance_item, parent, false);
		// teachers do not see the first entry
		if(app.getRole() instanceof Teacher && position==0){
			view.setVisibility(View.GONE);
		}
		TextView contentText = (TextView) view.findViewById(R.id.content);
		ImageView imager = (ImageView) view.findViewById(R.id.imager);
		HashMap map = (HashMap) hashMap.get(position);
		imager.setImageResource((Integer) map.get("imager"));
		contentText.setText((String) map.get("content"));

		return view;
	}

}
