/*
 * Builds a list dialog whose content view is about five-sixths of the screen width. showDialog
 * wraps the items in a DialogListAdapter and shows the dialog from creadBasicDialog. Tapping a row
 * passes its position to the callback and then closes the dialog.
 */
package com.selberix.chat.ui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.selberix.chat.adapter.DialogListAdapter;
import com.selberix.xdet.R;

public class DialogManager   {

	
	public static void showDialog(Activity activity ,String title,String[] items,DialogItemOnClicked onclicked) {
		
		Dialog codeDialog = creadBasicDialog(activity, title, new DialogListAdapter(items, activity), false, onclicked);
		codeDialog.show();
	}
	
	
	public static Dialog creadBasicDialog(final Activity activity ,String title,DialogListAdapter adapter,boolean isLog,final DialogItemOnClicked clicked ){
		// The content width is width minus width/6; on a 1080-pixel display that is 1080 - 180 =
		// 900.
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		final Dialog dialog = new Dialog(activity, R.style.transparentDialog);
	
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_basic, null);
		dialog.addContentView(view, new LayoutParams(width-width/6, LayoutParams.WRAP_CONTENT));
		
		TextView titleText = (TextView)view.findViewById(R.id.title_text);
		titleText.setText(title);
		
		
		final ListView listview =(ListView)view.findViewById(R.id.show_items_list);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int postion, long id) {
				// The callback runs before dismiss, with the position of the row tapped.
				clicked.itemOnClicked(postion);
				dialog.dismiss();
			}
		});
		
		listview.setAdapter(adapter);
		return dialog;
	}
	
	
}
