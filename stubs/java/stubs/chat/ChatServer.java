/*
 * Stand-in for the chat server, which no registry serves (Smack 3's jabber:iq:auth login and the
 * app's own IQs are not in Apache Vysper): a small XMPP server on 127.0.0.1 with the domain
 * 127.0.0.1 that the app's addresses carry. It serves what the app calls: the stream without TLS,
 * in-band registration and the jabber:iq:auth login (ChatSession), roster and subscriptions with
 * the requester's name on subscribe presences, presence, one-to-one and room messages stamped
 * with the server time, receipts, offline messages (XEP-0013), vCards with the type field, ping,
 * and the app's room list, create-room and room-member IQs. Users and class rooms come from the
 * school server's seed file (ChatStore). Test scope only.
 */
package stubs.chat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ChatServer {
	/** The XMPP domain of users; rooms live on ROOMS. */
	public static final String DOMAIN = "127.0.0.1";
	public static final String ROOMS = "conference." + DOMAIN;
	static final String CLIENT = "jabber:client";
	static final String TIME = "chat:server:time";
	static final String REPLY = "selberix:xmpp:reply";
	static final String OFFLINE = "http://jabber.org/protocol/offline";
	static final String MUC_USER = "http://jabber.org/protocol/muc#user";

	final ChatStore store;
	private final ServerSocket listener;
	private final List<ChatSession> sessions = new ArrayList<ChatSession>();
	private final ScheduledExecutorService later;
	private int seq;
	private long last;

	private ChatServer(File seed, int port) throws IOException {
		try {
			store = new ChatStore(seed);
		} catch (JSONException e) {
			throw new IOException("bad seed " + seed, e);
		}
		listener = new ServerSocket(port, 50, InetAddress.getByName(DOMAIN));
		later = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "chat-server-history");
				t.setDaemon(true);
				return t;
			}
		});
	}

	/** Starts a server on 127.0.0.1 and a free port, with the users and classes of the school seed. */
	public static ChatServer start(File seed) throws IOException {
		return start(seed, 0);
	}

	/** As {@link #start(File)}, on the given port (0 = a free one). */
	public static ChatServer start(File seed, int port) throws IOException {
		final ChatServer s = new ChatServer(seed, port);
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				s.accept();
			}
		}, "chat-server");
		t.setDaemon(true);
		t.start();
		return s;
	}

	public int getPort() {
		return listener.getLocalPort();
	}

	/** host:port, as the school detail's openfire field names the server. */
	public String getHostPort() {
		return DOMAIN + ":" + getPort();
	}

	public void stop() {
		try {
			listener.close();
		} catch (IOException e) {
			// already closed
		}
		later.shutdownNow();
		List<ChatSession> all;
		synchronized (this) {
			all = new ArrayList<ChatSession>(sessions);
		}
		for (ChatSession s : all) {
			s.close();
		}
	}

	/**
	 * Sends a chat message as another account, e.g. a push account such as 40001001@127.0.0.1:
	 * stamped with the server time and delivered, or kept offline. Without a resource the sender
	 * gets the resource "push" (the app cuts offline senders at '/').
	 */
	public synchronized void sendAs(String fromJid, String toJid, String body) {
		Stanza m = new Stanza("message", CLIENT).set("type", "chat").set("id", "push" + (++seq)).set("to", toJid);
		m.add("body", null).text(body);
		chat(fromJid.indexOf('/') < 0 ? fromJid + "/push" : fromJid, m);
	}

	/** Whether the user has a session that sent its available presence: messages reach it live. */
	public synchronized boolean isAvailable(String uid) {
		return !sessions(ChatStore.id(uid), true).isEmpty();
	}

	/** Cuts the user's connections without a word, as a lost network does; the rest is kept. */
	public synchronized void drop(String uid) {
		for (ChatSession s : sessions(ChatStore.id(uid), false)) {
			s.close();
		}
	}

	private void accept() {
		while (!listener.isClosed()) {
			try {
				Socket socket = listener.accept();
				Thread t = new Thread(new ChatSession(this, socket, "c" + (++seq)), "chat-session");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed by stop(), or one failed connection
			}
		}
	}

	// ---- sessions

	/** Logs a session in; an older session of the same user and resource gets a conflict. */
	synchronized void bind(ChatSession s, String user, String resource) {
		for (ChatSession o : new ArrayList<ChatSession>(sessions)) {
			if (o.user.equals(user) && o.resource.equals(resource)) {
				o.conflict();
			}
		}
		s.user = user;
		s.resource = resource;
		sessions.add(s);
	}

	synchronized void closed(ChatSession s) {
		if (s.closed) {
			return;
		}
		s.closed = true;
		if (!sessions.remove(s)) {
			return;
		}
		for (ChatStore.Room r : store.rooms.values()) {
			for (Map.Entry<String, ChatSession> o : new ArrayList<Map.Entry<String, ChatSession>>(r.occupants.entrySet())) {
				if (o.getValue() == s) {
					leave(r, o.getKey());
				}
			}
		}
		if (s.available) {
			s.available = false;
			broadcast(s, new Stanza("presence", CLIENT).set("type", "unavailable").set("from", s.jid()));
		}
		store.logout.put(s.user, now());
	}

	private List<ChatSession> sessions(String user, boolean availableOnly) {
		List<ChatSession> list = new ArrayList<ChatSession>();
		for (ChatSession s : sessions) {
			if (s.user.equals(user) && (s.available || !availableOnly)) {
				list.add(s);
			}
		}
		return list;
	}

	/** Sends to the user's available sessions, the one with this resource alone if it is there. */
	private boolean deliver(String user, String resource, Stanza st) {
		List<ChatSession> list = sessions(user, true);
		for (ChatSession s : list) {
			if (s.resource.equals(resource)) {
				s.send(st.copy().set("to", s.jid()));
				return true;
			}
		}
		for (ChatSession s : list) {
			s.send(st.copy().set("to", s.jid()));
		}
		return !list.isEmpty();
	}

	// ---- IQs

	void iq(ChatSession s, Stanza iq, Stanza q) {
		String type = iq.attr("type");
		if (!"get".equals(type) && !"set".equals(type)) {
			return; // results of roster pushes and the like
		}
		String ns = q == null ? "" : q.ns;
		if (ns.equals("jabber:iq:roster")) {
			roster(s, iq, q);
		} else if (ns.equals("vcard-temp") && type.equals("get")) {
			vcard(s, iq);
		} else if (ns.equals("urn:xmpp:ping")) {
			s.send(ChatSession.result(iq));
		} else if (ns.equals(OFFLINE)) {
			offline(s, iq, q);
		} else if (ns.equals("xdet:load:user:muc")) {
			s.send(roomList(s.user, iq, true));
		} else if (ns.equals("xdet:create:room")) {
			createRoom(s, iq, q);
		} else if (ns.equals("com:selberix:load:room:member")) {
			members(s, iq, q);
		} else {
			s.send(ChatSession.error(iq, "503", "cancel", "service-unavailable"));
		}
	}

	private void roster(ChatSession s, Stanza iq, Stanza q) {
		Stanza r = ChatSession.result(iq);
		if ("get".equals(iq.attr("type"))) {
			Stanza list = r.add("query", "jabber:iq:roster");
			for (Map.Entry<String, ChatStore.Item> e : store.roster(s.user).entrySet()) {
				list.add(item(e.getKey(), e.getValue()));
			}
			s.send(r);
			return;
		}
		Stanza item = q.child("item", null);
		String jid = item == null || item.attr("jid") == null ? null : bare(item.attr("jid"));
		if (jid == null) {
			s.send(ChatSession.error(iq, "400", "modify", "bad-request"));
			return;
		}
		if ("remove".equals(item.attr("subscription"))) {
			ChatStore.Item it = store.item(s.user, jid, false);
			if (it != null && has(it.subscription, "to")) {
				subscription(s.user, user(jid), "unsubscribe");
			}
			if (it != null && has(it.subscription, "from")) {
				subscription(s.user, user(jid), "unsubscribed");
			}
			store.roster(s.user).remove(jid);
			push(s.user, jid, null);
		} else {
			ChatStore.Item it = store.item(s.user, jid, true);
			it.name = item.attr("name");
			it.groups.clear();
			for (Stanza g : item.elements("group")) {
				it.groups.add(g.text());
			}
			push(s.user, jid, it);
		}
		s.send(r);
	}

	private static Stanza item(String jid, ChatStore.Item it) {
		Stanza x = new Stanza("item", "jabber:iq:roster").set("jid", jid);
		if (it == null) {
			return x.set("subscription", "remove");
		}
		x.set("name", it.name).set("subscription", it.subscription).set("ask", it.ask ? "subscribe" : null);
		for (String g : it.groups) {
			x.add("group", null).text(g);
		}
		return x;
	}

	/** A roster push of one entry (null: removed) to all the user's sessions. */
	private void push(String user, String jid, ChatStore.Item it) {
		for (ChatSession s : sessions(user, false)) {
			Stanza iq = new Stanza("iq", CLIENT).set("type", "set").set("id", "push" + (++seq)).set("to", s.jid());
			iq.add("query", "jabber:iq:roster").add(item(jid, it));
			s.send(iq);
		}
	}

	/** A vCard made from the seed: the name, and the type field the app reads (0 teacher, 1 student). */
	private void vcard(ChatSession s, Stanza iq) {
		String to = iq.attr("to");
		ChatStore.User u = to == null ? store.user(s.user, false)
				: DOMAIN.equals(domain(to)) ? store.user(user(to), false) : null;
		if (u == null) {
			s.send(ChatSession.error(iq, "404", "cancel", "item-not-found"));
			return;
		}
		Stanza r = ChatSession.result(iq);
		Stanza v = r.add("vCard", "vcard-temp");
		v.add("FN", null).text(u.name);
		v.add("NICKNAME", null).text(u.name);
		v.add("type", null).text(String.valueOf(u.type));
		s.send(r);
	}

	/** XEP-0013: fetch sends the kept messages, purge drops those fetched. */
	private void offline(ChatSession s, Stanza iq, Stanza q) {
		List<Stanza> kept = store.offline(s.user);
		if (q.child("fetch", null) != null) {
			for (Stanza m : kept) {
				Stanza c = m.copy().set("to", s.jid());
				c.add("offline", OFFLINE).add("item", null).set("node", m.child("time", TIME).attr("value"));
				s.send(c);
				s.fetched.add(m);
			}
		}
		if (q.child("purge", null) != null) {
			kept.removeAll(s.fetched);
			s.fetched.clear();
		}
		s.send(ChatSession.result(iq));
	}

	/**
	 * The user's rooms in xdet:muc:info, with the end of the user's last session as time (0 if
	 * none); a user without rooms is told "none", which makes the app ask to create them.
	 */
	private Stanza roomList(String user, Stanza iq, boolean noneIfEmpty) {
		Stanza r = iq == null ? new Stanza("iq", CLIENT).set("type", "result").set("id", "rooms" + (++seq))
				: ChatSession.result(iq);
		List<ChatStore.Room> rooms = store.roomsOf(user);
		if (rooms.isEmpty() && noneIfEmpty) {
			r.add("create", "com:selberix:create:room").add("result", null).text("none");
			return r;
		}
		Stanza q = r.add("query", "xdet:muc:info");
		for (ChatStore.Room room : rooms) {
			q.add("room", null).set("account", user).set("roomname", room.name).text(room.id + "@" + ROOMS);
		}
		Long t = store.logout.get(user);
		q.add("time", null).text(String.valueOf(t == null ? 0 : t));
		return r;
	}

	/**
	 * Makes a room for each class of cinfo ([{cid, cname}]) if there is none, with the asking user
	 * and the teachers of tinfo ([{tid, tname}]) as members; answers done, then sends the room list.
	 */
	private void createRoom(ChatSession s, Stanza iq, Stanza q) {
		JSONArray classes = json(q.childText("cinfo"));
		JSONArray teachers = json(q.childText("tinfo"));
		for (int i = 0; i < classes.length(); i++) {
			JSONObject c = classes.optJSONObject(i);
			if (c == null || c.optString("cid").length() == 0) {
				continue;
			}
			ChatStore.Room room = store.room(c.optString("cid"), c.optString("cname", c.optString("cid")));
			room.members.add(s.user);
			for (int j = 0; j < teachers.length(); j++) {
				JSONObject t = teachers.optJSONObject(j);
				if (t != null && t.optString("tid").length() > 0) {
					room.members.add(ChatStore.id(t.optString("tid")));
				}
			}
		}
		Stanza r = ChatSession.result(iq);
		r.add("create", "com:selberix:create:room").add("result", null).text("done");
		s.send(r);
		s.send(roomList(s.user, null, false));
	}

	private static JSONArray json(String text) {
		try {
			return new JSONArray(text);
		} catch (Exception e) {
			return new JSONArray();
		}
	}

	private void members(ChatSession s, Stanza iq, Stanza q) {
		String jid = q.childText("room");
		ChatStore.Room room = jid == null ? null : store.rooms.get(node(jid));
		Stanza r = ChatSession.result(iq);
		Stanza load = r.add("load", "com:selberix:load:room:member");
		for (String m : room == null ? new ArrayList<String>() : room.members) {
			ChatStore.User u = store.user(m, false);
			load.add("jid", null).set("name", u == null ? m : u.name).text(m + "@" + DOMAIN);
		}
		s.send(r);
	}

	// ---- messages

	void message(ChatSession s, Stanza m) {
		String to = m.attr("to");
		if (to == null) {
			return;
		}
		if (ROOMS.equals(domain(to))) {
			groupchat(s, m);
		} else {
			chat(s.jid(), m);
		}
	}

	/**
	 * A one-to-one message (type chat) to a user: stamped with the server time (a receipt with the
	 * time of the message it answers), delivered or kept offline. For a message kept offline the
	 * server sends the sender the receipt itself. Messages to others (push accounts) are dropped.
	 */
	private void chat(String from, Stanza m) {
		String to = m.attr("to");
		String user = user(to);
		if (!DOMAIN.equals(domain(to)) || store.user(user, false) == null || !"chat".equals(m.attr("type"))) {
			return;
		}
		boolean receipt = "reply".equalsIgnoreCase(m.attr("id"));
		Stanza reply = m.child("reply", REPLY);
		Long t = receipt && reply != null ? store.stamps.get(reply.attr("id")) : null;
		if (t == null) {
			t = now();
		}
		m.set("from", from);
		m.remove("time", TIME);
		m.add("time", TIME).set("value", String.valueOf(t));
		if (!receipt && m.attr("id") != null) {
			store.stamps.put(m.attr("id"), t);
		}
		if (deliver(user, resource(to), m)) {
			return;
		}
		ChatStore.keep(store.offline(user), delayed(m, t), 500);
		String sender = user(from);
		if (!receipt && m.child("body", null) != null && m.attr("id") != null && store.user(sender, false) != null) {
			Stanza back = new Stanza("message", CLIENT).set("id", "reply").set("type", "chat").set("from", bare(to));
			back.add("reply", REPLY).set("id", m.attr("id"));
			back.add("time", TIME).set("value", String.valueOf(t));
			deliver(sender, resource(from), back);
		}
	}

	/** A room message from a member: stamped, kept in the room's history and sent to all in the room. */
	private void groupchat(ChatSession s, Stanza m) {
		ChatStore.Room room = store.rooms.get(node(m.attr("to")));
		if (room == null || !"groupchat".equals(m.attr("type"))) {
			return;
		}
		String nick = null;
		for (Map.Entry<String, ChatSession> o : room.occupants.entrySet()) {
			if (o.getValue() == s) {
				nick = o.getKey();
			}
		}
		if (nick == null && !room.members.contains(s.user)) {
			return;
		}
		long t = now();
		m.set("from", room.id + "@" + ROOMS + "/" + (nick == null ? s.jid() : nick)).set("to", null);
		m.remove("time", TIME);
		m.add("time", TIME).set("value", String.valueOf(t));
		if (m.attr("id") != null) {
			store.stamps.put(m.attr("id"), t);
		}
		ChatStore.keep(room.history, m.copy(), 100);
		for (ChatSession o : room.occupants.values()) {
			o.send(m.copy().set("to", o.jid()));
		}
		if (m.attr("id") != null) { // the sender's receipt: a chat message from the room with the message's time
			Stanza back = new Stanza("message", CLIENT).set("id", "reply").set("type", "chat")
					.set("from", room.id + "@" + ROOMS).set("to", s.jid());
			back.add("reply", REPLY).set("id", m.attr("id"));
			back.add("time", TIME).set("value", String.valueOf(t));
			s.send(back);
		}
	}

	// ---- presence

	void presence(ChatSession s, Stanza p) {
		String to = p.attr("to");
		String type = p.attr("type");
		if (to != null && ROOMS.equals(domain(to))) {
			roomPresence(s, p);
		} else if (to != null) {
			if ("subscribe".equals(type) || "subscribed".equals(type) || "unsubscribe".equals(type)
					|| "unsubscribed".equals(type)) {
				subscription(s.user, user(to), type);
			}
		} else if (type == null || "unavailable".equals(type)) {
			boolean initial = type == null && !s.available;
			p.set("from", s.jid());
			s.available = type == null;
			s.presence = type == null ? p : null;
			broadcast(s, p);
			if (initial) {
				for (Map.Entry<String, ChatStore.Item> e : store.roster(s.user).entrySet()) {
					if (has(e.getValue().subscription, "to")) {
						for (ChatSession c : sessions(user(e.getKey()), true)) {
							s.send(c.presence.copy().set("to", s.jid()));
						}
					}
				}
				for (Stanza st : store.pending(s.user)) {
					s.send(st.copy().set("to", s.jid()));
				}
				store.pending(s.user).clear();
				for (Iterator<Stanza> it = store.offline(s.user).iterator(); it.hasNext();) {
					Stanza m = it.next();
					if (!s.fetched.contains(m)) {
						s.send(m.copy().set("to", s.jid()));
						it.remove();
					}
				}
			}
		}
	}

	/** Sends a session's presence to the contacts who are subscribed to its user. */
	private void broadcast(ChatSession s, Stanza p) {
		for (Map.Entry<String, ChatStore.Item> e : store.roster(s.user).entrySet()) {
			if (has(e.getValue().subscription, "from")) {
				deliver(user(e.getKey()), null, p);
			}
		}
	}

	/**
	 * A subscription presence from one user to another: both rosters change as RFC 6121 says and
	 * are pushed, and the presence reaches the other user now or at the next login. A subscribe
	 * carries the requester's name in user:nickname:name, which the app reads.
	 */
	private void subscription(String from, String to, String type) {
		if (store.user(to, false) == null) {
			return;
		}
		String fromJid = from + "@" + DOMAIN;
		String toJid = to + "@" + DOMAIN;
		ChatStore.Item mine = store.item(from, toJid, type.equals("subscribe") || type.equals("subscribed"));
		ChatStore.Item theirs = store.item(to, fromJid, false);
		Stanza p = new Stanza("presence", CLIENT).set("type", type).set("from", fromJid);
		if (type.equals("subscribe")) {
			if (theirs != null && has(theirs.subscription, "from")) {
				subscription(to, from, "subscribed");
				return;
			}
			if (!has(mine.subscription, "to") && !mine.ask) {
				mine.ask = true;
				push(from, toJid, mine);
			}
			p.add("name", "user:nickname:name").set("value", store.user(from, true).name);
		} else if (type.equals("subscribed")) {
			mine.subscription = join(mine.subscription, "from");
			push(from, toJid, mine);
			if (theirs != null) {
				theirs.ask = false;
				theirs.subscription = join(theirs.subscription, "to");
				push(to, fromJid, theirs);
			}
		} else {
			boolean cancel = type.equals("unsubscribed");
			if (mine != null) {
				mine.subscription = drop(mine.subscription, cancel ? "from" : "to");
				mine.ask = cancel && mine.ask;
				push(from, toJid, mine);
			}
			if (theirs != null) {
				theirs.subscription = drop(theirs.subscription, cancel ? "to" : "from");
				theirs.ask = !cancel && theirs.ask;
				push(to, fromJid, theirs);
			}
		}
		for (Iterator<Stanza> it = store.pending(to).iterator(); it.hasNext();) {
			if (fromJid.equals(it.next().attr("from"))) {
				it.remove(); // an older subscription presence between the two is outdated now
			}
		}
		for (Iterator<Stanza> it = store.pending(from).iterator(); it.hasNext();) {
			if (toJid.equals(it.next().attr("from")) && !type.equals("subscribe")) {
				it.remove(); // the request this answers
			}
		}
		if (!deliver(to, null, p)) {
			store.pending(to).add(p);
		}
		for (ChatSession c : sessions(from, true)) {
			Stanza state = type.equals("subscribed") ? c.presence.copy()
					: new Stanza("presence", CLIENT).set("type", "unavailable").set("from", c.jid());
			if (!type.equals("subscribe")) {
				deliver(to, null, state);
			}
		}
	}

	private static boolean has(String subscription, String way) {
		return subscription.equals(way) || subscription.equals("both");
	}

	private static String join(String subscription, String way) {
		return has(subscription, way) ? subscription : subscription.equals("none") ? way : "both";
	}

	private static String drop(String subscription, String way) {
		return subscription.equals("both") ? (way.equals("to") ? "from" : "to")
				: subscription.equals(way) ? "none" : subscription;
	}

	// ---- rooms

	/** Joins (nickname = the resource of the room address, the app's full JID) or leaves a room. */
	private void roomPresence(ChatSession s, Stanza p) {
		String to = p.attr("to");
		ChatStore.Room room = store.rooms.get(node(to));
		String nick = resource(to);
		if ("unavailable".equals(p.attr("type"))) {
			if (room != null && room.occupants.get(nick) == s) {
				leave(room, nick);
			}
			return;
		}
		if (p.attr("type") != null) {
			return;
		}
		String error = room == null ? "404 cancel item-not-found"
				: nick == null || nick.length() == 0 ? "400 modify jid-malformed"
				: !room.members.contains(s.user) ? "407 auth registration-required"
				: room.occupants.get(nick) != null && room.occupants.get(nick) != s ? "409 cancel conflict" : null;
		if (error != null) {
			String[] e = error.split(" ");
			s.send(ChatSession.error(p, e[0], e[1], e[2]).set("to", s.jid()));
			return;
		}
		boolean first = room.occupants.get(nick) == null;
		room.occupants.put(nick, s);
		if (first) {
			for (Map.Entry<String, ChatSession> o : room.occupants.entrySet()) {
				if (o.getValue() != s) {
					s.send(occupant(room, o.getKey(), o.getValue(), false, s));
				}
			}
		}
		for (ChatSession o : room.occupants.values()) {
			o.send(occupant(room, nick, s, false, o));
		}
		if (first) {
			history(s, room, p.child("x", "http://jabber.org/protocol/muc"));
		}
	}

	private void leave(ChatStore.Room room, String nick) {
		ChatSession s = room.occupants.get(nick);
		for (ChatSession o : room.occupants.values()) {
			o.send(occupant(room, nick, s, true, o));
		}
		room.occupants.remove(nick);
	}

	private static Stanza occupant(ChatStore.Room room, String nick, ChatSession who, boolean gone, ChatSession to) {
		Stanza p = new Stanza("presence", CLIENT).set("from", room.id + "@" + ROOMS + "/" + nick)
				.set("to", to.jid()).set("type", gone ? "unavailable" : null);
		Stanza x = p.add("x", MUC_USER);
		x.add("item", null).set("affiliation", "member").set("role", gone ? "none" : "participant").set("jid", who.jid());
		if (who == to) {
			x.add("status", null).set("code", "110");
		}
		return p;
	}

	/**
	 * Sends the room's history as the join asks (maxchars 0: none; since, seconds, maxstanzas),
	 * delayed messages with their server time. They go a moment after the join, once the app
	 * has put its listener on the room.
	 */
	private void history(final ChatSession s, ChatStore.Room room, Stanza x) {
		Stanza h = x == null ? null : x.child("history", null);
		long since = h == null ? 0 : h.attr("since") != null ? parse(h.attr("since"))
				: h.attr("seconds") != null ? now() - 1000L * Integer.parseInt(h.attr("seconds")) : 0;
		int max = h == null || h.attr("maxstanzas") == null ? room.history.size() : Integer.parseInt(h.attr("maxstanzas"));
		if (h != null && "0".equals(h.attr("maxchars"))) {
			max = 0;
		}
		final List<Stanza> list = new ArrayList<Stanza>();
		for (Stanza m : room.history) {
			long t = Long.parseLong(m.child("time", TIME).attr("value"));
			if (t > since) {
				list.add(delayed(m, t).set("to", s.jid()));
			}
		}
		while (list.size() > max) {
			list.remove(0);
		}
		if (list.isEmpty()) {
			return;
		}
		later.schedule(new Runnable() {
			@Override
			public void run() {
				synchronized (ChatServer.this) {
					for (Stanza m : list) {
						if (!s.closed) {
							s.send(m);
						}
					}
				}
			}
		}, 300, TimeUnit.MILLISECONDS);
	}

	// ---- helpers

	/** The server time in ms, never the same twice. */
	private long now() {
		last = Math.max(System.currentTimeMillis(), last + 1);
		return last;
	}

	/** A copy with the legacy delay mark (jabber:x:delay) that the app looks for. */
	private static Stanza delayed(Stanza m, long t) {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd'T'HH:mm:ss", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		Stanza c = m.copy();
		c.add("x", "jabber:x:delay").set("from", DOMAIN).set("stamp", f.format(new Date(t)));
		return c;
	}

	/** An XEP-0082 time (with or without milliseconds) in ms; 0 if it is not one. */
	private static long parse(String since) {
		for (String pattern : new String[] { "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'" }) {
			SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
			f.setTimeZone(TimeZone.getTimeZone("UTC"));
			try {
				return f.parse(since).getTime();
			} catch (ParseException e) {
				// try the next form
			}
		}
		return 0;
	}

	static String bare(String jid) {
		int i = jid.indexOf('/');
		return i < 0 ? jid : jid.substring(0, i);
	}

	static String resource(String jid) {
		int i = jid.indexOf('/');
		return i < 0 ? null : jid.substring(i + 1);
	}

	static String node(String jid) {
		String b = bare(jid);
		return b.indexOf('@') < 0 ? "" : b.substring(0, b.indexOf('@'));
	}

	static String domain(String jid) {
		String b = bare(jid);
		return b.substring(b.indexOf('@') + 1);
	}

	/** The user id of a JID. */
	static String user(String jid) {
		return ChatStore.id(node(jid));
	}
}
