package com.selberix.xdet.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.junit.After;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selberix.common.utils.MD5;
import com.selberix.xdet.AppTestCase;
import com.selberix.xdet.R;
import com.selberix.xdet.activity.MainActivity;

/**
 * Shared set-up of the chat tests: longer waits (each chat login waits 5 s for offline messages),
 * other people as Smack clients set up as the app sets up its own, and the chat tab's lists.
 */
public abstract class ChatTestCase extends AppTestCase {
	/** zhangxiaoming (STUDENT) and liuyang, a classmate and seeded friend. */
	static final String ME = "2025010101@127.0.0.1", LIUYANG = "2025010102@127.0.0.1";

	private final List<XMPPConnection> peers = new ArrayList<XMPPConnection>();

	@After
	public void endPeers() {
		endChat();
		for (XMPPConnection c : peers) {
			c.disconnect();
		}
	}

	/** Runs the main looper until the condition holds, for up to the given seconds. */
	protected void await(int seconds, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	protected boolean sent(String action) {
		for (Intent i : shadowOf(app()).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	/** Logs in and waits until the chat session is up and the user is online. */
	protected MainActivity loginChat(String account) throws Exception {
		MainActivity main = login(account);
		await(30, () -> sent("com.selberix.xdet.LOGIN_SUCCESS"));
		return main;
	}

	/** A connection to the chat server with the app's settings. */
	protected XMPPConnection connect() throws XMPPException {
		String[] hostPort = chat.getHostPort().split(":");
		ConnectionConfiguration config = new ConnectionConfiguration(hostPort[0], Integer.parseInt(hostPort[1]));
		config.setSASLAuthenticationEnabled(false);
		config.setSecurityMode(SecurityMode.disabled);
		XMPPConnection c = new XMPPConnection(config);
		c.connect();
		peers.add(c);
		return c;
	}

	/** Another person: a Smack client logged in (registered first) as the user, on the resource the app uses. */
	protected XMPPConnection peer(String uid) throws XMPPException {
		XMPPConnection c = connect();
		try {
			c.getAccountManager().createAccount(uid, password(uid));
		} catch (XMPPException e) {
			// registered before
		}
		c.login(uid, password(uid), "Mobile");
		return c;
	}

	/** The chat password the app uses for a user id. */
	static String password(String uid) {
		return MD5.Md5(uid.substring(2, 8));
	}

	/** Opens a page of the chat tab (0 消息, 1 好友, 2 群组) as a user does and returns its list. */
	protected ListView page(MainActivity main, int page, int list) {
		click(main, R.id.radio1);
		((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(page).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) main.findViewById(list);
	}

	/** The texts of the given views of each row of a list, joined by '|'. */
	protected static List<String> rows(ListView list, int... views) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			StringBuilder s = new StringBuilder();
			for (int v : views) {
				s.append(s.length() == 0 ? "" : "|").append(((TextView) row.findViewById(v)).getText());
			}
			rows.add(s.toString());
		}
		return rows;
	}
}
