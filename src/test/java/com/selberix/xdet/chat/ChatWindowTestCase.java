package com.selberix.xdet.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selberix.chat.activity.ChatWindowActivity;
import com.selberix.chat.entity.Friends;
import com.selberix.chat.network.utils.FileServerManager;
import com.selberix.xdet.GlobalParameters;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.MainActivity;

/**
 * Shared steps of the chat window tests: the window opened from the chat tab as a user opens it,
 * what its rows show, the list dialogs it pops up, the other person's messages and uploads.
 */
public abstract class ChatWindowTestCase extends ChatTestCase {
	/** The room of zhangxiaoming's class, and the class teacher lixiuying. */
	static final String ROOM = "c1@conference.127.0.0.1", TEACHER_ID = "1000010001";

	private final List<String> people = new ArrayList<String>();

	@Override
	protected XMPPConnection peer(String uid) throws XMPPException {
		people.add(uid);
		return super.peer(uid);
	}

	/**
	 * Cuts the other people's connections on the server before they log out: Smack 3.2.1's
	 * disconnect can wait forever on a reader the server doesn't close.
	 */
	@After
	public void cutPeople() {
		for (String uid : people) {
			chat.drop(uid);
		}
	}

	/** Opens the chat with the named contact of the 好友 page, once the roster has come. */
	protected ChatWindowActivity chatWith(MainActivity main, String name) throws Exception {
		int[] at = new int[1];
		await(10, () -> (at[0] = contact(page(main, 1, R.id.rosterlistView), name)) >= 0);
		page(main, 1, R.id.rosterlistView).performItemClick(null, at[0], 0);
		return window(nextStarted());
	}

	/** The position of a contact in the list, -1 if it isn't there. */
	private static int contact(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((Friends) list.getAdapter().getItem(i)).getName())) {
				return i;
			}
		}
		return -1;
	}

	/** Opens the class room's chat from the 群组 page. */
	protected ChatWindowActivity roomChat(MainActivity main) throws Exception {
		page(main, 2, R.id.listView1).performItemClick(null, 0, 0);
		return window(nextStarted());
	}

	protected ChatWindowActivity window(Intent intent) {
		return start(ChatWindowActivity.class, intent);
	}

	/** The window's rows, each as a view the adapter binds now. */
	protected static List<View> rowViews(ChatWindowActivity w) {
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) w.findViewById(R.id.message_info_list);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	/** The text of a view of a row; the last row for -1. */
	protected static String text(ChatWindowActivity w, int row, int view) {
		List<View> rows = rowViews(w);
		return ((TextView) rows.get(row < 0 ? rows.size() + row : row).findViewById(view)).getText().toString();
	}

	/** Taps a row's bubble, as a user taps a message. */
	protected static void tap(ChatWindowActivity w, int row) {
		List<View> rows = rowViews(w);
		rows.get(row < 0 ? rows.size() + row : row).findViewById(R.id.layout_bubble).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Checks the title of the list dialog shown last and picks one of its items. */
	protected static void choose(String title, int item) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(title, ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
		((ListView) dialog.findViewById(R.id.show_items_list)).performItemClick(null, item, item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the message bar (AppMsg) an activity shows, or null. */
	protected static String bar(android.app.Activity a) {
		ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
		View last = content.getChildAt(content.getChildCount() - 1);
		return last instanceof TextView ? ((TextView) last).getText().toString() : null;
	}

	/** Collects the messages that reach a peer. */
	protected static PacketCollector inbox(XMPPConnection peer) {
		return peer.createPacketCollector(new PacketTypeFilter(Message.class));
	}

	/** The next message a peer gets, waited for while the app runs. */
	protected Message next(PacketCollector inbox) throws Exception {
		Message[] m = new Message[1];
		await(10, () -> (m[0] = (Message) inbox.pollResult()) != null);
		return m[0];
	}

	/** A one-to-one message from a peer in the app's body format; returns its id. */
	protected static String say(XMPPConnection peer, String to, String body) {
		Message m = new Message(to, Message.Type.chat);
		m.setBody(body);
		peer.sendPacket(m);
		return m.getPacketID();
	}

	/** The receipt the other person's app sends for a message it got. */
	protected static void receipt(XMPPConnection peer, final Message got) {
		Message m = new Message(got.getFrom(), Message.Type.chat);
		m.setPacketID("reply");
		m.addExtension(new DefaultPacketExtension("reply", "selberix:xmpp:reply") {
			@Override
			public String toXML() {
				return "<reply xmlns=\"selberix:xmpp:reply\" id=\"" + got.getPacketID() + "\"/>";
			}
		});
		peer.sendPacket(m);
	}

	/** Uploads a file to the file store the way the other person's app does; returns its id. */
	protected String upload(File file) throws Exception {
		String[] id = new String[1];
		FileServerManager.uploadFile(app(), file.getPath(), (status, response) -> id[0] = String.valueOf(response));
		await(10, () -> id[0] != null);
		return id[0];
	}

	/** What the file store holds under an id. */
	protected static byte[] stored(String id) throws Exception {
		try (InputStream in = new URL(GlobalParameters.getInstance().getFileURL() + "/CloudFS/Read/" + id).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				out.write(b, 0, n);
			}
			return out.toByteArray();
		}
	}
}
