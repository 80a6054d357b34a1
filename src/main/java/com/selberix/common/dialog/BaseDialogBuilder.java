package com.selberix.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Base of the dialog builders: a subclass collects its settings and hands them over as the
 * fragment's arguments in prepareArguments(); show() makes the fragment and shows it.
 */
public abstract class BaseDialogBuilder {

	private static final String TAG = "simple_dialog";

	protected final Context mContext;
	protected final FragmentManager mFragmentManager;
	protected final Class<? extends BaseDialogFragment> mClass;
	private boolean mCancelable = true;

	public BaseDialogBuilder(Context context, FragmentManager fragmentManager,
			Class<? extends BaseDialogFragment> clazz) {
		this.mContext = context;
		this.mFragmentManager = fragmentManager;
		this.mClass = clazz;
	}

	protected abstract BaseDialogBuilder self();

	protected abstract Bundle prepareArguments();

	/**
	 * Whether the back key and a touch outside close the dialog; true unless set.
	 */
	public BaseDialogBuilder setCancelable(boolean cancelable) {
		mCancelable = cancelable;
		return self();
	}

	public DialogFragment show() {
		BaseDialogFragment fragment = (BaseDialogFragment) Fragment.instantiate(
				mContext, mClass.getName(), prepareArguments());
		fragment.setCancelable(mCancelable);
		fragment.show(mFragmentManager, TAG);
		return fragment;
	}

}
