/*
 * On the sort broadcast, reorders the fragment's marks: sortType 1 uses PinyinComparator and 2
 * uses the elements' natural order. Any other value leaves the order as it is.
 */
package com.selberix.xdet.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selberix.common.utils.PinyinComparator;
import com.selberix.common.utils.ZBLog;

import java.util.Collections;

 class SortBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG="SinglePerPageFragment";
	final SinglePerPageFragment fragment;

	SortBroadcastReceiver(SinglePerPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int sortType = intent.getIntExtra("sortType", -1);
		ZBLog.e(TAG, "sortType = " + sortType);
		if (sortType == 1) {// 按姓名排序
			Collections.sort(fragment.data, new PinyinComparator());
		} else if (sortType == 2) {// 按考试排名排序
			// Natural-order sorting requires the list elements to be Comparable.
			Collections.sort(fragment.data);
		}
		fragment.listAdapter.notifyDataSetChanged();
	}

}
