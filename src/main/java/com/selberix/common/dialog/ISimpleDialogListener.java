/*
 * Callbacks for positive and negative buttons, each passed an int request code.
 */
package com.selberix.common.dialog;

public interface ISimpleDialogListener {
	
	void onPositiveButtonClicked(int requestCode);
	
	void onNegativeButtonClicked(int requestCode);

}
