/*
 * Shows chat groups as rows of their names, keeping the caller's list itself rather than a copy,
 * so the list's current contents decide the count and rows.
 */
package com.selberix.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selberix.chat.entity.ChatGroup;
import com.selberix.xdet.R;

import java.util.List;

/**
 * The user's chat groups, one name row each.
 */
public class GroupsAdapter extends BaseAdapter {

	private final Context context;
	private final List<ChatGroup> groups;

	public GroupsAdapter(Context context, List<ChatGroup> groups) {
		this.context = context;
		this.groups = groups;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the ChatGroup object itself, not only its name.
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its view but gets the current group's name below, so it never shows
		// the old one.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.group_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.groupName)).setText(groups.get(position).getGroupName());
		return convertView;
	}
}
