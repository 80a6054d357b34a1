package com.selberix.chat.ui.utils;

/**
 * Called with the index of the row picked in a DialogManager list dialog.
 */
public interface DialogItemOnClicked {
	void itemOnClicked(int position);
}
