/*
 * Shows a dialog whose body is an inflated layout with one text view filled from a content string,
 * plus an optional title, message and positive and negative buttons. createBuilder makes the
 * nested builder and stores the content, the setters fill its fields, and prepareArguments packs
 * them into a Bundle under the ARG_ keys. When the dialog is built, build reads those keys back
 * through getArguments and the getters. Each button's click handler only calls dismiss.
 */
package com.selberix.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selberix.xdet.R;

public class MemoDialogFragment extends BaseDialogFragment{

	/**
	 * Hands con to the builder, which keeps it in the arguments; build reads it when the dialog is
	 * created.
	 */
	public static AttenceDailogBuiler createBuilder(Context context, FragmentManager fragmentManager,String con) {
		AttenceDailogBuiler dialogBuilder = new AttenceDailogBuiler(context, fragmentManager);
		// No setter exists for the content, so the enclosing class writes the nested builder's
		// private field directly.
		dialogBuilder.mContent = con;
        return dialogBuilder;
    }
	@Override
	protected  Builder build(Builder builder) {
		LayoutInflater inflater = builder.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.memo_dialog_content, null, false);
		TextView conView = (TextView)dialogView.findViewById(R.id.memo_content);
		// The content comes straight from the arguments; unlike the other parts it is not checked
		// for empty.
		conView.setText(getArguments().getString(ARG_CONTENT));
		String title = getTitle();
		// TextUtils.isEmpty is true for both null and an empty string, so an unset title, message
		// or button text leaves that part off the dialog.
		if(!TextUtils.isEmpty(title))
		{
			builder.setTitle(title);
		}
		CharSequence message = getMessage();
		if (!TextUtils.isEmpty(message)) {
			builder.setMessage(message);
		}
		String positiveButtonText = getPositiveButtonText();
		if (!TextUtils.isEmpty(positiveButtonText)) {
			// Both buttons do the same thing: they only dismiss the dialog.
			builder.setPositiveButton(positiveButtonText,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismiss();
						}
					});
		}
		String negativeButtonText = getNegativeButtonText();
		if (!TextUtils.isEmpty(negativeButtonText)) {
			builder.setNegativeButton(negativeButtonText,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismiss();
						}
					});
		}
		
		builder.setView(dialogView);
		return builder;
	}
	   
	    
	
	public static class AttenceDailogBuiler extends
			BaseDialogBuilder {
		/**
		 * Held only until prepareArguments copies them into the Bundle.
		 */
		private CharSequence mMessage;
		private String mContent;
		private String mPositiveButtonText;
		private String mNegativeButtonText;
		private String mTitle;

		protected AttenceDailogBuiler(Context context,
				FragmentManager fragmentManager) {
			super(context, fragmentManager, MemoDialogFragment.class);

		}

		public AttenceDailogBuiler setMessage(CharSequence message) {
			mMessage = message;
			return this;
		}

		public AttenceDailogBuiler setMessage(int messageId) {
			// getText keeps any styling in the resource text, while the title and button setters
			// use getString and keep plain text.
			mMessage = mContext.getText(messageId);
			return this;
		}

		public AttenceDailogBuiler setPositiveButtonText(String positiveButtonText) {
			mPositiveButtonText = positiveButtonText;
			return this;
		}

		public AttenceDailogBuiler setPositiveButtonText(
				int positiveButtonTextId) {
			mPositiveButtonText = mContext.getString(positiveButtonTextId);
			return this;
		}

		public AttenceDailogBuiler setNegativeButtonText(String negativeButtonText) {
			mNegativeButtonText = negativeButtonText;
			return this;
		}

		public AttenceDailogBuiler setNegativeButtonText(int negativeButtonTextId) {
			mNegativeButtonText = mContext.getString(negativeButtonTextId);
			return this;
		}
		public AttenceDailogBuiler setTitle(String title) {
			mTitle = title;
			return this;
		}
		public AttenceDailogBuiler setTitle(int title) {
			mTitle = mContext.getString(title);
			return this;
		}

		@Override
		protected AttenceDailogBuiler self() {
			return this;
		}

		@Override
		protected Bundle prepareArguments() {
			// Every key is written even when its value is null; a null reads back as null and
			// build then skips that part.
			Bundle args = new Bundle();
			args.putCharSequence(ARG_MESSAGE, mMessage);
			args.putString(ARG_CONTENT, mContent);
			args.putString(ARG_TITLE, mTitle);
			args.putString(ARG_POSITIVE_BUTTON, mPositiveButtonText);
			args.putString(ARG_NEGATIVE_BUTTON, mNegativeButtonText);
			return args;
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	protected CharSequence getMessage() {
		return getArguments().getCharSequence(ARG_MESSAGE);
	}
	protected String getPositiveButtonText() {
		return getArguments().getString(ARG_POSITIVE_BUTTON);
	}
	protected String getNegativeButtonText() {
		return getArguments().getString(ARG_NEGATIVE_BUTTON);
	}
	protected String getTitle() {
		return getArguments().getString(ARG_TITLE);
	}
	 /**
	  * The same key strings are used by prepareArguments and by the getters, so they must stay
	  * matched.
	  */
	 protected static final String ARG_MESSAGE = "message";
	protected static final String ARG_TITLE = "title";
	protected static final String ARG_CONTENT = "content";
	protected static final String ARG_POSITIVE_BUTTON = "positive_button";
	protected static final String ARG_NEGATIVE_BUTTON = "negative_button";
}
