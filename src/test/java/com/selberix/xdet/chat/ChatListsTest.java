/*
 * Checks the chat tab's three pages (conversations, contacts and groups) by logging in through the
 * UI, having the chat server deliver messages, and reading each list's rows as text through rows.
 * Row clicks are checked by the intent they start. Long clicks are checked by picking an item of
 * the dialog they open with choose, which then drains the main looper so the list and storage
 * reflect the action. Notice senders are ordinary chat ids whose bodies are JSON, and the tests
 * expect the app to route their rows to notice or web pages instead of a chat window.
 */
package com.selberix.xdet.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.jivesoftware.smack.RosterEntry;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.selberix.chat.activity.ChatWindowActivity;
import com.selberix.chat.dbmanager.ChatPersistence;
import com.selberix.xdet.GlobalParameters;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.MainActivity;
import com.selberix.xdet.activity.NoticActivity;
import com.selberix.xdet.activity.WebContentActivity;

/** The chat tab's lists: conversations, contacts and groups. */
public class ChatListsTest extends ChatTestCase {
	/**
	 * These senders' message bodies carry JSON with a content field and either an id or a url,
	 * which their rows open.
	 */
	static final String NOTICE = "40001001@127.0.0.1", GRADE = "g2nj0001@127.0.0.1";

	/**
	 * Page 0 is the conversation list, and each row reads "name|latest content".
	 */
	private List<String> sessions(MainActivity main) {
		return rows(page(main, 0, R.id.msg_listview), R.id.contant_name, R.id.contant_content);
	}

	@Test
	public void conversationsShowTheLatestMessageOfEachPeer() throws Exception {
		// Sent before the login, this message is held offline and delivered when the app logs in.
		// It is one of the two stored messages asserted below.
		chat.sendAs(LIUYANG, ME, "下午打球吗#Text&刘洋& & & "); // kept offline until the login
		MainActivity main = loginChat(STUDENT);
		chat.sendAs(NOTICE, ME, "{\"content\":\"运动会通知\",\"id\":\"n1\"}#Text&校园通知& & & ");
		// The expected list below has no row for this JSON sender, so the app must not list it as
		// a conversation.
		chat.sendAs("40009009@127.0.0.1", ME, "{\"content\":\"新版本\"}#Text&更新& & & ");
		chat.sendAs(LIUYANG, ME, "带上球拍#Text&刘洋& & & ");
		// Waits for 刘洋's newer message, which replaces the earlier text in his single row.
		await(10, () -> sessions(main).contains("刘洋|带上球拍"));
		// One row per peer showing the newest text, with the notice shown by its JSON content
		// field rather than the raw body.
		assertEquals(Arrays.asList("刘洋|带上球拍", "校园通知|运动会通知"), sessions(main));
		// Both of 刘洋's messages, offline and live, stay in storage although the row shows only the
		// latest.
		assertEquals(2, ChatPersistence.getInstance(app()).queryMessages(ME, LIUYANG, 1).size());
	}

	@Test
	public void rowsOpenTheChatTheNoticeOrThePage() throws Exception {
		MainActivity main = loginChat(STUDENT);
		chat.sendAs(LIUYANG, ME, "下午打球吗#Text&刘洋& & & ");
		chat.sendAs(NOTICE, ME, "{\"content\":\"运动会通知\",\"id\":\"n1\"}#Text&校园通知& & & ");
		chat.sendAs(GRADE, ME, "{\"content\":\"高二年级家长会\",\"url\":\"/article/2\"}#Text&年级通知& & & ");
		await(10, () -> sessions(main).size() == 3);
		ListView list = page(main, 0, R.id.msg_listview);
		// Positions are looked up by name because the row order follows arrival.
		List<String> names = rows(list, R.id.contant_name);

		list.performItemClick(null, names.indexOf("刘洋"), 0);
		Intent window = nextStarted();
		assertEquals(ChatWindowActivity.class.getName(), window.getComponent().getClassName());
		assertEquals(LIUYANG, window.getStringExtra("User"));
		assertEquals("chat", window.getStringExtra("chattype"));
		assertEquals("刘洋", window.getStringExtra("Username"));

		list.performItemClick(null, names.indexOf("校园通知"), 0);
		Intent notice = nextStarted();
		assertEquals(NoticActivity.class.getName(), notice.getComponent().getClassName());
		// The id from the notice's JSON is handed to the notice screen.
		assertEquals("n1", notice.getStringExtra("pushNoticId"));

		list.performItemClick(null, names.indexOf("年级通知"), 0);
		Intent page = nextStarted();
		assertEquals(WebContentActivity.class.getName(), page.getComponent().getClassName());
		// The grade notice's relative url is joined to the home URL, and opening the row clears
		// that sender's unread badge.
		assertEquals(GlobalParameters.getInstance().getHomeURL() + "/article/2", page.getStringExtra("url"));
		assertEquals(0, ChatPersistence.getInstance(app()).queryBadgeCount("2025010101", GRADE));
	}

	@Test
	public void aConversationIsDeletedWithItsMessages() throws Exception {
		MainActivity main = loginChat(STUDENT);
		chat.sendAs(LIUYANG, ME, "下午打球吗#Text&刘洋& & & ");
		await(10, () -> sessions(main).size() == 1);
		ListView list = page(main, 0, R.id.msg_listview);
		// The listener is called directly on position 0, the only row, and item 0 of the dialog it
		// opens deletes the conversation.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		choose(0);
		// The row, the latest-message entry and the stored messages all go together.
		assertTrue(rows(list, R.id.contant_name).isEmpty());
		assertTrue(ChatPersistence.getInstance(app()).queryLastestMessage("2025010101").isEmpty());
		assertTrue(ChatPersistence.getInstance(app()).queryMessages(ME, LIUYANG, 1).isEmpty());
	}

	/** Picks an item of the list dialog the app shows last. */
	private static void choose(int item) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView items = (ListView) dialog.findViewById(R.id.show_items_list);
		// The same value is passed as both position and id.
		items.performItemClick(null, item, item);
		// Idling the main looper runs the work the click posted, so callers can assert right
		// after.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private List<String> contacts(MainActivity main) {
		// Page 1 is the contacts page, and each row reads "name|state".
		return rows(page(main, 1, R.id.rosterlistView), R.id.contants_group_name, R.id.contants_group_state);
	}

	@Test
	public void contactsShowTheFriendsOnTheServer() throws Exception {
		MainActivity main = loginChat(STUDENT);
		await(10, () -> contacts(main).size() == 2);
		// Compared as sets so that roster order doesn't matter. Both seeded friends show as
		// offline because neither is logged in.
		assertEquals(new HashSet<String>(Arrays.asList("刘洋|(离线)", "李秀英|(离线)")), new HashSet<String>(contacts(main)));
		assertEquals(2, ChatPersistence.getInstance(app()).queryFriendByUser("2025010101").size());
	}

	@Test
	public void aDeletedFriendLeavesTheContactsAndTheRoster() throws Exception {
		MainActivity main = loginChat(STUDENT);
		await(10, () -> contacts(main).size() == 2);
		ListView list = page(main, 1, R.id.rosterlistView);
		// The row is found by name, and dialog item 0 removes the friend.
		list.getOnItemLongClickListener().onItemLongClick(list, null, contacts(main).indexOf("刘洋|(离线)"), 0);
		choose(0);
		// The wait is needed because the removal goes through the server before the list
		// refreshes.
		await(10, () -> contacts(main).equals(Arrays.asList("李秀英|(离线)")));
		assertEquals(1, ChatPersistence.getInstance(app()).queryFriendByUser("2025010101").size());
		List<RosterEntry> roster = new ArrayList<RosterEntry>();
		// group fills the given list with the app's roster entries, so the removal must reach the
		// server roster as well as local storage.
		app().xmppapiManager().group(roster);
		assertEquals(1, roster.size());
		assertEquals("1000010001@127.0.0.1", roster.get(0).getUser());
	}

	@Test
	public void groupsShowMyRoomsAndOpenTheRoomChat() throws Exception {
		MainActivity main = loginChat(STUDENT);
		ListView list = page(main, 2, R.id.listView1);
		// Read without waiting, since the room joined at login is already listed.
		assertEquals(Arrays.asList("高二(1)班"), rows(list, R.id.groupName));
		list.performItemClick(null, 0, 0);
		Intent room = nextStarted();
		assertEquals(ChatWindowActivity.class.getName(), room.getComponent().getClassName());
		assertEquals("c1@conference.127.0.0.1", room.getStringExtra("User"));
		// The room JID as User and "groupchat" as chattype tell a room window apart from a private
		// chat.
		assertEquals("groupchat", room.getStringExtra("chattype"));
		assertEquals("高二(1)班", room.getStringExtra("Username"));
	}
}
