/*
 * Part of the stand-in for the chat server (see ChatServer): what it holds, in memory. Users,
 * their names and types (0 teacher, 1 student), the rooms (one per class unless the class says
 * chatroom false, with the class's head teacher, teachers and students) and the friends come
 * from the school server's seed file; accounts, other roster changes, offline messages, room
 * history and logout times come from what the clients do.
 */
package stubs.chat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class ChatStore {

	static class User {
		final String uid;
		String name;
		/** 0 teacher, 1 student or other: the vCard's type field. */
		int type = 1;
		/** Set by in-band registration; null until then. */
		String password;

		User(String uid) {
			this.uid = uid;
			this.name = uid;
		}
	}

	static class Room {
		final String id;
		String name;
		/** User ids allowed in the room. */
		final Set<String> members = new LinkedHashSet<String>();
		/** Who is in the room now: nickname to session. */
		final Map<String, ChatSession> occupants = new LinkedHashMap<String, ChatSession>();
		final List<Stanza> history = new ArrayList<Stanza>();

		Room(String id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	/** A roster entry: subscription is none, to, from or both; ask marks a request not yet answered. */
	static class Item {
		String name;
		List<String> groups = new ArrayList<String>();
		String subscription = "none";
		boolean ask;
	}

	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, Room> rooms = new LinkedHashMap<String, Room>();
	private final Map<String, Map<String, Item>> rosters = new HashMap<String, Map<String, Item>>();
	private final Map<String, List<Stanza>> offline = new HashMap<String, List<Stanza>>();
	private final Map<String, List<Stanza>> pending = new HashMap<String, List<Stanza>>();
	/** When each user's last session ended (epoch ms). */
	final Map<String, Long> logout = new HashMap<String, Long>();
	/** Server time of recent messages by id, for the time of their receipts. */
	final Map<String, Long> stamps = new LinkedHashMap<String, Long>() {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Long> eldest) {
			return size() > 1000;
		}
	};

	/** Reads users, classes, teachings and friends from the school server's seed. */
	ChatStore(File seed) throws IOException, JSONException {
		JSONObject db = new JSONObject(new String(Files.readAllBytes(seed.toPath()), "UTF-8"));
		JSONArray list = db.optJSONArray("users");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject o = list.getJSONObject(i);
			User u = user(o.getString("uid"), true);
			u.name = o.optString("name", u.uid);
			u.type = o.optInt("type", 1) == 0 ? 0 : 1;
		}
		list = db.optJSONArray("classes");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject o = list.getJSONObject(i);
			if (!o.optBoolean("chatroom", true)) {
				continue; // no room yet: the first member's app asks for it (create-room IQ)
			}
			Room r = room(o.getString("id"), o.optString("name", o.getString("id")));
			if (o.has("head")) {
				r.members.add(id(o.getString("head")));
			}
		}
		list = db.optJSONArray("teachings");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject o = list.getJSONObject(i);
			if (rooms.containsKey(o.optString("cid"))) {
				rooms.get(o.getString("cid")).members.add(id(o.getString("uid")));
			}
		}
		list = db.optJSONArray("users");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject o = list.getJSONObject(i);
			if (rooms.containsKey(o.optString("cid"))) {
				rooms.get(o.getString("cid")).members.add(id(o.getString("uid")));
			}
		}
		list = db.optJSONArray("friends");
		for (int i = 0; list != null && i < list.length(); i++) {
			befriend(list.getJSONArray(i).getString(0), list.getJSONArray(i).getString(1));
			befriend(list.getJSONArray(i).getString(1), list.getJSONArray(i).getString(0));
		}
	}

	/** Puts the other user in the user's roster as a contact of both ways. */
	private void befriend(String uid, String other) {
		Item it = item(id(uid), id(other) + "@" + ChatServer.DOMAIN, true);
		it.name = user(other, true).name;
		it.groups.add("我的好友");
		it.subscription = "both";
	}

	static String id(String uid) {
		return uid.toLowerCase(Locale.US);
	}

	User user(String uid, boolean create) {
		User u = users.get(id(uid));
		if (u == null && create) {
			u = new User(id(uid));
			users.put(u.uid, u);
		}
		return u;
	}

	/** The room with this id, made with this name if there is none. */
	Room room(String id, String name) {
		Room r = rooms.get(id);
		if (r == null) {
			r = new Room(id, name);
			rooms.put(id, r);
		}
		return r;
	}

	List<Room> roomsOf(String uid) {
		List<Room> list = new ArrayList<Room>();
		for (Room r : rooms.values()) {
			if (r.members.contains(uid)) {
				list.add(r);
			}
		}
		return list;
	}

	/** A user's roster: contact's bare JID to entry. */
	Map<String, Item> roster(String uid) {
		Map<String, Item> r = rosters.get(uid);
		if (r == null) {
			r = new LinkedHashMap<String, Item>();
			rosters.put(uid, r);
		}
		return r;
	}

	Item item(String uid, String jid, boolean create) {
		Item it = roster(uid).get(jid);
		if (it == null && create) {
			it = new Item();
			roster(uid).put(jid, it);
		}
		return it;
	}

	/** Messages kept for a user who was away. */
	List<Stanza> offline(String uid) {
		return list(offline, uid);
	}

	/** Subscription presences kept for a user who was away. */
	List<Stanza> pending(String uid) {
		return list(pending, uid);
	}

	private static List<Stanza> list(Map<String, List<Stanza>> map, String uid) {
		List<Stanza> l = map.get(uid);
		if (l == null) {
			l = new ArrayList<Stanza>();
			map.put(uid, l);
		}
		return l;
	}

	/** Adds to a list that keeps only its newest max entries. */
	static void keep(List<Stanza> list, Stanza s, int max) {
		list.add(s);
		while (list.size() > max) {
			list.remove(0);
		}
	}
}
