/*
 * Lists the friend-request messages stored for the signed-in user and lets a long press delete
 * one. onCreate loads them from ChatPersistence into listMessages and hands that list to
 * FriendRequstAdapter, with android.R.id.empty shown when there are none. Confirming the dialog
 * removes the entry from memory and storage, rejects the roster request over XMPP, and refreshes
 * the adapter.
 */
package com.selberix.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selberix.chat.adapter.FriendRequstAdapter;
import com.selberix.chat.dbmanager.ChatPersistence;
import com.selberix.chat.entity.MsgEntity;
import com.selberix.chat.ui.utils.DialogItemOnClicked;
import com.selberix.chat.ui.utils.DialogManager;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.BaseActivity;

import java.util.List;

public class FriendRequestActivity extends BaseActivity implements
		AdapterView.OnItemLongClickListener {
	private ListView listView;
	FriendRequstAdapter adapter;
	List listMessages;
	/**
	 * Sender ID of the last long-pressed request; the dialog callback reads this field, not the
	 * position, when it deletes stored data.
	 */
	String user;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_request_holder);
		ActionBar actionbar = this.getSupportActionBar();
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setTitle("好友请求");
		listView = (ListView) this.findViewById(R.id.requestList);

		listMessages = ChatPersistence.getInstance(this).queryApplyMessage(
				app.getRole().getUserID());
		adapter = new FriendRequstAdapter(this, listMessages);
		listView.setAdapter(adapter);
		listView.setEmptyView(findViewById(android.R.id.empty));
		listView.setOnItemLongClickListener(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up closes the screen with the back animation; other items go to the base class.
		boolean isproc = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.back_in, R.anim.back_out);
			isproc = true;
			break;
		default:
			isproc = super.onOptionsItemSelected(item);
			break;
		}
		return isproc;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view,
			final int position, long id) {
		// The user ID is captured before the dialog opens; position is final so the callback can
		// also use it.
		user = ((MsgEntity) listMessages.get(position)).getUserID();
		DialogManager.showDialog(FriendRequestActivity.this, "删除好友请求",
				new String[] { "删除", "取消" }, new DialogItemOnClicked() {

					@Override
					public void itemOnClicked(int itemIndex) {
						// Only index 0, the "删除" entry, acts; "取消" does nothing.
						if (itemIndex == 0) {
							MsgEntity msg = (MsgEntity) listMessages
									.get(position);
							listMessages.remove(msg);
							// When the last request is removed, the stored latest-check message
							// for this user is also deleted. The LASTMESSAGE_INFO_CHANGE broadcast
							// tells receivers that this summary changed.
							if (listMessages.size() == 0) {
								ChatPersistence
										.getInstance(FriendRequestActivity.this)
										.deleteLastestCheckMessage(
												app.getRole().getUserID());

								Intent intent = new Intent(
										"com.selberix.xdet.LASTMESSAGE_INFO_CHANGE");
								sendBroadcast(intent);
							}
							ChatPersistence.getInstance(
									FriendRequestActivity.this).deleteApplyMsg(
									app.getRole().getUserID(), user);
							// Besides deleting the local row, the request is refused on the server
							// through the XMPP manager.
							app.xmppapiManager().rejectRosterRequest(
									user);
							// listMessages is the list given to the adapter's constructor, so
							// removing from it and then notifying redraws the list without the
							// entry.
							adapter.notifyDataSetChanged();
						}

					}
				});
		// Returning true consumes the long press so no ordinary item click follows.
		return true;
	}
}
