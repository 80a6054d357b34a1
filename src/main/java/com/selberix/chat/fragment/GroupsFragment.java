/*
 * Lists the signed-in user's chat groups from the local store and opens a group chat when one is
 * tapped. onActivityCreated loads the groups once and binds them; onItemClick turns a row into a
 * ChatWindowActivity launch.
 */
package com.selberix.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selberix.chat.activity.ChatWindowActivity;
import com.selberix.chat.adapter.GroupsAdapter;
import com.selberix.chat.dbmanager.ChatPersistence;
import com.selberix.chat.entity.ChatGroup;
import com.selberix.xdet.R;

import java.util.List;

import org.jivesoftware.smack.packet.Message.Type;

public class GroupsFragment extends ChatBaseFragment implements
		AdapterView.OnItemClickListener {
	private View rootView;
	private ListView listView;
	private List listGroups;

	private GroupsAdapter listExListAdapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Queried once per view creation; nothing here reloads the list when groups change.
		listGroups = ChatPersistence.getInstance(getActivity()).queryGroups(
				app.getRole().getUserID());
		listView = (ListView) rootView.findViewById(R.id.listView1);
		listExListAdapter = new GroupsAdapter(getActivity(), listGroups);
		listView.setAdapter(listExListAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.ac_grouplist, container, false);
		return rootView;
	}

	// 点击跳转页面
	@Override
	public void onItemClick(AdapterView<?> adapte, View view, int position,
			long index) {
		// position indexes listGroups because the adapter was built over this same list.
		ChatGroup chatGroup = (ChatGroup) listGroups.get(position);
		Intent intent = new Intent(getActivity(), ChatWindowActivity.class);
		// The group id goes under the "User" key, the same extras ChatWindowActivity gets from
		// contacts, with chattype telling the two apart.
		intent.putExtra("User", chatGroup.getGroupID());
		intent.putExtra("Username", chatGroup.getGroupName());
		intent.putExtra("chattype", String.valueOf(Type.groupchat));
		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

}
