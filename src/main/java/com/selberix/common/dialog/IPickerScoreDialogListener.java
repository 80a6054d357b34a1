/*
 * Callback interface with one method that receives an int score.
 */
package com.selberix.common.dialog;

public interface IPickerScoreDialogListener
{

	void onPickerScoreListener(int score);
	
	
}
