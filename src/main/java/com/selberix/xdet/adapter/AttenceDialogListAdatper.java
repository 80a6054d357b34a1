/*
 * Lists attendance options in a dialog and highlights the row whose position equals selectOption.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selberix.xdet.R;
import com.selberix.xdet.entity.AttenceOption;

import java.util.ArrayList;

public class AttenceDialogListAdatper extends BaseAdapter {
    
	/**
	 * -1 matches no position, so no row is highlighted until setSelectOption is called. Setting it
	 * does not redraw the list on its own.
	 */
	private int selectOption = -1;
	private Context context;
	private ArrayList options;

	public AttenceDialogListAdatper(Context context, ArrayList options){
		this.context = context;
		this.options = options;
	}

	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Object getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call instead of reusing convertView, so a highlight
		// background set for an earlier position never carries over to another row.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_attence_item, parent, false);
		TextView nameText = (TextView) view.findViewById(R.id.content);
		if(position == this.selectOption){
			view.setBackgroundResource(R.drawable.custom_dialog_item_bg);
		}
		AttenceOption option = (AttenceOption) options.get(position);
		nameText.setText(option.getOptionName());
		return view;
	}

	public int getSelectOption() {
		return selectOption;
	}
	
	public void setSelectOption(int selectOption) {
		this.selectOption = selectOption;
	}
}
