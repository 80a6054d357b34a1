package com.selberix.common.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 列表工具: empty-list hints and the height of a list inside a scroll view.
 */
public class ListviewUtils {

	/**
	 * Shows text in place of the list while its adapter is empty. Called again on the same list,
	 * it only changes the text.
	 */
	public static void setEmptyListView(Context context, ListView listView,
			String text) {
		View old = listView.getEmptyView();
		if (old instanceof TextView) {
			((TextView) old).setText(text);
			return;
		}
		TextView emptyView = createEmptyView(context, text);
		ViewGroup parent = (ViewGroup) listView.getParent();
		if (parent != null) {
			parent.addView(emptyView, parent.indexOfChild(listView) + 1,
					listView.getLayoutParams());
		}
		listView.setEmptyView(emptyView);
	}

	/**
	 * The same for a pull-to-refresh list, which holds its empty view itself.
	 */
	public static void setEmptyPullToRefreshListView(Context context,
			PullToRefreshListView listView, String text) {
		listView.setEmptyView(createEmptyView(context, text));
	}

	private static TextView createEmptyView(Context context, String text) {
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(16);
		textView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return textView;
	}

	/**
	 * Sets the height of a list to that of all its rows and dividers, so that it shows whole
	 * inside a ScrollView.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight()
				* Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

}
