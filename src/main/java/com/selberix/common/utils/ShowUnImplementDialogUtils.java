/*
 * Shows a one-button notice that a feature is not yet available, built with the app's simple
 * dialog fragment.
 */
package com.selberix.common.utils;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.selberix.common.dialog.XDSimpleDialogFragment;

/**
 * 功能暂未开放的提示框
 */
public class ShowUnImplementDialogUtils {

	public static void showDialog(Context context, FragmentManager fragmentManager) {
		XDSimpleDialogFragment.createBuilder(context, fragmentManager)
				.setTitle("提示").setMessage("该功能暂未开放，敬请期待！")
				.setPositiveButtonText("确定").show();
	}

}
