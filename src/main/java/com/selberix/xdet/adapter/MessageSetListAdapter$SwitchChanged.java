package com.selberix.xdet.adapter;

import com.selberix.common.utils.PerferencesUtils;
import com.selberix.xdet.customui.SlideSwitch;
import com.selberix.xdet.customui.SlideSwitch$OnSwitchChangedListener;

/**
 * Writes the switch state to the preference key stored in the switch's tag.
 */
public class MessageSetListAdapter$SwitchChanged implements SlideSwitch$OnSwitchChangedListener {
	final MessageSetListAdapter adapter;

	public MessageSetListAdapter$SwitchChanged(MessageSetListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onSwitchChanged(SlideSwitch ss, int status) {
		// the switch tag holds the preference key
		String key = (String) ss.getTag();
		// Status 1 saves true. Any other status saves false.
		if (status == 1)
			PerferencesUtils.saveSecureBoolean(adapter.context, key, true);
		else {
			PerferencesUtils.saveSecureBoolean(adapter.context, key, false);
		}
	}
}
