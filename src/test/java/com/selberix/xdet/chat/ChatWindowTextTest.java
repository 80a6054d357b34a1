/*
 * Tests text messages in the chat window against a live chat server. The tests cover one-to-one
 * sending with receipts both ways, paging older history in as the list reaches its top, class-room
 * messages, sending with the server down, deleting a message, the long press on a file row, and
 * new-message badges and bars. Peers send through their own connections, or the server injects
 * messages for the student, and each test then checks the rows, the stored messages and what the
 * peer received.
 */
package com.selberix.xdet.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.selberix.chat.activity.ChatWindowActivity;
import com.selberix.chat.asmack.extensions.MessageExtension;
import com.selberix.chat.asmack.extensions.ReplyMessageExtension;
import com.selberix.chat.dbmanager.ChatPersistence;
import com.selberix.chat.entity.ChatEntity;
import com.selberix.chat.utils.Base64Utils;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.MainActivity;
import com.selberix.xdet.customui.BadgeView;

/** Text in the chat window: one to one, in the class room, deleting one, new-message alerts. */
public class ChatWindowTextTest extends ChatWindowTestCase {

	@Test
	public void textGoesBothWaysAndTheReceiptMarksItSent() throws Exception {
		XMPPConnection liuyang = peer("2025010102");
		PacketCollector inbox = inbox(liuyang);
		MainActivity main = loginChat(STUDENT);
		ChatWindowActivity w = chatWith(main, "刘洋");

		// The row appears at once with its spinner showing, before any receipt.
		type(w, R.id.content_text, "下午打球吗");
		click(w, R.id.send_btn);
		assertEquals("下午打球吗", text(w, -1, R.id.textview_msg));
		assertEquals(View.VISIBLE, rowViews(w).get(0).findViewById(R.id.progress_sendstatus).getVisibility());
		Message got = next(inbox);
		// Fields after '#': the type, the sender's name, a blank room and two more blanks.
		assertEquals("下午打球吗#Text&张晓明& & & ", got.getBody());

		// liuyang's app answers with the receipt, then with a message
		receipt(liuyang, got);
		String id = say(liuyang, ME, "好的#Text&刘洋& & & ");
		await(10, () -> rowViews(w).size() == 2);
		assertEquals("好的", text(w, 1, R.id.textview_msg));
		// The peer's receipt for the first message hides that row's spinner.
		assertEquals(View.GONE, rowViews(w).get(0).findViewById(R.id.progress_sendstatus).getVisibility());

		// the app's own receipt for liuyang's message
		Message back = next(inbox);
		assertEquals("reply", back.getPacketID());
		assertEquals(id, ((ReplyMessageExtension) back.getExtension("reply", ReplyMessageExtension.NAMESPACE_STRING)).getId());

		// The stored record of the sent message is marked sent and takes the time from the
		// "chat:server:time" extension on the message as the peer received it.
		List<ChatEntity> stored = ChatPersistence.getInstance(app()).queryMessages(ME, LIUYANG, 1);
		assertEquals(2, stored.size());
		assertEquals(ChatEntity.SEND_STATUS.sended, stored.get(1).getStatus());
		assertEquals(((MessageExtension) got.getExtension("chat:server:time")).getTime(), stored.get(1).getDate());
	}

	@Test
	public void olderMessagesComeWhenTheListIsScrolledToTheTop() throws Exception {
		// The 25 messages arrive before login, so the app gets them as a backlog.
		for (int i = 1; i <= 25; i++) {
			chat.sendAs(LIUYANG + "/Mobile", ME, "第" + i + "条#Text&刘洋& & & ");
		}
		MainActivity main = loginChat(STUDENT);
		// Page 2 holding 5 means all 25 are stored, with 20 on page 1.
		await(10, () -> ChatPersistence.getInstance(app()).queryMessages(ME, LIUYANG, 2).size() == 5);
		ChatWindowActivity w = chatWith(main, "刘洋");
		// The window loads the newest 20, messages 6 to 25, so its first row is message 6.
		assertEquals(20, rowViews(w).size());
		assertEquals("第6条", text(w, 0, R.id.textview_msg));

		ListView list = (ListView) w.findViewById(R.id.message_info_list);
		// Scrolls up a screen at a time, at most 20 times, until the first row is visible.
		for (int i = 0; i < 20 && list.getFirstVisiblePosition() > 0; i++) {
			list.scrollListBy(-list.getHeight()); // the user drags the list down to its first message
		}
		// scrollListBy reports no state change here, so the idle state is sent to the listener by
		// hand to trigger loading.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, OnScrollListener.SCROLL_STATE_IDLE);
		// The last 5 are added above, giving 25 rows from message 1 to message 25.
		assertEquals(25, rowViews(w).size());
		assertEquals("第1条", text(w, 0, R.id.textview_msg));
		assertEquals("第25条", text(w, -1, R.id.textview_msg));
	}

	@Test
	public void roomMessagesReachTheMembersAndTheirsShowWithTheSendersName() throws Exception {
		XMPPConnection teacher = peer(TEACHER_ID);
		MultiUserChat room = new MultiUserChat(teacher, ROOM);
		room.join(TEACHER_ID + "@127.0.0.1/Mobile");
		MainActivity main = loginChat(STUDENT);
		// Two occupants means the student has joined the room beside the teacher.
		await(10, () -> room.getOccupantsCount() == 2);
		ChatWindowActivity w = roomChat(main);
		assertEquals("高二(1)班", w.getSupportActionBar().getTitle());

		type(w, R.id.content_text, "老师好");
		click(w, R.id.send_btn);
		// In a room the third field holds the room's name instead of a blank.
		assertEquals("老师好#Text&张晓明&高二(1)班& & ", room.nextMessage(10000).getBody());
		room.sendMessage("同学们好#Text&李秀英&高二(1)班& & ");
		await(10, () -> rowViews(w).size() == 2);
		assertEquals("同学们好", text(w, 1, R.id.textview_msg));
		// Room rows also show the sender's name.
		assertEquals("李秀英", text(w, 1, R.id.textview_membername));
		List<ChatEntity> stored = ChatPersistence.getInstance(app()).queryMessages(ME, ROOM, 1);
		assertEquals(2, stored.size());
		assertEquals(ChatEntity.SEND_STATUS.sended, stored.get(1).getStatus());
		assertEquals(View.GONE, rowViews(w).get(0).findViewById(R.id.progress_sendstatus).getVisibility());
	}

	@Test
	public void withoutTheChatServerNothingIsSent() throws Exception {
		// With the chat server stopped, login only signs in, and the window is opened from its
		// extras instead of the chat tab.
		chat.stop();
		login(STUDENT);
		ChatWindowActivity w = window(new Intent(app(), ChatWindowActivity.class).putExtra("User", LIUYANG)
				.putExtra("chattype", "chat").putExtra("Username", "刘洋"));
		type(w, R.id.content_text, "在吗");
		click(w, R.id.send_btn);
		// The message bar says the app is not connected, and nothing is shown or stored.
		assertEquals("未连接到服务器，请连接后再试", bar(w));
		assertEquals(0, rowViews(w).size());
		assertTrue(ChatPersistence.getInstance(app()).queryMessages(ME, LIUYANG, 1).isEmpty());
	}

	@Test
	public void aDeletedMessageLeavesTheWindowAndTheConversationShowsTheOneBefore() throws Exception {
		MainActivity main = loginChat(STUDENT);
		chat.sendAs(LIUYANG + "/Mobile", ME, "第一条#Text&刘洋& & & ");
		chat.sendAs(LIUYANG + "/Mobile", ME, "第二条#Text&刘洋& & & ");
		await(10, () -> ChatPersistence.getInstance(app()).queryMessages(ME, LIUYANG, 1).size() == 2);
		ChatWindowActivity w = chatWith(main, "刘洋");
		ListView list = (ListView) w.findViewById(R.id.message_info_list);
		// The list's child index is the row's position less the first visible position, so this
		// long-presses the second message.
		list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.layout_bubble).performLongClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_del).performClick();

		assertEquals(1, rowViews(w).size());
		assertEquals("第一条", text(w, 0, R.id.textview_msg));
		assertEquals(1, ChatPersistence.getInstance(app()).queryMessages(ME, LIUYANG, 1).size());
		// The conversation list's latest message falls back to the one before the deleted one.
		assertEquals("第一条", ChatPersistence.getInstance(app()).queryLastestMessage(ME).get(0).getContent());
	}

	@Test
	public void aLongPressOnAFileOffersDeleteAndNotTheFilesDialog() throws Exception {
		MainActivity main = loginChat(STUDENT);
		chat.sendAs(LIUYANG + "/Mobile", ME, "[文件]#File&刘洋& &" + Base64Utils.base64Encode("课表.txt|^|20B") + "&f1");
		await(10, () -> ChatPersistence.getInstance(app()).queryMessages(ME, LIUYANG, 1).size() == 1);
		ChatWindowActivity w = chatWith(main, "刘洋");
		Dialog before = ShadowDialog.getLatestDialog();
		ListView list = (ListView) w.findViewById(R.id.message_info_list);
		// The child of position 0 is the file row.
		View bubble = list.getChildAt(-list.getFirstVisiblePosition()).findViewById(R.id.layout_bubble);
		// A real down, a wait past the long-press timeout and an up run the view's own touch
		// handling, unlike performLongClick.
		long down = SystemClock.uptimeMillis();
		bubble.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		bubble.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(shadowOf(app()).getLatestPopupWindow().isShowing());
		// The popup shows, and the latest dialog is still the one from before, so no file dialog
		// opened.
		assertSame(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void newMessagesBadgeTheChatTabAndPopUp() throws Exception {
		XMPPConnection liuyang = peer("2025010102"), teacher = peer(TEACHER_ID);
		MainActivity main = loginChat(STUDENT);
		View badge = find(main.getWindow().getDecorView(), BadgeView.class);
		// With radio0 selected, a new message shows the badge; switching to radio1 hides it.
		click(main, R.id.radio0);
		say(liuyang, ME, "在吗#Text&刘洋& & & ");
		await(10, () -> badge.isShown());
		click(main, R.id.radio1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!badge.isShown());

		say(liuyang, ME, "还在吗#Text&刘洋& & & ");
		// The main screen's bar shows the sender's name, a colon and the text.
		await(10, () -> "刘洋: 还在吗".equals(bar(main)));
		ChatWindowActivity w = chatWith(main, "刘洋");
		say(teacher, ME, "明天交作业#Text&李秀英& & & ");
		// A message from someone else shows a bar in the open window but adds no row to this chat.
		await(10, () -> "李秀英: 明天交作业".equals(bar(w)));
		assertEquals(2, rowViews(w).size());
	}

	/**
	 * Depth-first search returning the first view of the type, or null.
	 */
	private static View find(View v, Class<?> type) {
		if (type.isInstance(v)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
