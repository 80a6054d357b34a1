package com.selberix.common.dialog;

public interface IXDSimpleDialogListener
{

	/**
	 * Single callback; isSend carries the user's choice as a boolean.
	 */
	void onSimpleDialogListener(boolean isSend);
	
	
}
