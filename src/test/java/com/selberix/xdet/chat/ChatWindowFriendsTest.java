/*
 * Covers friendship and room membership as seen from the chat screens, with classmates played by
 * Smack peers whose incoming presence packets are captured by PacketCollectors. The room's member
 * list is opened from the room window's menu, and the add-friend flow from a private chat window's
 * menu. Incoming requests are reached from the conversation list's request row, which opens
 * FriendRequestActivity. Assertions pair what the screens show with the presence packets the peers
 * receive and with the friend and request state in ChatPersistence.
 */
package com.selberix.xdet.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Presence;
import org.junit.Test;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selberix.chat.activity.ChatWindowActivity;
import com.selberix.chat.activity.FriendRequestActivity;
import com.selberix.chat.activity.GroupMemberActivity;
import com.selberix.chat.asmack.extensions.SubPresenceExtension;
import com.selberix.chat.dbmanager.ChatPersistence;
import com.selberix.chat.entity.GroupMember;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.MainActivity;

/** Friends and members from the chat window: add a friend, requests, a room's members. */
public class ChatWindowFriendsTest extends ChatWindowTestCase {
	/**
	 * Classmates outside the student's seeded friends, who are only 刘洋 and 李秀英.
	 */
	static final String CHENJING = "2025010103@127.0.0.1", YANGFAN = "2025010104@127.0.0.1";

	/** The next presence of the given type that a peer gets. */
	private Presence presence(PacketCollector in, Presence.Type type) throws Exception {
		// A one-element array lets the lambda keep the last packet it polled.
		Presence[] p = new Presence[1];
		// Each poll consumes a packet, so presences of other types that arrive first are dropped.
		// The wait fails after 10 s if the wanted type never comes.
		await(10, () -> (p[0] = (Presence) in.pollResult()) != null && p[0].getType() == type);
		return p[0];
	}

	@Test
	public void theMembersOfTheRoomOpenAPrivateChat() throws Exception {
		MainActivity main = loginChat(STUDENT);
		// Menu item 0 of the room window opens its member list.
		shadowOf(roomChat(main)).clickMenuItem(0); // 成员
		Intent members = nextStarted();
		assertEquals(GroupMemberActivity.class.getName(), members.getComponent().getClassName());
		assertEquals(ROOM, members.getStringExtra("room"));
		GroupMemberActivity screen = start(GroupMemberActivity.class, members);
		ListView list = (ListView) screen.findViewById(R.id.groupmember);
		// Members arrive from the server after the screen starts, hence the wait for a non-empty
		// list.
		await(10, () -> list.getAdapter().getCount() > 0);
		int chenjing = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Keeps the last index whose member id is CHENJING, and stays -1 if none matches.
			chenjing = ((GroupMember) list.getAdapter().getItem(i)).getMemberID().equals(CHENJING) ? i : chenjing;
		}
		assertEquals("陈静", ((GroupMember) list.getAdapter().getItem(chenjing)).getMemberName());
		assertEquals(View.GONE, screen.findViewById(R.id.loadCurNotify).getVisibility());
		// The loaded members are also stored for ROOM, the same count as the list shows.
		assertEquals(list.getAdapter().getCount(), ChatPersistence.getInstance(app()).queryGroupMembers(ME, ROOM).size());

		list.performItemClick(null, chenjing, 0);
		Intent chat = nextStarted();
		assertEquals(ChatWindowActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(CHENJING, chat.getStringExtra("User"));
		assertEquals("chat", chat.getStringExtra("chattype"));
		assertEquals("陈静", chat.getStringExtra("Username"));
	}

	/** A classmate who isn't a friend yet, opened as the room's member list opens her. */
	@Test
	public void aStrangerIsAskedToBeAFriendFromTheChat() throws Exception {
		// The collector is made before any request is sent, so the subscribe packet can't arrive
		// unseen.
		XMPPConnection chenjing = peer("2025010103");
		PacketCollector in = chenjing.createPacketCollector(new PacketTypeFilter(Presence.class));
		// on the home tab, so that the contacts page's refresh doesn't race the two roster pushes of the request
		click(loginChat(STUDENT), R.id.radio0);
		// Opened with the same extras that a member-list click passes.
		ChatWindowActivity w = window(new Intent(app(), ChatWindowActivity.class).putExtra("User", CHENJING)
				.putExtra("chattype", "chat").putExtra("Username", "陈静"));
		assertEquals(View.VISIBLE, w.findViewById(R.id.head_layout).getVisibility());
		assertEquals(w.getString(R.string.app_name_complete), ((TextView) w.findViewById(R.id.hint_textview)).getText().toString());

		// Menu item 0 is the friend action, and choose picks 添加好友 from the dialog it opens.
		shadowOf(w).clickMenuItem(0); // 好友
		choose("添加好友", 0);
		assertEquals("已经向对方发起了好友申请", bar(w));
		// The subscribe comes from ME and carries the student's nickname in the user:nickname:name
		// extension.
		Presence ask = presence(in, Presence.Type.subscribe);
		assertEquals(ME, ask.getFrom());
		assertEquals("张晓明", ((SubPresenceExtension) ask.getExtension("user:nickname:name")).getName());
		// Friend state 0 marks a pending request, so the same menu item now reports the wait
		// instead of asking again.
		assertEquals(0, ChatPersistence.getInstance(app()).queryFriendContact(ME, CHENJING));
		shadowOf(w).clickMenuItem(0);
		assertEquals("已经发出了好友申请，正在等待对方验证！", bar(w));

		// The subscribed reply addressed to ME makes the app record friend state 1, after which
		// the menu reports that they are friends.
		Presence yes = new Presence(Presence.Type.subscribed);
		yes.setTo(ME);
		chenjing.sendPacket(yes);
		await(10, () -> ChatPersistence.getInstance(app()).queryFriendContact(ME, CHENJING) == 1);
		shadowOf(w).clickMenuItem(0);
		assertEquals("你们已经是好友", bar(w));
	}

	@Test
	public void friendRequestsAreAcceptedOrRejected() throws Exception {
		XMPPConnection chenjing = peer("2025010103"), yangfan = peer("2025010104");
		PacketCollector toChenjing = chenjing.createPacketCollector(new PacketTypeFilter(Presence.class));
		PacketCollector toYangfan = yangfan.createPacketCollector(new PacketTypeFilter(Presence.class));
		MainActivity main = loginChat(STUDENT);
		// createEntry sends chenjing's subscription request. Waiting until it is stored before
		// yangfan sends his gives the two requests a fixed order.
		chenjing.getRoster().createEntry(ME, "张晓明", null);
		await(10, () -> ChatPersistence.getInstance(app()).queryApplyMessage(ME).size() == 1);
		yangfan.getRoster().createEntry(ME, "张晓明", null);
		ListView sessions = page(main, 0, R.id.msg_listview);
		// Both requests fold into one conversation row named after the newest requester.
		await(10, () -> rows(sessions, R.id.contant_content).contains("杨帆等人申请加你为好友"));

		sessions.performItemClick(null, rows(sessions, R.id.contant_content).indexOf("杨帆等人申请加你为好友"), 0);
		Intent open = nextStarted();
		assertEquals(FriendRequestActivity.class.getName(), open.getComponent().getClassName());
		FriendRequestActivity requests = start(FriendRequestActivity.class, open);
		ListView list = (ListView) requests.findViewById(R.id.requestList);
		// The newest request is listed first.
		assertEquals(Arrays.asList("杨帆", "陈静"), rows(list, R.id.username));

		// The agree button is clicked on a freshly built view of row 1 (陈静). The list then drops
		// her, and she receives subscribed.
		list.getAdapter().getView(1, null, list).findViewById(R.id.agree).performClick();
		assertEquals(Arrays.asList("杨帆"), rows(list, R.id.username));
		presence(toChenjing, Presence.Type.subscribed);
		await(10, () -> ChatPersistence.getInstance(app()).queryFriendContact(ME, CHENJING) == 1);

		// Long-clicking the remaining row and choosing 删除好友请求 rejects the request, so yangfan
		// receives unsubscribed.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		choose("删除好友请求", 0);
		presence(toYangfan, Presence.Type.unsubscribed);
		assertEquals(0, list.getAdapter().getCount());
		// With no requests left, both the stored requests and their conversation row are gone.
		assertTrue(ChatPersistence.getInstance(app()).queryApplyMessage(ME).isEmpty());
		assertTrue(ChatPersistence.getInstance(app()).queryLastestMessage(ME).isEmpty());
	}
}
