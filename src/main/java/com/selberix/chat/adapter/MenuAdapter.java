/*
 * Supplies three fixed menu rows, each pairing a text label with an icon, taken from two static
 * arrays by position.
 */
package com.selberix.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selberix.xdet.R;

public class MenuAdapter extends BaseAdapter{
	/**
	 * menus and res are parallel arrays: entry i of each fills row i, so both must keep the same
	 * length and order.
	 */
	private static final String[] menus={"拍照","图片","文件"};
	private static final int[] res={R.drawable.camera_icon,R.drawable.image_icon,R.drawable.attachment_icon};
	private Context context;
	public MenuAdapter(Context context){
		this.context=context;
	}
	@Override
	public int getCount() {
		return menus.length;
	}
	@Override
	public Object getItem(int position) {
		return menus[position];
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and does not reuse convertView.
		convertView = LayoutInflater.from(context).inflate(R.layout.item_menu_select, parent, false);
		ImageView img=(ImageView) convertView.findViewById(R.id.img);
		TextView text=(TextView) convertView.findViewById(R.id.name);
		img.setImageResource(res[position]);
		text.setText(menus[position]);
		return convertView;
	}

}
