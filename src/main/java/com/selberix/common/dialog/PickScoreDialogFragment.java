/*
 * Shows a dialog whose wheel picker scrolls through caller-supplied strings and reports the chosen
 * index to a listener. The nested builder stores title, button texts and items in the fragment's
 * argument bundle through prepareArguments, and build reads them back through the getters to
 * inflate the picker and wire the buttons. The listener lives in a static field that setListener
 * fills directly. The positive button, the negative button and a cancel each clear that field, so
 * a listener is called at most once.
 */
package com.selberix.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.selberix.xdet.R;
import com.selberix.xdet.customui.NumberPicker;

public class PickScoreDialogFragment extends BaseDialogFragment{
    protected static final String ARG_MESSAGE = "message";
    protected static final String ARG_TITLE = "title";
    protected static final String ARG_POSITIVE_BUTTON = "positive_button";
    protected static final String ARG_NEGATIVE_BUTTON = "negative_button";
    protected static final String ARG_ITEMS = "items";
    /**
     * Static, so it is shared by every instance; a later builder's setListener replaces an earlier
     * listener still waiting.
     */
    static IPickerScoreDialogListener pickerScoreDialogListener;

    public static PickScoreDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new PickScoreDialogBuilder(context, fragmentManager);
    }

    @Override
    protected Builder build(Builder builder) {
        View view = builder.getLayoutInflater().inflate(R.layout.essay_picker, null, false);
        final NumberPicker picker = (NumberPicker)view.findViewById(R.id.number_picker);
        // Indices run from 0 to length minus 1, so three items give 0..2; setShowItems must supply
        // a non-empty array before the dialog is shown.
        picker.setMaxValue(getShowItems().length - 1);
        picker.setMinValue(0);
        // Without wrapping, the wheel stops at the first and last item instead of looping.
        picker.setWrapSelectorWheel(false);
        // The strings only replace what is drawn, so getValue still returns an index into the
        // items array.
        picker.setDisplayedValues( getShowItems());
        String title = getTitle();
        // Empty or null text skips the element; the same rule applies to both buttons, so without
        // positive text the listener is never called.
        if(!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        String positiveButtonText = getPositiveButtonText();
        if(!TextUtils.isEmpty(positiveButtonText)) {
            builder.setPositiveButton(positiveButtonText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pickerScoreDialogListener != null) {
                        // Passes the index, not the string: items {"A","B","C"} with "B" showing
                        // passes 1. The field is then cleared so the same listener cannot fire
                        // twice.
                        pickerScoreDialogListener.onPickerScoreListener(picker.getValue());
                        pickerScoreDialogListener = null;
                    }
                    PickScoreDialogFragment.this.dismiss();
                }
            });
        }

        String negativeButtonText = getNegativeButtonText();
        if(!TextUtils.isEmpty(negativeButtonText)) {
            builder.setNegativeButton(negativeButtonText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dropping the listener without calling it tells the caller nothing was
                    // picked.
                    PickScoreDialogFragment.pickerScoreDialogListener = null;
                    PickScoreDialogFragment.this.dismiss();
                }
            });
        }
        builder.setView(view);

        return builder;
    }
    protected CharSequence getMessage() {
        return this.getArguments().getCharSequence(ARG_MESSAGE);
    }
    protected String getTitle() {
        return this.getArguments().getString(ARG_TITLE);
    }
    protected String getPositiveButtonText() {
        return this.getArguments().getString(ARG_POSITIVE_BUTTON);
    }
    protected String getNegativeButtonText() {
        return this.getArguments().getString(ARG_NEGATIVE_BUTTON);
    }
    /**
     * Each getter reads the bundle filled by prepareArguments under the matching ARG_ key, so the
     * values travel with the fragment's arguments.
     */
    protected String[] getShowItems(){
        return this.getArguments().getStringArray(ARG_ITEMS);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back or an outside touch drops the listener without calling it, like the negative button.
        pickerScoreDialogListener = null;
        super.onCancel(dialog);
    }

    /**
     * Collects the dialog's texts and items; its base class creates the fragment and passes it the
     * bundle from prepareArguments.
     */
    public static class PickScoreDialogBuilder extends BaseDialogBuilder {

        private String mMessage;
        private String mTitle;
        private String mPositiveButtonText;
        private String mNegativeButtonText;
        private String[] items;


        protected PickScoreDialogBuilder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager, PickScoreDialogFragment.class);
        }

        @Override
        protected Bundle prepareArguments() {
            // Unset fields go in as null and are then skipped by the empty-text checks in build.
            Bundle args = new Bundle();
            args.putString(PickScoreDialogFragment.ARG_MESSAGE, mMessage);
            args.putString(PickScoreDialogFragment.ARG_TITLE, mTitle);
            args.putString(PickScoreDialogFragment.ARG_POSITIVE_BUTTON, mPositiveButtonText);
            args.putString(PickScoreDialogFragment.ARG_NEGATIVE_BUTTON, mNegativeButtonText);
            args.putStringArray(PickScoreDialogFragment.ARG_ITEMS, items);
            return args;
        }

        @Override
        protected PickScoreDialogBuilder self() {
            return this;
        }

        public PickScoreDialogBuilder setShowItems(String[] items) {
            this.items = items;
            return this;
        }

        public PickScoreDialogBuilder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public PickScoreDialogBuilder setTitle(int titleId) {
            // Resource ids are resolved to strings here, so only plain text is stored in the
            // bundle.
            this.mTitle = this.mContext.getString(titleId);
            return this;
        }

        public PickScoreDialogBuilder setPositiveButtonText(String positiveButtonText) {
            this.mPositiveButtonText = positiveButtonText;
            return this;
        }

        public PickScoreDialogBuilder setPositiveButtonText(int positiveButtonTextId) {
            this.mPositiveButtonText = this.mContext.getString(positiveButtonTextId);
            return this;
        }

        public PickScoreDialogBuilder setNegativeButtonText(String negativeButtonText) {
            this.mNegativeButtonText = negativeButtonText;
            return this;
        }

        public PickScoreDialogBuilder setNegativeButtonText(int negativeButtonTextId) {
            this.mNegativeButtonText = this.mContext.getString(negativeButtonTextId);
            return this;
        }

        public PickScoreDialogBuilder setListener(IPickerScoreDialogListener dialogListener) {
            // Written straight to the shared static field rather than to the bundle, so it takes
            // effect at once, even before the dialog is shown.
            PickScoreDialogFragment.pickerScoreDialogListener = dialogListener;
            return this;
        }
    }
}
