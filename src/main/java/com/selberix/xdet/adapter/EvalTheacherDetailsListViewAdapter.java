/*
 * Shows one EvaluateResult per row: its option name, a color flag image cycling through four
 * drawables, and a variable number of name and percentage lines built in code from its result
 * items. Because that number differs per result, the container is emptied and refilled on each
 * bind rather than holding fixed views in the ViewHolder. getView reads the result, reuses or
 * inflates the row, then calls addOptionTextView once per result item.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selberix.xdet.R;
import com.selberix.xdet.entity.EvaluateResult;
import com.selberix.xdet.entity.EvaluateResultItem;
import com.selberix.xdet.entity.ObjectiveResultItem;

import java.util.List;

public class EvalTheacherDetailsListViewAdapter extends BaseAdapter{

	public static final String TAG = "StuEvalPageListViewAdapter";
	private Context context;
	private List 	itemData;    //list item data

	

	public EvalTheacherDetailsListViewAdapter(Context context,List itemData){
		this.context = context;
		this.itemData = itemData;
	}


	@Override
	public int getCount() {
		return itemData.size();
	}

	@Override
	public Object getItem(int position) {
		return itemData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		EvaluateResult evaluateResult = (EvaluateResult)itemData.get(position);

		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.as_student_eval_details_list_item, parent, false);
			holder = new ViewHolder();
			holder.option_name 	= (TextView)convertView.findViewById(R.id.option_name);
			holder.optionLayout = (LinearLayout)convertView.findViewById(R.id.option_layout);
			holder.colorFlagImage = (ImageView)convertView.findViewById(R.id.colorflay_image);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Clearing comes first because a recycled row still holds the lines of the result it
		// showed before; without it, lines would pile up while scrolling.
		holder.optionLayout.removeAllViews();
			//将评价详细内容包括选项和评价率加载到布局中去
			List<EvaluateResultItem> resultItems = evaluateResult.getResultItems();

			// Each result item is cast to ObjectiveResultItem, so the list must hold only that
			// subtype. An empty list leaves the container empty while the name and flag are still
			// set.
			for(EvaluateResultItem evaluateResultItem : resultItems){

				ObjectiveResultItem objectiveResultItem =  (ObjectiveResultItem)evaluateResultItem;

				// The section display the detail option of evaluate table option.
				String name  = objectiveResultItem.getItemName();
				String value = objectiveResultItem.getRate();
				addOptionTextView(holder.optionLayout, name, value);      //add text view to layout

			}

		holder.colorFlagImage.setImageResource(colorFlagImage(position));
		holder.option_name.setText(evaluateResult.getOptionName());

		return convertView;
	}

	static class ViewHolder{
		TextView 		option_name;
		LinearLayout 	optionLayout;
		ImageView   	colorFlagImage;
	}

	private int colorFlagImage(int position){
		int i = 0;
		// Position modulo 4 chooses the image, so position 6 gives item_3 and position 8 gives
		// item_1.
		switch(position % 4){
		case 0:i = R.drawable.item_1;break;
		case 1:i = R.drawable.item_2;break;
		case 2:i = R.drawable.item_3;break;
		case 3:i = R.drawable.item_4;break;
		}
		return i;
	}

	/**
	 *  add the option information to item view containers
	 */
	private void addOptionTextView(LinearLayout parentLayout, String name, String value){

		LinearLayout subParentLayout = new LinearLayout(context);

		subParentLayout.setOrientation(LinearLayout.HORIZONTAL);

		TextView nameText = new TextView(context);
		LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nameParams.leftMargin = 20;
		nameParams.gravity = Gravity.LEFT;
		nameText.setTextColor(context.getResources().getColor(R.color.textcolor_teacher_clear));
		subParentLayout.addView(nameText, nameParams);

		nameText.setText(name);
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

		TextView valueText = new TextView(context);
		// Zero width with weight 1 lets the value text fill whatever horizontal space the name
		// leaves.
		LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		valueParams.weight = 1;
		valueParams.gravity = Gravity.CENTER;

		valueText.setTextColor(context.getResources().getColor(R.color.textcolor_teacher_clear));
		subParentLayout.addView(valueText, valueParams);
		valueText.setText(value + "%");

		// The text is right-aligned inside that stretched view, so the percentages line up at the
		// right edge.
		valueText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

		LinearLayout.LayoutParams subParentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		subParentLayoutParams.weight = 1;
		subParentLayoutParams.bottomMargin = 10;
		parentLayout.addView(subParentLayout,subParentLayoutParams);

	}

}
