/*
 * Wires a positive dialog button to the shared listener, passing false, then clears that listener
 * and dismisses the owning dialog fragment.
 */
package com.selberix.common.dialog;

import android.view.View;

class PositiveClickListener implements View.OnClickListener {

    final XDSimpleDialogFragment fragment;

    PositiveClickListener(XDSimpleDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Clearing the static listener after its single call means a second click, or another
        // dialog, finds null and only dismisses.
        if(XDSimpleDialogFragment.xdSimpleDialogListener != null){
            XDSimpleDialogFragment.xdSimpleDialogListener.onSimpleDialogListener(false);
            XDSimpleDialogFragment.xdSimpleDialogListener = null;
        }
        fragment.dismiss();
    }
}
