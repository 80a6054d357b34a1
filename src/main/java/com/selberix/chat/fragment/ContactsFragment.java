/*
 * Shows the signed-in user's friends in a list, opens a chat on tap and offers removal on long
 * press. loadRoster reads friends from the local store; when none are stored it fetches the XMPP
 * roster on a worker thread, and mHander swaps the result in on the main thread. A broadcast
 * receiver reloads the list on login, friend-info change or a handled friend request. The receiver
 * lives from onActivityCreated until onDestroyView. Each reload builds a new adapter over
 * listFriends, so click positions always index the list the screen shows.
 */
package com.selberix.chat.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.selberix.chat.activity.ChatWindowActivity;
import com.selberix.chat.adapter.ContactsExListAdapter;
import com.selberix.chat.dbmanager.ChatPersistence;
import com.selberix.chat.entity.Friends;
import com.selberix.chat.entity.MsgEntity.MsgType;
import com.selberix.chat.ui.utils.DialogItemOnClicked;
import com.selberix.chat.ui.utils.DialogManager;
import com.selberix.common.utils.ZBLog;
import com.selberix.xdet.R;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.packet.RosterPacket.ItemStatus;
import org.jivesoftware.smack.packet.RosterPacket.ItemType;

public class ContactsFragment extends ChatBaseFragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Activity passed to onAttach, kept for the life of the attachment.
	 */
	private Activity mContext;
	private View rootView;
	ListView contactsList;
	private PopupWindow pop;
	/**
	 * Raw list of Friends objects. Reloads replace it rather than mutate it in place, and the
	 * click handlers index it by position, so it has to be the list the current adapter was built
	 * over.
	 */
	List listFriends;
	ContactsExListAdapter adapter;

	/**
	 * Registered on the host activity in onActivityCreated and unregistered in onDestroyView; both
	 * calls must stay paired.
	 */
	private BroadcastReceiver urReciver;

	private static final String TAG = "ContactsFragment";// 日志标签

	/**
	 * Depends on rootView, which onCreateView inflates before this runs.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		contactsList = (ListView) rootView.findViewById(R.id.rosterlistView);

		// Starts with an empty list so the adapter has data before loadRoster replaces it.
		listFriends = new ArrayList();
		adapter = new ContactsExListAdapter(getActivity(),
				app.xmppapiManager(), listFriends, imageLoader, options,
				animateFirstListener);

		// android.R.id.empty shows while the list has no rows, for example while a background
		// roster fetch is still running.
		contactsList.setEmptyView(rootView.findViewById(android.R.id.empty));
		contactsList.setAdapter(adapter);
		// 获取好友列表信息
		loadRoster();

		contactsList.setOnItemClickListener(this);
		contactsList.setOnItemLongClickListener(this);

		// 广播接受器，接受的广播为：1、添加好友请求已处理 2、好友信息更新 3、登录成功
		urReciver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only the three filter actions reach here, so getAction is not null. A
				// friend-info change just rereads the store. Login and handled requests run the
				// full loadRoster, which may also fetch from the server or prune entries.
				if (intent.getAction().equals(
						"com.selberix.xdet.FRIENDS_INFO_CHANGE")) {
					// 更新好友信息，更新好友列表
					listFriends = ChatPersistence.getInstance(context)
							.queryFriendByUser(app.getRole().getUserID());
					adapter = new ContactsExListAdapter(getActivity(),
							app.xmppapiManager(), listFriends, imageLoader,
							options, animateFirstListener);
					contactsList.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else {
					loadRoster();
				}
			}
		};

		IntentFilter filter = new IntentFilter(
				"com.selberix.xdet.HAD_DEAL_ROSTER_REQUEST");
		filter.addAction("com.selberix.xdet.FRIENDS_INFO_CHANGE");
		filter.addAction("com.selberix.xdet.LOGIN_SUCCESS");

		// Registering on the activity rather than the fragment means the activity holds the
		// receiver until onDestroyView unregisters it.
		getActivity().registerReceiver(urReciver, filter);
	}

	// 获取好友列表信息
	@SuppressWarnings("unchecked")
	final void loadRoster() {
		// Empties the old list before it is replaced.
		if (listFriends != null && listFriends.size() > 0)
			listFriends.clear();
		// With no user id the list stays the emptied old one, so its size is 0 and the server
		// fetch below runs.
		if (app.getRole().getUserID() != null)
			listFriends = ChatPersistence.getInstance(getActivity())
					.queryFriendByUser(app.getRole().getUserID());
		ZBLog.e("好友数量", "现在有好友个数为：" + listFriends.size());
		// An empty store starts a background roster fetch into a list of its own, which message
		// 1 shows on the main thread, so the list the shown adapter holds never changes under it.
		if (listFriends.size() == 0) {
			final List fetched = new ArrayList();
			// 线程获取好友信息
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 获取所有好友列表
					List<RosterEntry> entries = new ArrayList<RosterEntry>();
					// group fills entries with the roster entries; an empty result still posts
					// message 1 with an empty list.
					app.xmppapiManager().group(entries);
					if (entries.size() != 0) {
						for (RosterEntry entry : entries) {
							ZBLog.e(TAG, "第一次看到自己的好友user = "
									+ entry.getUser());
							String ourUser = app.getRole().getUserID();
							// Strips the domain, so "bob@host" becomes "bob", before comparing
							// with our own id. This skips our own roster entry.
							String friendUser = entry.getUser();
							// 获取好友名称
							if (friendUser.contains("@"))
								friendUser = friendUser.substring(0,
										friendUser.indexOf("@"));
							if (!friendUser.equals(ourUser)) {
								// 如果好友同不是双向永用户，和已经删除的好友，删除
								if (entry.getStatus() == null
										&& entry.getType() == ItemType.none) {
									// 删除该好友
									ChatPersistence.getInstance(getActivity())
											.deleteFriendByUser(ourUser,
													entry.getUser());
									continue;
								} else {
									// 0:等待同意的好友
									// 1:双向用户
									int contact;
									// Contact code 0 marks a request still waiting for approval;
									// every other kept entry gets 1.
									if (entry.getStatus() == ItemStatus.SUBSCRIPTION_PENDING)
										contact = 0;
									else
										contact = 1;
									String friendId = entry.getUser();
									String friendName = entry.getName();
									Friends friends = new Friends(friendName,
											contact, friendId);// 添加好友对象
									// Hands each kept entry to addUser under the group name 我的好友
									// with the same contact code as the Friends object.
									app.xmppapiManager().addUser(friendId,
											friendName, "我的好友", contact);
									fetched.add(friends);
								}
							}
						}
					}
					// Sends message 1 to mHander after 500 ms. mHander was created on the main
					// thread, so the list swap happens there and not on this worker.
					mHander.sendMessageDelayed(mHander.obtainMessage(1, fetched), 500);
				}
			}).start();
		} else {
			// 在维护好友列表时,如果别人将自己删除，服务器会将该好友从列表里删除，在这里还需遍历对方是否还在列表里
			for (int i = 0; i < listFriends.size(); i++) {
				Friends aFriend = (Friends) listFriends.get(i);
				// 该好友等待自己验证
				if (aFriend.getContact() == 0) {
					// 该状态对方已经不存在时, 从本地库中删除好友
					if (app.xmppapiManager().getWaitVerifyState(
							aFriend.getUser()) == 2) {
						listFriends.remove(aFriend);
						i--;
					}
				} else if (aFriend.getContact() == 1) {
					// 该好友双向通信，从全部好友中删除
					if (app.xmppapiManager().getWaitVerifyState(
							aFriend.getUser()) == 2) {
						listFriends.remove(aFriend);
						i--;
					}
				}
			}
		}

		// In the empty-store case this shows the empty list at once, and message 1 replaces it
		// later.
		adapter = new ContactsExListAdapter(getActivity(),
				app.xmppapiManager(), listFriends, imageLoader, options,
				animateFirstListener);
		contactsList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Handles only message 1, whose obj is the list built by the background roster fetch.
	 */
	Handler mHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Swaps in the fetched list before building the adapter, so later clicks index the
				// same rows the adapter shows.
				listFriends = (List) msg.obj;
				adapter = new ContactsExListAdapter(getActivity(),
						app.xmppapiManager(), listFriends, imageLoader,
						options, animateFirstListener);
				contactsList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		};
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mContext = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Balances the registration made in onActivityCreated.
		getActivity().unregisterReceiver(urReciver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.ac_userlist, container, false);
		return rootView;
	}

	// 单击进入聊天窗口
	@Override
	public void onItemClick(AdapterView<?> av, View view, int position, long id) {
		// position is valid for listFriends because the current adapter was built over this same
		// list.
		Friends aFriends = (Friends) listFriends.get(position);
		Intent intent = new Intent(getActivity(), ChatWindowActivity.class);
		intent.putExtra("User", aFriends.getUser());
		// The chat type travels as the string form of MsgType.chat; GroupsFragment sends the
		// groupchat type under the same key.
		intent.putExtra("chattype", String.valueOf(MsgType.chat));
		intent.putExtra("Username", aFriends.getName());
		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	// 长点击弹出删除好友
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// final so the dialog callback can reach the pressed friend after this method returns.
		final Friends friends = (Friends) listFriends.get(position);
		String user = friends.getName();

		DialogManager.showDialog(getActivity(), "删除-" + user, new String[] {
				"删除", "取消" }, new DialogItemOnClicked() {

			@Override
			public void itemOnClicked(int index) {
				// Index 0 is "删除"; choosing "取消" (index 1) does nothing.
				if (index == 0) {
					// When offline it shows a long toast (duration 1) and returns without removing
					// anything.
					if (!app.xmppapiManager().isConnect()) {
						Toast.makeText(getActivity(), "未连接到服务器，请连接后再试", 1)
								.show();
						return;
					}

					// Removes the entry from the server roster, then loadRoster rebuilds the list
					// from the local store.
					app.xmppapiManager().removeRosterItem(friends.getUser());
					// 重新加载好友列表
					loadRoster();
				}
			}
		});

		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}
}
