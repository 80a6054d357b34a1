/*
 * Binds a list of TEvaluationOptionsItem objects to rows inflated from include_option_item,
 * reusing recycled rows through a ViewHolder kept in each row's tag. Each row shows the item name,
 * a tick image visible only when the item's status is 1, and a color flag whose background cycles
 * through four drawables by position.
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
import com.selberix.xdet.entity.TEvaluationOptionsItem;

import java.util.List;

public class EvalTeachOptionListAdapter extends BaseAdapter{
	public static final String TAG = "EvalTeachOptionListAdapter";
	private Context context;
	private List data;
	
	private String checkItemId;
	
	public EvalTeachOptionListAdapter(Context context,List data){
		this.context = context;
		this.data = data;
		this.checkItemId = checkItemId;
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
		// A fresh row is inflated and its views are looked up once; a recycled row already carries
		// its holder in the tag, so the lookups are skipped.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.include_option_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView)convertView.findViewById(R.id.option_name);
			holder.colorFlagText = (TextView)convertView.findViewById(R.id.colorflay_image);
			holder.selectHook = (ImageView)convertView.findViewById(R.id.select_hook);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		TEvaluationOptionsItem item = (TEvaluationOptionsItem) data.get(position);

		// Visibility is set in both branches because a recycled row may still show the tick of the
		// item it held before.
		if(item.getStatus() == 1){
			holder.selectHook.setVisibility(View.VISIBLE);
		}else{
			holder.selectHook.setVisibility(View.GONE);
		}
		
		holder.name.setText(item.getItemName());
		holder.colorFlagText.setBackgroundResource(backgroundResouser(position));
		
		return convertView;
	}
	
	private int backgroundResouser(int pos){
		int i = 0;
		// Position modulo 4 picks the drawable: positions 0, 4 and 8 share p1, and position 5 gets
		// p2.
		switch(pos % 4){
			case 0:
				i = R.drawable.p1;
				break;
			case 1:
				i = R.drawable.p2;
				break;
			case 2:
				i = R.drawable.p3;
				break;
			case 3:
				i = R.drawable.p4;
				break;
		}
		return i;
	}
	
	

	static class ViewHolder{
		TextView name;
		TextView colorFlagText;
		ImageView selectHook;
	}

}
