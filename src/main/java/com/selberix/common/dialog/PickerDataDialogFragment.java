/*
 * Shows a dialog with a fixed title, an inflated picker layout and one button that only closes it.
 * The static show method creates a new instance and adds it to the activity's fragment manager
 * under the tag.
 */
package com.selberix.common.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.selberix.xdet.R;
import com.selberix.xdet.customui.NumberPicker;

public class PickerDataDialogFragment extends BaseDialogFragment {
    private static final String TAG = "PickerDate";
    private NumberPicker dayPicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private View rootView;

    public static void show(FragmentActivity activity) {
        PickerDataDialogFragment pickerDataDialogFragment = new PickerDataDialogFragment();
        // The tag lets the fragment manager find this dialog again by name.
        pickerDataDialogFragment.show(activity.getSupportFragmentManager(), TAG);
    }
    @Override
    protected Builder build(Builder builder) {

        builder.setTitle("Jayne's hat");

        // Inflated with no parent, so the layout's root params are not applied.
        builder.setView(LayoutInflater.from(getActivity()).inflate(R.layout.shaokao_pickerview, null));


        builder.setPositiveButton("I want one", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses without reading any picker value back.
                PickerDataDialogFragment.this.dismiss();
            }
        });
        return builder;
    }
}
