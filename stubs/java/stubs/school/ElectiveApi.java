/*
 * Part of the school platform stand-in (see SchoolServer): elective rounds of three kinds. In a
 * grab round (type 0) the student fills each free slot with a class of a course, first come first
 * served, within the seats of the class and of the course; in a score round (type 1) the student
 * spreads 100 points over a few classes; in a model round (type 2) the student picks subject
 * combinations. Status 0 = going, 1 = ended, 2 = not started (SelectiveCourse's numbers);
 * pstatus 1 = the student has submitted.
 */
package stubs.school;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ElectiveApi extends Api {

	ElectiveApi(SchoolServer server) {
		super(server);
	}

	@Override
	void register() {
		server.on("/api/student/elective/list", r -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject e : rows(arr("electives"))) {
				l.add(row("id", e.getString("id"), "name", e.getString("name"), "gid", e.getString("gid"), "enddate", e.getString("enddate"),
						"sdate", e.getString("sdate"), "type", e.getInt("type"), "status", e.getInt("status"),
						"pstatus", submitted(e.getString("id"), r.s("uid")) ? 1 : 0));
			}
			return list(l);
		});
		// the grab round's slots, each with the class the student holds there or id "0"
		server.on("/api/student/elective/schedule", r -> {
			JSONObject e = byId("electives", r.s("eid"));
			JSONArray slots = e == null ? null : e.optJSONArray("slots");
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (int i = 0; slots != null && i < slots.length(); i++) {
				JSONArray slot = slots.getJSONArray(i);
				JSONObject seat = row("id", "0", "name", "", "wid", slot.getString(0), "pid", slot.getString(1), "score", "0", "courseid", "0", "classid", "0");
				for (JSONObject c : mine(e, r.s("uid"))) {
					JSONObject k = byId(e, "classes", c.getString("class"));
					if (k != null && k.getJSONArray("slot").toString().equals(slot.toString())) {
						seat.put("id", c.getString("id")).put("name", courseName(e, k)).put("score", c.optString("score", "0"))
								.put("courseid", k.getString("course")).put("classid", k.getString("id"));
					}
				}
				l.add(seat);
			}
			return list(l);
		});
		server.on("/api/student/elective/course", r -> {
			JSONObject e = byId("electives", r.s("eid"));
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject k : e == null ? l : rows(e.optJSONArray("classes"))) {
				JSONArray slot = k.getJSONArray("slot");
				if (slot.getString(0).equals(r.s("wid")) && slot.getString(1).equals(r.s("pid"))) {
					l.add(row("id", k.getString("id"), "name", courseName(e, k), "teacher", k.getString("teacher"), "classcount", k.getInt("limit"),
							"selectcount", taken(e, "class", k.getString("id")), "cid", k.getString("course"),
							"schedule", new JSONArray().put(row("wid", slot.getString(0), "pid", slot.getString(1)))));
				}
			}
			return list(l);
		});
		server.on("/api/student/elective/post", r -> {
			JSONObject e = byId("electives", r.s("eid"));
			JSONObject k = e == null ? null : byId(e, "classes", r.s("cid"));
			if (k == null || e.getInt("status") != 0) {
				return fail(0);
			}
			for (JSONObject c : mine(e, r.s("uid"))) {
				JSONObject held = byId(e, "classes", c.getString("class"));
				if (held == null || held.getString("course").equals(k.getString("course"))
						|| held.getJSONArray("slot").toString().equals(k.getJSONArray("slot").toString())) {
					return fail(105);
				}
			}
			if (taken(e, "course", k.getString("course")) >= byId(e, "courses", k.getString("course")).getInt("limit")) {
				return fail(106);
			}
			if (taken(e, "class", k.getString("id")) >= k.getInt("limit")) {
				return fail(107);
			}
			String id = nextId("r");
			arr("choices").put(row("id", id, "eid", e.getString("id"), "uid", r.s("uid"), "class", k.getString("id"), "score", r.s("score")));
			submit(e, r.s("uid"), false);
			return ok(row("id", id));
		});
		server.on("/api/student/elective/delete", r -> {
			JSONObject e = byId("electives", r.s("eid"));
			List<JSONObject> drop = new ArrayList<JSONObject>();
			for (JSONObject c : where("choices", "uid", r.s("uid"))) {
				if (c.getString("id").equals(r.s("rid"))) {
					drop.add(c);
				}
			}
			if (e == null || e.getInt("status") != 0 || drop.isEmpty()) {
				return fail(0);
			}
			remove("choices", drop);
			submit(e, r.s("uid"), false);
			return ok(null);
		});
		server.on("/api/student/elective/status", r -> {
			JSONObject e = byId("electives", r.s("eid"));
			if (e == null || e.getInt("status") != 0) {
				return fail(0);
			}
			if (e.has("slots") && mine(e, r.s("uid")).size() < e.getJSONArray("slots").length()) {
				return fail(110);
			}
			submit(e, r.s("uid"), true);
			return ok(null);
		});

		server.on("/api/student/elective/score", r -> {
			JSONObject e = byId("electives", r.s("eid"));
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject c : e == null ? l : mine(e, r.s("uid"))) {
				JSONObject k = byId(e, "classes", c.getString("class"));
				if (k != null) {
					l.add(offer(e, k).put("score", c.optString("score", "0")));
				}
			}
			return limits(list(l), e);
		});
		server.on("/api/student/elective/scoredetail", r -> {
			JSONObject e = byId("electives", r.s("eid"));
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject k : e == null ? l : rows(e.optJSONArray("classes"))) {
				l.add(offer(e, k));
			}
			return list(l);
		});
		// json: course id -> {"id": class id, "score": points}, the app's map as it stands
		server.on("/api/student/elective/postscore", r -> {
			JSONObject e = byId("electives", r.s("eid"));
			if (e == null || e.getInt("status") != 0) {
				return fail(0);
			}
			List<String[]> picks = new ArrayList<String[]>();
			JSONObject o = new JSONObject(r.s("json"));
			int total = 0;
			for (Iterator<String> it = o.keys(); it.hasNext();) {
				String cid = it.next();
				JSONObject x = o.optJSONObject(cid);
				JSONObject k = x == null ? null : byId(e, "classes", x.optString("id"));
				if (k == null || !k.getString("course").equals(cid)) {
					return fail(0);
				}
				total += x.optInt("score");
				picks.add(new String[] {k.getString("id"), x.optString("score", "0")});
			}
			int check = limit(e, picks.size());
			if (check != 1 || total > 100) {
				return fail(check != 1 ? check : 111);
			}
			choose(e, r.s("uid"), picks);
			return ok(null);
		});

		server.on("/api/student/elective/model", r -> {
			JSONObject e = byId("electives", r.s("eid"));
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject c : e == null ? l : mine(e, r.s("uid"))) {
				l.add(row("id", c.getString("class"), "name", name(e, "modules", c.getString("class"))));
			}
			return limits(list(l), e);
		});
		server.on("/api/student/elective/modeldetail", r -> {
			JSONObject e = byId("electives", r.s("eid"));
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject m : e == null ? l : rows(e.optJSONArray("modules"))) {
				l.add(row("id", m.getString("id"), "name", m.getString("name"), "count", m.getInt("count"), "max", m.getInt("max"),
						"min", m.getInt("min"), "include", taken(e, "class", m.getString("id"))));
			}
			return list(l);
		});
		server.on("/api/student/elective/postmodel", r -> {
			JSONObject e = byId("electives", r.s("eid"));
			if (e == null || e.getInt("status") != 0) {
				return fail(0);
			}
			List<String[]> picks = new ArrayList<String[]>();
			for (String id : r.s("list").split(",")) {
				if (id.trim().length() > 0) {
					if (byId(e, "modules", id.trim()) == null) {
						return fail(0);
					}
					picks.add(new String[] {id.trim(), "0"});
				}
			}
			int check = limit(e, picks.size());
			if (check != 1) {
				return fail(check);
			}
			choose(e, r.s("uid"), picks);
			return ok(null);
		});
	}

	/** A class of a score round as its lists show it. */
	private JSONObject offer(JSONObject e, JSONObject k) throws Exception {
		JSONArray slot = k.getJSONArray("slot");
		return row("id", k.getString("id"), "cid", k.getString("course"), "rname", k.optString("room"),
				"schedule", name("weeks", slot.getString(0)) + name("periods", slot.getString(1)),
				"tname", k.getString("teacher"), "name", courseName(e, k));
	}

	/** The round's max and min beside the reply, which the app reads whatever the response. */
	private static JSONObject limits(JSONObject reply, JSONObject e) throws Exception {
		return reply.put("max", e == null ? 0 : e.optInt("max")).put("min", e == null ? 0 : e.optInt("min"));
	}

	/** 111 above the round's max, 110 below its min, else 1. */
	private static int limit(JSONObject e, int n) {
		return n > e.optInt("max", Integer.MAX_VALUE) ? 111 : n < e.optInt("min", 0) ? 110 : 1;
	}

	/** Replaces the student's choices in the round and marks it submitted. */
	private void choose(JSONObject e, String uid, List<String[]> picks) throws Exception {
		remove("choices", mine(e, uid));
		for (String[] p : picks) {
			arr("choices").put(row("id", nextId("r"), "eid", e.getString("id"), "uid", uid, "class", p[0], "score", p[1]));
		}
		submit(e, uid, true);
	}

	private List<JSONObject> mine(JSONObject e, String uid) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject c : where("choices", "eid", e.getString("id"))) {
			if (c.optString("uid").equals(uid)) {
				l.add(c);
			}
		}
		return l;
	}

	/** How many choices of the round hold the class (what = "class") or a class of the course (what = "course"). */
	private int taken(JSONObject e, String what, String id) throws Exception {
		int n = 0;
		for (JSONObject c : where("choices", "eid", e.getString("id"))) {
			JSONObject k = byId(e, "classes", c.getString("class"));
			n += what.equals("class") ? (c.getString("class").equals(id) ? 1 : 0) : (k != null && k.getString("course").equals(id) ? 1 : 0);
		}
		return n;
	}

	private boolean submitted(String eid, String uid) throws Exception {
		JSONArray a = obj(db, "submitted").optJSONArray(eid);
		return a != null && a.toString().contains("\"" + uid + "\"");
	}

	private void submit(JSONObject e, String uid, boolean yes) throws Exception {
		JSONArray keep = new JSONArray();
		JSONArray a = obj(db, "submitted").optJSONArray(e.getString("id"));
		for (int i = 0; a != null && i < a.length(); i++) {
			if (!a.getString(i).equals(uid)) {
				keep.put(a.getString(i));
			}
		}
		obj(db, "submitted").put(e.getString("id"), yes ? keep.put(uid) : keep);
	}

	private static JSONObject find(JSONObject e, String k, String field, String v) {
		for (JSONObject o : rows(e.optJSONArray(k))) {
			if (o.optString(field).equals(v)) {
				return o;
			}
		}
		return null;
	}

	private static JSONObject byId(JSONObject e, String k, String id) {
		return find(e, k, "id", id);
	}

	private static String name(JSONObject e, String k, String id) {
		JSONObject o = byId(e, k, id);
		return o == null ? "" : o.optString("name");
	}

	private static String courseName(JSONObject e, JSONObject k) {
		return name(e, "courses", k.optString("course"));
	}
}
