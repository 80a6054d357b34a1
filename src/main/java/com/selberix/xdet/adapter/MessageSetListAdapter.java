/*
 * Binds a list of setting titles to rows that each show the title and a slide switch, and stores
 * each switch as a per-user boolean preference. getView matches a row's title against two string
 * resources and builds a key from the current user's ID plus a fixed suffix. It puts that key in
 * the switch tag and sets the switch from the stored value. SwitchChanged later reads the same tag
 * back and saves the new state under it, so the tag is the only link between reading and writing a
 * setting.
 */
package com.selberix.xdet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selberix.common.utils.PerferencesUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.XDApplication;
import com.selberix.xdet.customui.SlideSwitch;

import java.util.List;

public class MessageSetListAdapter extends BaseAdapter {
	/**
	 * Suffix appended to the user ID to form the second setting's key; a missing stored value
	 * reads as true.
	 */
	public static final String OPENFIRE_MESSAGE = "openfire_message";
	/**
	 * Suffix for the first setting's key; a missing stored value reads as false.
	 */
	public static final String MESSAGE_VOICE = "message_voice";
	public static final String TAG = "MessageSetListAdapter";
	/**
	 * Row titles; getView casts each element to String, so the list must hold only strings.
	 */
	private List listStr;
	Context context;
	private XDApplication app;

	public MessageSetListAdapter(XDApplication appLication, Context context,
			List listStr) {
		this.context = context;
		this.listStr = listStr;
		this.app = appLication;
	}

	@Override
	public int getCount() {
		return listStr.size();
	}

	@Override
	public Object getItem(int position) {
		return listStr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageSetListAdapter.ViewHolder holder = null;
		// A recycled row already carries its holder in its tag, so the view lookups run only when
		// a row is first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.message_set_list_item, parent, false);
			holder = new MessageSetListAdapter.ViewHolder();
			holder.title_text = (TextView) convertView
					.findViewById(R.id.message_set_txt);
			holder.swich_bto = (SlideSwitch) convertView
					.findViewById(R.id.message_set_bto);
			convertView.setTag(holder);
		} else {
			holder = (MessageSetListAdapter.ViewHolder) convertView.getTag();
		}
		String str = (String) listStr.get(position);
		holder.title_text.setText(str);
		// Example: for user ID 42 this row reads and writes the key "42message_voice". The key is
		// kept in the switch tag so the listener writes to the same entry.
		if (str.equals(context.getString(R.string.msg_set1_string))) {
			StringBuilder builder = new StringBuilder();
			builder.append(app.getRole().getUserID()).append(MESSAGE_VOICE);
			holder.swich_bto.setTag(builder.toString());
			boolean message_voice = PerferencesUtils.readSecureBoolean(context,
					builder.toString(), false);
			holder.swich_bto.setStatus(message_voice);
		} else if (str.equals(context.getString(R.string.msg_set2_string))) {

			// Same pattern with the other suffix. A title matching neither string leaves the
			// switch's tag and status as they were on the recycled view.
			StringBuilder builder = new StringBuilder();
			builder.append(app.getRole().getUserID()).append(OPENFIRE_MESSAGE);
			holder.swich_bto.setTag(builder.toString());
			boolean openfire_message = PerferencesUtils.readSecureBoolean(
					context, builder.toString(), true);
			holder.swich_bto.setStatus(openfire_message);
		}
		// A new listener is set on every bind and replaces the one left from the row's earlier
		// position.
		holder.swich_bto.setOnSwitchChangedListener(new MessageSetListAdapter.SwitchChanged(this));
		return convertView;
	}

	/**
	 * Holds no key of its own; it saves under whatever key the switched view's tag carries.
	 */
	public static class SwitchChanged implements SlideSwitch.OnSwitchChangedListener {
		final MessageSetListAdapter adapter;

		public SwitchChanged(MessageSetListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onSwitchChanged(SlideSwitch ss, int status) {
			// the switch tag holds the preference key
			String key = (String) ss.getTag();
			// A status of 1 saves true, and every other status saves false.
			if (status == 1)
				PerferencesUtils.saveSecureBoolean(adapter.context, key, true);
			else {
				PerferencesUtils.saveSecureBoolean(adapter.context, key, false);
			}
		}
	}

	static class ViewHolder {
		TextView title_text;
		SlideSwitch swich_bto;
	}
}
