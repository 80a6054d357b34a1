package com.selberix.xdet.customui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.selberix.xdet.R;

/**
 * A bottom sheet showing the given content view. Its button R.id.share_qqfriend runs the first
 * listener and R.id.share_wecleat the second; a null listener makes its button just dismiss the
 * sheet. The listeners dismiss the sheet themselves. A touch outside dismisses it too.
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View contentView, View.OnClickListener first,
			View.OnClickListener second) {
		super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		setBackgroundDrawable(new ColorDrawable(0xffeeeeee));
		setOutsideTouchable(true);
		bind(contentView.findViewById(R.id.share_qqfriend), first);
		bind(contentView.findViewById(R.id.share_wecleat), second);
	}

	private void bind(View button, View.OnClickListener listener) {
		if (button == null) {
			return;
		}
		button.setOnClickListener(listener != null ? listener : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
