package com.selberix.common.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘与输入框的工具
 */
public class KeyboardUtils {

	/**
	 * 隐藏软键盘: hides the keyboard of the view that has the focus, if any.
	 */
	public static void dissJianPan(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 光标移到末尾
	 */
	public static void setCursorSeat(Editable editable) {
		Selection.setSelection(editable, editable.length());
	}

}
