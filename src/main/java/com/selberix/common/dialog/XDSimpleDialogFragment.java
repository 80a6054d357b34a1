/*
 * Builds a simple dialog with an optional title, message and two optional buttons. The nested
 * builder stores the texts, and prepareArguments copies them into a Bundle. The fragment's build
 * reads that Bundle back through its getters and adds only the parts that are non-empty. The
 * result listener does not travel in the Bundle: setListener writes a static field that both
 * button listeners read, call once and then clear.
 */
package com.selberix.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

public class XDSimpleDialogFragment extends BaseDialogFragment {

    protected static final String ARG_MESSAGE = "message";
    protected static final String ARG_POSITIVE_BUTTON = "positive_button";
    protected static final String ARG_NEGATIVE_BUTTON = "negative_button";
    protected static final String ARG_TITLE = "title";

    /**
     * Entry point for callers; the dialog's contents come only from the builder's setters.
     */
    public static XDSimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new XDSimpleDialogBuilder(context, fragmentManager);
    }

    /**
     * Each part is added only when its text is neither null nor empty, so a builder with no
     * negative text yields a dialog with no negative button, and one with no texts at all adds
     * nothing here.
     */
    @Override
    protected Builder build(Builder builder) {
        String title = getTitle();
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        CharSequence message = getMessage();
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }

        String positiveButtonText = getPositiveButtonText();
        if (!TextUtils.isEmpty(positiveButtonText)) {
            builder.setPositiveButton(positiveButtonText, new PositiveClickListener(this));
        }

        String negativeButtonText = getNegativeButtonText();
        if (!TextUtils.isEmpty(negativeButtonText)) {
            builder.setNegativeButton(negativeButtonText, new NegativeClickListener(this));
        }

        return builder;
    }

    /**
     * Reads back the value prepareArguments stored under the same key; a key that was put with
     * null returns null.
     */
    protected String getTitle() {
        return getArguments().getString(ARG_TITLE);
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

    /**
     * One slot for all instances: the latest setListener call wins, and either button click resets
     * it to null.
     */
    static IXDSimpleDialogListener xdSimpleDialogListener ;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public static class XDSimpleDialogBuilder extends BaseDialogBuilder {

        /**
         * These stay null until a setter runs; prepareArguments still stores them, and build then
         * skips the matching part.
         */
        private CharSequence mMessage;
        private String mTitle;
        private String mPositiveButtonText;
        private String mNegativeButtonText;


        protected XDSimpleDialogBuilder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager, XDSimpleDialogFragment.class);
        }

        @Override
        protected Bundle prepareArguments() {
            Bundle args = new Bundle();
            args.putCharSequence(XDSimpleDialogFragment.ARG_MESSAGE, mMessage);
            args.putString(XDSimpleDialogFragment.ARG_TITLE, mTitle);
            args.putString(XDSimpleDialogFragment.ARG_POSITIVE_BUTTON, mPositiveButtonText);
            args.putString(XDSimpleDialogFragment.ARG_NEGATIVE_BUTTON, mNegativeButtonText);
            return args;
        }

        /**
         * The static field is assigned at once, so this also replaces the listener of any
         * XDSimpleDialogFragment already showing.
         */
        public XDSimpleDialogBuilder setListener(IXDSimpleDialogListener xdSimpleDialogListener){
            XDSimpleDialogFragment.xdSimpleDialogListener = xdSimpleDialogListener;
            return this;
        }

        public XDSimpleDialogBuilder setMessage(int messageId) {
            // getText keeps any styling in the resource string, which is why the message is a
            // CharSequence while the other texts use getString.
            mMessage = mContext.getText(messageId);
            return this;
        }

        public XDSimpleDialogBuilder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public XDSimpleDialogBuilder setTitle(int titleId) {
            mTitle = mContext.getString(titleId);
            return this;
        }

        public XDSimpleDialogBuilder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public XDSimpleDialogBuilder setPositiveButtonText(int textId) {
            mPositiveButtonText = mContext.getString(textId);
            return this;
        }

        public XDSimpleDialogBuilder setPositiveButtonText(String text) {
            mPositiveButtonText = text;
            return this;
        }

        public XDSimpleDialogBuilder setNegativeButtonText(int textId) {
            mNegativeButtonText = mContext.getString(textId);
            return this;
        }

        public XDSimpleDialogBuilder setNegativeButtonText(String text) {
            mNegativeButtonText = text;
            return this;
        }


        @Override
        protected XDSimpleDialogBuilder self() {
            return this;
        }
    }

}
