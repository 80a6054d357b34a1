/*
 * Callback told of a cancellation, identified by an int request code.
 */
package com.selberix.common.dialog;

public interface ISimpleDialogCancelListener {
	
	void onCancelled(int requestCode);

}
