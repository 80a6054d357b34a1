/*
 * Shows the members of the group chat named by the "room" extra and opens a one-to-one chat when
 * another member is tapped. onCreate fills memberList from the local cache when the cache has rows
 * and its stamp matches the current one; otherwise it asks the XMPP manager for the room members
 * and shows a loading view. The reply arrives as a LOAD_MEMBER_DONE broadcast handled by
 * LoadMemberReciver, which rewrites the cache, resolves each member's type and replaces the list
 * shown by GroupMemberAdapter. The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.selberix.chat.activity;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.selberix.chat.adapter.GroupMemberAdapter;
import com.selberix.chat.dbmanager.ChatPersistence;
import com.selberix.chat.entity.GroupMember;
import com.selberix.chat.entity.MsgEntity.MsgType;
import com.selberix.common.utils.PerferencesUtils;
import com.selberix.common.utils.XDDateUtils;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.BaseActivity;
import com.selberix.xdet.customui.AppMsg;
import com.selberix.xdet.customui.SelectPicPopupWindow;
import com.selberix.xdet.dbmanager.UserTypePersistence;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class GroupMemberActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private LoadMemberReciver lmReciver;
	private ListView listView;
	GroupMemberAdapter adapter;
	List memberList;
	LinearLayout loadLayout;
	String room;
	private SelectPicPopupWindow menuWindow;
	/**
	 * Preference key prefix; the room name is appended so each room keeps its own last-load stamp.
	 */
	private final static String TIMETAG = "GroupMemberTime";
	private String currUser;
	private String currName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupmember);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#4ac90c")));
		getSupportActionBar().setIcon(R.drawable.cv_chat_back);
		getSupportActionBar().setTitle("群成员");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Bundle bundle = this.getIntent().getExtras();
		// The intent must carry a "room" extra; getExtras returns null when it has no extras at
		// all.
		room = bundle.getString("room");
		memberList = new ArrayList();

		listView = (ListView) this.findViewById(R.id.groupmember);
		loadLayout = (LinearLayout) this.findViewById(R.id.loadCurNotify);
		// The adapter holds memberList itself, so later updates change that list in place and then
		// call notifyDataSetChanged.
		adapter = new GroupMemberAdapter(this, memberList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		lmReciver = new LoadMemberReciver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.selberix.xdet.LOAD_MEMBER_DONE");
		// The receiver is registered before getRoomMember is called below, so a fast reply still
		// finds a receiver.
		registerReceiver(lmReciver, filter);
		// Offline: the loading view is hidden, no request is sent and the list stays empty.
		if (!app.xmppapiManager().isConnect()) {
			loadLayout.setVisibility(View.GONE);
			AppMsg.makeText(GroupMemberActivity.this, "未连接到服务器，请连接后再试",
					AppMsg.STYLE_INFO).show();

		} else {
			// 当天已加载过且本地有缓存时直接使用本地数据
			List list = ChatPersistence.getInstance(
					GroupMemberActivity.this).queryGroupMembers(
					app.getRole().getUserID(), room);
			String lastTime = PerferencesUtils
					.readSecureString(GroupMemberActivity.this,
							TIMETAG + room, "");
			String currTime = XDDateUtils.dateToString(new Date());
			// The cache is used only if it has rows and the stored stamp equals the current
			// XDDateUtils string. An empty cache or any other stamp, including the "" default,
			// triggers a fresh request.
			if (list.size() > 0 && lastTime.equals(currTime)) {
				loadLayout.setVisibility(View.GONE);
				memberList.addAll(list);
				adapter.notifyDataSetChanged();
			} else {
				loadLayout.setVisibility(View.VISIBLE);
				app.xmppapiManager().getRoomMember(room);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(lmReciver);
	}

	class LoadMemberReciver extends BroadcastReceiver {

		/**
		 * Deletes the room's cached rows and writes the new stamp before storing the received
		 * members, so the next onCreate treats this load as current.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("这里有没有", "有啊");
			ChatPersistence.getInstance(GroupMemberActivity.this).deleteAllGroupMember(
					app.getRole().getUserID(), room);
			PerferencesUtils.saveSecure(GroupMemberActivity.this, TIMETAG + room,
					XDDateUtils.dateToString(new Date()));
			// Each entry of the "member" extra is cast to GroupMember, tagged with this room and
			// stored as a cache row.
			ArrayList list = intent.getParcelableArrayListExtra("member");
			Iterator pointsIt = list.iterator();
			while (pointsIt.hasNext()) {
				GroupMember member = (GroupMember) pointsIt.next();
				member.setGroupID(room);
				if (!list.contains(member)) {
					memberList.add(member);
				}
				// An empty stored type means unknown. The type is then read from the member's
				// vCard "type" field and cached only when non-null. A null type is still set on
				// the member and written to its row.
				String type = UserTypePersistence.selectUserType(context,
						member.getMemberID());
				if (type.length() == 0) {
					ZBLog.e("CHATWindowAdapter", "没有查到用户type");
					type = app.xmppapiManager().getUserVCard(
							member.getMemberID()).getField("type");
					if (type != null) {
						ZBLog.e("CHATWindowAdapter", "插入用户type");
						UserTypePersistence.insetUserType(context,
								member.getMemberID(), type);
					}
				}
				member.setType(type);
				// Column values for one cached member row, keyed by the owner's user ID, the group
				// ID and the member ID.
				ContentValues values = new ContentValues();
				values.put("groupID", member.getGroupID());
				values.put("mname", member.getMemberName());
				values.put("membeID", member.getMemberID());
				values.put("mimage", member.getMemberImage());
				values.put("type", type);
				ChatPersistence.getInstance(GroupMemberActivity.this).insertGroupMember(
						app.getRole().getUserID(), member.getGroupID(),
						member.getMemberID(), values);
			}
			// The shown list is replaced with the received list as a whole, so anything memberList
			// held before is dropped.
			loadLayout.setVisibility(View.GONE);
			memberList.clear();
			memberList.addAll(list);
			adapter.notifyDataSetChanged();

		}

	}

	@Override
	public void onItemClick(AdapterView adapter, View view, int position,
			long id) {
		GroupMember menb = (GroupMember) memberList.get(position);
		currUser = menb.getMemberID();
		// Member IDs must contain "@". The part before the first "@" is compared with the own user
		// ID, for example "u100@host/x" gives "u100", and a match blocks chatting with oneself.
		if (app.getRole()
				.getUserID()
				.equals(currUser.substring(0, currUser.indexOf("@")))) {
			Toast.makeText(GroupMemberActivity.this, "不能对自己会话", Toast.LENGTH_SHORT)
					.show();
		} else {
			currName = menb.getMemberName();
			// Opens a private chat with the tapped member, passing the text of MsgType.chat as the
			// chat type.
			Intent i = new Intent(GroupMemberActivity.this,
					ChatWindowActivity.class);
			i.putExtra("User", currUser);
			i.putExtra("chattype", String.valueOf(MsgType.chat));
			i.putExtra("Username", currName);
			startActivity(i);
			overridePendingTransition(R.anim.fade, R.anim.hold);
			// This screen is finished after the chat opens, so Back from the chat does not return
			// to the member list.
			finish();
		}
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

}
