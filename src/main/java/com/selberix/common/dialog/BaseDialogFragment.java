package com.selberix.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Base of the app's dialogs. A subclass fills the Builder in build() with a title, a message,
 * its own view and up to two buttons; the dialog is made from it when the fragment shows.
 * The buttons do not close the dialog by themselves: each listener calls dismiss() when it
 * should close.
 */
public abstract class BaseDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Builder builder = new Builder(getActivity(), getActivity().getLayoutInflater());
		return build(builder).create();
	}

	protected abstract Builder build(Builder initialBuilder);

	/**
	 * The parts of one dialog, each set at most once.
	 */
	public static class Builder {

		private final Context mContext;
		private final LayoutInflater mInflater;
		private CharSequence mTitle;
		private CharSequence mMessage;
		private View mView;
		private CharSequence mPositiveButtonText;
		private View.OnClickListener mPositiveButtonListener;
		private CharSequence mNegativeButtonText;
		private View.OnClickListener mNegativeButtonListener;

		public Builder(Context context, LayoutInflater inflater) {
			this.mContext = context;
			this.mInflater = inflater;
		}

		public LayoutInflater getLayoutInflater() {
			return mInflater;
		}

		public Builder setTitle(CharSequence title) {
			mTitle = title;
			return this;
		}

		public Builder setMessage(CharSequence message) {
			mMessage = message;
			return this;
		}

		public Builder setView(View view) {
			mView = view;
			return this;
		}

		public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
			mPositiveButtonText = text;
			mPositiveButtonListener = listener;
			return this;
		}

		public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
			mNegativeButtonText = text;
			mNegativeButtonListener = listener;
			return this;
		}

		/**
		 * An AlertDialog with these parts. Its buttons get the listeners once it shows, in
		 * place of the AlertDialog's own handling, which would close it on every click.
		 */
		Dialog create() {
			final AlertDialog dialog = new AlertDialog.Builder(mContext)
					.setTitle(mTitle).setMessage(mMessage).setView(mView)
					.setPositiveButton(mPositiveButtonText, null)
					.setNegativeButton(mNegativeButtonText, null).create();
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface d) {
					if (mPositiveButtonListener != null) {
						dialog.getButton(DialogInterface.BUTTON_POSITIVE)
								.setOnClickListener(mPositiveButtonListener);
					}
					if (mNegativeButtonListener != null) {
						dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
								.setOnClickListener(mNegativeButtonListener);
					}
				}
			});
			return dialog;
		}
	}

}
