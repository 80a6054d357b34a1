/*
 * Wires a negative dialog button to the shared listener, passing true, then clears that listener
 * and dismisses the owning dialog fragment.
 */
package com.selberix.common.dialog;

import android.view.View;

class NegativeClickListener implements View.OnClickListener {

    final XDSimpleDialogFragment fragment;

    NegativeClickListener(XDSimpleDialogFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        // The listener is static and shared, so clearing it here stops a later dialog from calling
        // it unless a new one is set.
        if(XDSimpleDialogFragment.xdSimpleDialogListener != null){
            XDSimpleDialogFragment.xdSimpleDialogListener.onSimpleDialogListener(true);
            XDSimpleDialogFragment.xdSimpleDialogListener = null;
        }
        fragment.dismiss();
    }
}
