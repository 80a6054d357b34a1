/*
 * Drives the app's chat session end to end against a running chat server. Each test logs a user in
 * through the UI, and other people are separate Smack clients made by peer or connect. Checks read
 * the app's state through ChatPersistence queries, broadcasts recorded by sent, started intents
 * and view visibility. They poll with await because the server's replies arrive on other threads.
 * The tests cover joining and creating rooms, logging in with an account that already exists, the
 * reconnect banner, being logged in elsewhere, and reconnecting after the server drops the
 * session.
 */
package com.selberix.xdet.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selberix.chat.dbmanager.ChatPersistence;
import com.selberix.chat.entity.ChatGroup;
import com.selberix.common.utils.PerferencesUtils;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.LoginActivity;
import com.selberix.xdet.activity.MainActivity;

import stubs.chat.ChatServer;
import stubs.school.SchoolServer;

/** The chat session: log in, rooms, reconnect, forced out. */
public class ChatConnectTest extends ChatTestCase {

	@Test
	public void loginRegistersJoinsTheClassRoomAndGetsItsHistory() throws Exception {
		// The teacher posts into the class room before the student logs in, so the message reaches
		// the app as room history when it joins, not as a live message.
		XMPPConnection teacher = peer("1000010001");
		MultiUserChat room = new MultiUserChat(teacher, "c1@conference.127.0.0.1");
		room.join("1000010001@127.0.0.1/Mobile");
		// The assertion below expects only the part before '#' to be stored as the message text.
		room.sendMessage("明天交作业#Text&李秀英&高二(1)班& & ");

		MainActivity main = loginChat(STUDENT);
		// The app's session uses the "Mobile" resource, the same one peer logs in with.
		assertEquals(ME + "/Mobile", app().xmppapiManager().getUser());
		// Groups are stored under the bare user id, without the domain.
		List<ChatGroup> groups = ChatPersistence.getInstance(app()).queryGroups("2025010101");
		assertEquals(1, groups.size());
		assertEquals("c1@conference.127.0.0.1", groups.get(0).getGroupID());
		assertEquals("高二(1)班", groups.get(0).getGroupName());
		// the room's history comes once the app has joined it
		await(10, () -> !ChatPersistence.getInstance(app()).queryMessages(ME, "c1@conference.127.0.0.1", 1).isEmpty());
		assertEquals("明天交作业", ChatPersistence.getInstance(app()).queryMessages(ME, "c1@conference.127.0.0.1", 1).get(0).getMessage());
		// A hidden network banner means the main screen treats the session as connected.
		assertEquals(View.GONE, main.findViewById(R.id.network_layout).getVisibility());
	}

	@Test
	public void anAccountThatExistsLogsInAfterTheConflictReply() throws Exception {
		// Registering the student first, with the password the app derives, means the app's own
		// registration meets an existing account, and the test expects the login to succeed
		// anyway.
		connect().getAccountManager().createAccount("2025010101", password("2025010101"));
		loginChat(STUDENT);
		assertTrue(app().xmppapiManager().isConnect());
	}

	@Test
	public void bannerReconnectsOnceTheServerIsBack() throws Exception {
		// The port is kept so the server can come back on the address the app is configured with.
		int port = chat.getPort();
		chat.stop();
		MainActivity main = login(STUDENT);
		// RECONNECT_RESULT marks the failed attempt, so the banner is checked only after the app
		// has seen the failure.
		await(10, () -> sent("com.selberix.xdet.RECONNECT_RESULT")); // the failed try
		View banner = main.findViewById(R.id.network_layout);
		assertEquals(View.VISIBLE, banner.getVisibility());

		// The server restarts on the old port from the same seed file.
		chat = ChatServer.start(new File(SchoolServer.SEED), port);
		// Clicking the banner starts a manual reconnect, and the warning text switches to the
		// connecting string at once, before the connection completes.
		banner.performClick();
		assertEquals(main.getString(R.string.common_connecting),
				((TextView) main.findViewById(R.id.advert_warning_text)).getText().toString());
		// The longer wait covers a full chat login, which waits 5 s for offline messages.
		await(30, () -> app().xmppapiManager().isConnect() && banner.getVisibility() == View.GONE);
	}

	@Test
	public void aStudentOfAClassWithoutRoomGetsItCreatedAndJoined() throws Exception {
		// This account's class has no room on the server, so the group row appears only after the
		// app has created the room and joined it, hence the wait.
		loginChat("wuhao");
		await(10, () -> !ChatPersistence.getInstance(app()).queryGroups("2025010201").isEmpty());
		ChatGroup group = ChatPersistence.getInstance(app()).queryGroups("2025010201").get(0);
		assertEquals("c2@conference.127.0.0.1", group.getGroupID());
		assertEquals("高二(2)班", group.getGroupName());
		// This broadcast shows that the room came through the app's create path.
		assertTrue(sent("com.selberix.xdet.SERVER_CREATE_ROOM_DONE"));
	}

	@Test
	public void aClassTeacherOfTwoClassesWithoutRoomsGetsARoomForEach() throws Exception {
		MainActivity main = loginChat("sunli");
		// Two group rows for the teacher's id mean that one room was made for each class.
		await(10, () -> ChatPersistence.getInstance(app()).queryGroups("1000010005").size() == 2);
		// the list is the chat server's room list, sent after it made the rooms
		assertEquals(Arrays.asList("高二(3)班", "高二(4)班"), rows(page(main, 2, R.id.listView1), R.id.groupName));
	}

	@Test
	public void theSameAccountLoggingInElsewhereSendsTheUserToLogin() throws Exception {
		MainActivity main = loginChat(STUDENT);
		// A second client logging in as the same user on the same Mobile resource is what forces
		// the app's session out.
		peer("2025010101");
		Intent next = nextStarted();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The crushTag extra and the outLogin preference set to "true" are how the test expects a
		// forced logout to be recorded.
		assertTrue(next.getBooleanExtra("crushTag", false));
		assertTrue(main.isFinishing());
		assertEquals("true", PerferencesUtils.getConfigInfo(app(), "CommonConfigFileName", "outLogin"));
	}

	@Test
	public void afterADropTheSessionComesBackAndMessagesArrive() throws Exception {
		MainActivity main = loginChat(STUDENT);
		// drop ends the student's stream on the server side without the app asking to disconnect.
		chat.drop("2025010101");
		// the user comes back to the screen while the session is down: the banner says connecting
		await(10, () -> !app().xmppapiManager().isConnect());
		// Pausing and resuming the activity stands for the user coming back to the screen. The
		// wait above ensures that the resume sees a session that is down.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
		// AUTO_RECONNECT_RESULT rather than RECONNECT_RESULT is expected, because the app starts
		// this reconnect by itself.
		await(40, () -> sent("com.selberix.xdet.AUTO_RECONNECT_RESULT"));
		assertEquals(View.GONE, main.findViewById(R.id.network_layout).getVisibility());
		// A message after the reconnect shows that the new session receives chat, stored under the
		// sender's bare id.
		chat.sendAs(LIUYANG + "/Mobile", ME, "还在吗#Text&刘洋& & & ");
		await(10, () -> !ChatPersistence.getInstance(app()).queryMessages(ME, LIUYANG, 1).isEmpty());
		assertEquals("还在吗", ChatPersistence.getInstance(app()).queryMessages(ME, LIUYANG, 1).get(0).getMessage());
	}
}
