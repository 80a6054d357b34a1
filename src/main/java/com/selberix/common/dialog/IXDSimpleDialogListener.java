package com.selberix.common.dialog;

public interface IXDSimpleDialogListener
{

	/**
	 * Single callback; cancelled is true for the negative button and false for the positive one.
	 */
	void onSimpleDialogListener(boolean cancelled);
	
	
}
