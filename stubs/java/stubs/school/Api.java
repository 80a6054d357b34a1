/*
 * Part of the school platform stand-in (see SchoolServer): what its handlers share, the reply
 * envelope {"response":n,"result":...} and look-ups in the data it holds.
 */
package stubs.school;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

abstract class Api {

	/** Rows per page of the paged lists. */
	static final int PAGE = 10;

	final SchoolServer server;
	final JSONObject db;

	Api(SchoolServer server) {
		this.server = server;
		this.db = server.db;
	}

	abstract void register();

	// ---- replies ----

	static JSONObject ok(Object result) throws Exception {
		JSONObject o = new JSONObject().put("response", 1);
		return result == null ? o : o.put("result", result);
	}

	static JSONObject fail(int code) throws Exception {
		return new JSONObject().put("response", code);
	}

	/** The rows numbered 1.. in "no", or response 0 when there are none. */
	static JSONObject list(List<JSONObject> rows) throws Exception {
		if (rows.isEmpty()) {
			return fail(0);
		}
		JSONArray a = new JSONArray();
		for (JSONObject o : rows) {
			a.put(o.has("no") ? o : o.put("no", a.length() + 1));
		}
		return ok(a);
	}

	/** One page (the "page" parameter, from 1) of the rows. */
	static JSONObject page(List<JSONObject> rows, SchoolServer.Req r) throws Exception {
		int from = (Math.max(1, r.i("page", 1)) - 1) * PAGE;
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = from; i < rows.size() && i < from + PAGE; i++) {
			out.add(rows.get(i).put("no", i + 1));
		}
		return list(out);
	}

	static JSONObject row(Object... kv) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	static String now(String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date());
	}

	// ---- the data ----

	JSONArray arr(String k) throws Exception {
		JSONArray a = db.optJSONArray(k);
		if (a == null) {
			db.put(k, a = new JSONArray());
		}
		return a;
	}

	JSONObject obj(JSONObject in, String k) throws Exception {
		JSONObject o = in.optJSONObject(k);
		if (o == null) {
			in.put(k, o = new JSONObject());
		}
		return o;
	}

	static List<JSONObject> rows(JSONArray a) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; a != null && i < a.length(); i++) {
			l.add(a.optJSONObject(i));
		}
		return l;
	}

	/** The rows of array k whose field equals v (all rows when field is null). */
	List<JSONObject> where(String k, String field, String v) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : rows(arr(k))) {
			if (field == null || o.optString(field).equals(v)) {
				l.add(o);
			}
		}
		return l;
	}

	JSONObject find(String k, String field, String v) throws Exception {
		List<JSONObject> l = where(k, field, v);
		return l.isEmpty() ? null : l.get(0);
	}

	JSONObject byId(String k, String id) throws Exception {
		return find(k, "id", id);
	}

	String nextId(String prefix) throws Exception {
		int n = db.optInt("seq", 1000) + 1;
		db.put("seq", n);
		return prefix + n;
	}

	/** Removes the rows of array k that are in drop. */
	void remove(String k, List<JSONObject> drop) throws Exception {
		JSONArray keep = new JSONArray();
		for (JSONObject o : rows(arr(k))) {
			if (!drop.contains(o)) {
				keep.put(o);
			}
		}
		db.put(k, keep);
	}

	JSONObject user(String uid) throws Exception {
		return find("users", "uid", uid);
	}

	String name(String k, String id) throws Exception {
		JSONObject o = byId(k, id);
		return o == null ? "" : o.optString("name");
	}

	String userName(String uid) throws Exception {
		JSONObject u = user(uid);
		return u == null ? "" : u.optString("name");
	}

	/** A teaching's name: its class and subject. */
	String teachingName(JSONObject t) throws Exception {
		return name("classes", t.optString("cid")) + " " + name("subjects", t.optString("sub"));
	}

	/** The students of a class, by their student number. */
	List<JSONObject> students(String cid) throws Exception {
		List<JSONObject> l = where("users", "cid", cid);
		Collections.sort(l, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return a.optString("scode").compareTo(b.optString("scode"));
			}
		});
		return l;
	}

	/** The class of a teaching id, or the class itself when given a class id. */
	String classOf(String tidOrCid) throws Exception {
		JSONObject t = byId("teachings", tidOrCid);
		return t != null ? t.optString("cid") : tidOrCid;
	}

	/** Numbers the rows by descending score in "rank" (equal scores share a rank). */
	static List<JSONObject> ranked(List<JSONObject> l) throws Exception {
		Collections.sort(l, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(b.optDouble("score", 0), a.optDouble("score", 0));
			}
		});
		for (int i = 0; i < l.size(); i++) {
			boolean tie = i > 0 && l.get(i).optDouble("score", 0) == l.get(i - 1).optDouble("score", 0);
			l.get(i).put("rank", tie ? l.get(i - 1).getInt("rank") : i + 1);
		}
		return l;
	}
}
