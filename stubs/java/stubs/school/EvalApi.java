/*
 * Part of the school platform stand-in (see SchoolServer): evaluation rounds. Students evaluate
 * their teachers ("appraise": questionnaires, results per teaching), and teachers evaluate their
 * students ("evaluate": items marked on a scale, seen by the student and the class teacher).
 */
package stubs.school;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class EvalApi extends Api {

	EvalApi(SchoolServer server) {
		super(server);
	}

	@Override
	void register() {
		server.on("/api/student/appraiseteacher/list", r -> rounds("appraise"));
		server.on("/api/teacher/appraiseteacher/list", r -> rounds("appraise"));
		server.on("/api/student/appraiseteacher/teacher", r -> {
			JSONObject u = user(r.s("uid")), round = byId("appraise", r.s("aid"));
			if (u == null || round == null) {
				return fail(0);
			}
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject t : where("teachings", "cid", u.optString("cid"))) {
				l.add(row("uid", t.getString("uid"), "teacher", userName(t.getString("uid")), "gid", round.getString("gid"),
						"tid", t.getString("id"), "tname", teachingName(t), "status", appraisal(r.s("aid"), u.getString("uid"), t.getString("id")) == null ? 0 : 1));
			}
			return list(l);
		});
		server.on("/api/student/appraiseteacher/project", r -> {
			JSONObject round = byId("appraise", r.s("aid"));
			if (round == null) {
				return fail(0);
			}
			JSONObject given = appraisal(r.s("aid"), r.s("sid"), r.s("tid"));
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject q : rows(round.getJSONArray("items"))) {
				String id = q.getString("id");
				String chosen = "," + (given == null ? "" : given.getJSONObject("option").optString(id)) + ",";
				JSONArray opts = new JSONArray();
				JSONArray names = q.getJSONArray("option");
				for (int i = 0; i < names.length(); i++) {
					String oid = id + "_" + (i + 1);
					opts.put(row("id", oid, "name", names.getString(i), "status", chosen.contains("," + oid + ",") ? 1 : 0, "no", String.valueOf(i + 1)));
				}
				l.add(row("id", id, "name", q.getString("name"), "type", q.getInt("type"), "select", q.getInt("select"),
						"content", given == null ? "" : given.getJSONObject("content").optString(id), "option", opts));
			}
			return list(l);
		});
		server.on("/api/student/appraiseteacher/post", r -> {
			JSONObject round = byId("appraise", r.s("aid"));
			// the app sends the teaching under uid and the teacher under tid here, the other way round in project
			String tid = r.s("uid");
			if (round == null || round.optInt("status") != 0 || byId("teachings", tid) == null) {
				return fail(0);
			}
			JSONObject a = appraisal(r.s("aid"), r.s("sid"), tid);
			if (a == null) {
				arr("appraisals").put(a = row("aid", r.s("aid"), "sid", r.s("sid"), "tid", tid));
			}
			a.put("option", new JSONObject(pairs(r.s("option")))).put("content", new JSONObject(pairs(r.s("content"))));
			return ok(null);
		});
		server.on("/api/teacher/appraiseteacher/teach", r -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject t : where("teachings", "uid", r.s("uid"))) {
				l.add(row("id", t.getString("id"), "name", teachingName(t)));
			}
			return list(l);
		});
		server.on("/api/teacher/appraiseteacher/data", r -> {
			JSONObject round = byId("appraise", r.s("aid"));
			List<JSONObject> given = new ArrayList<JSONObject>();
			for (JSONObject a : where("appraisals", "aid", r.s("aid"))) {
				if (a.optString("tid").equals(r.s("tid"))) {
					given.add(a);
				}
			}
			if (round == null || given.isEmpty()) {
				return fail(0);
			}
			boolean objective = !"1".equals(r.s("type"));
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject q : rows(round.getJSONArray("items"))) {
				String id = q.getString("id");
				if ((q.getInt("type") == 0) != objective) {
					continue;
				}
				JSONArray out = new JSONArray();
				if (objective) {
					JSONArray names = q.getJSONArray("option");
					for (int i = 0; i < names.length(); i++) {
						int n = 0;
						for (JSONObject a : given) {
							n += ("," + a.getJSONObject("option").optString(id) + ",").contains("," + id + "_" + (i + 1) + ",") ? 1 : 0;
						}
						out.put(row("oid", id + "_" + (i + 1), "name", names.getString(i), "rate", String.valueOf(Math.round(100.0 * n / given.size()))));
					}
					l.add(row("pid", id, "name", q.getString("name"), "option", out));
				} else {
					for (JSONObject a : given) {
						String text = a.getJSONObject("content").optString(id);
						if (text.trim().length() > 0) {
							out.put(row("content", text));
						}
					}
					l.add(row("id", id, "name", q.getString("name"), "data", out));
				}
			}
			return list(l);
		});

		server.on("/api/teacher/evaluatestudent/list", r -> rounds("evaluate"));
		server.on("/api/classteacher/evaluatestudent/list", r -> rounds("evaluate"));
		server.on("/api/student/evaluatestudent/list", r -> rounds("evaluate"));
		server.on("/api/teacher/evaluatestudent/teach", r -> {
			JSONObject round = byId("evaluate", r.s("eid"));
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject t : round == null ? l : where("teachings", "uid", r.s("uid"))) {
				l.add(row("id", t.getString("id"), "name", teachingName(t), "gid", round.getString("gid")));
			}
			return list(l);
		});
		server.on("/api/classteacher/evaluatestudent/teach", r -> {
			JSONObject round = byId("evaluate", r.s("eid"));
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject c : round == null ? l : where("classes", "head", r.s("uid"))) {
				l.add(row("id", c.getString("id"), "name", c.getString("name"), "gid", round.getString("gid")));
			}
			return list(l);
		});
		server.on("/api/teacher/evaluatestudent/project", r -> {
			JSONObject round = byId("evaluate", r.s("eid"));
			if (round == null) {
				return fail(0);
			}
			JSONArray scale = round.getJSONArray("scale");
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject q : rows(round.getJSONArray("items"))) {
				JSONArray opts = new JSONArray();
				for (int i = 0; i < scale.length(); i++) {
					opts.put(row("id", q.getString("id") + "_" + (i + 1), "name", scale.getJSONArray(i).getString(0),
							"score", scale.getJSONArray(i).getString(1), "no", String.valueOf(i + 1)));
				}
				l.add(row("id", q.getString("id"), "name", q.getString("name"), "option", opts));
			}
			return list(l);
		});
		// the students of a teaching (or, for the class teacher, of a class) that have been marked
		server.on("/api/teacher/evaluatestudent/student", r -> {
			JSONObject round = byId("evaluate", r.s("eid"));
			Map<String, List<JSONObject>> by = new LinkedHashMap<String, List<JSONObject>>();
			for (JSONObject e : where("evaluations", "eid", r.s("eid"))) {
				if (e.optString("tid").equals(r.s("tid")) || classOf(e.optString("tid")).equals(r.s("tid"))) {
					if (!by.containsKey(e.getString("sid"))) {
						by.put(e.getString("sid"), new ArrayList<JSONObject>());
					}
					by.get(e.getString("sid")).add(e);
				}
			}
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (Map.Entry<String, List<JSONObject>> s : by.entrySet()) {
				double sum = 0;
				for (JSONObject e : s.getValue()) {
					sum += score(round, e);
				}
				double avg = sum / s.getValue().size();
				l.add(row("id", s.getKey(), "level", level(round, avg), "score", String.valueOf(Math.round(avg))));
			}
			return list(l);
		});
		server.on("/api/teacher/evaluatestudent/detail", r -> {
			JSONObject e = evaluation(r.s("eid"), r.s("tid"), r.s("uid"));
			List<JSONObject> l = new ArrayList<JSONObject>();
			if (e != null) {
				JSONObject o = e.getJSONObject("option");
				for (Iterator<String> it = o.keys(); it.hasNext();) {
					String pid = it.next();
					l.add(row("pid", pid, "oid", o.getString(pid)));
				}
			}
			return list(l);
		});
		server.on("/api/teacher/evaluatestudent/post", r -> {
			JSONObject round = byId("evaluate", r.s("eid"));
			if (round == null || round.optInt("status") != 0 || user(r.s("sid")) == null || byId("teachings", r.s("tid")) == null) {
				return fail(0);
			}
			JSONObject e = evaluation(r.s("eid"), r.s("tid"), r.s("sid"));
			if (e == null) {
				arr("evaluations").put(e = row("id", nextId("ev"), "eid", r.s("eid"), "tid", r.s("tid"), "sid", r.s("sid")));
			}
			e.put("uid", r.s("uid")).put("option", new JSONObject(pairs(r.s("option"))));
			return ok(row("id", e.getString("id")));
		});
		server.on("/api/student/evaluatestudent/subject", r -> {
			JSONObject round = byId("evaluate", r.s("eid"));
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject e : round == null ? l : where("evaluations", "sid", r.s("uid"))) {
				JSONObject t = byId("teachings", e.getString("tid"));
				if (e.getString("eid").equals(r.s("eid")) && t != null) {
					l.add(row("id", t.getString("id"), "name", name("subjects", t.getString("sub")), "gid", round.getString("gid")));
				}
			}
			return list(l);
		});
		server.on("/api/student/evaluatestudent/data", r -> {
			JSONObject round = byId("evaluate", r.s("eid"));
			JSONObject e = evaluation(r.s("eid"), r.s("tid"), r.s("uid"));
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject q : e == null ? l : rows(round.getJSONArray("items"))) {
				JSONArray pick = scaleOf(round, e.getJSONObject("option").optString(q.getString("id")));
				l.add(row("id", q.getString("id"), "name", q.getString("name"), "option", pick == null ? "" : pick.getString(0),
						"score", pick == null ? "0" : pick.getString(1)));
			}
			return list(l);
		});
	}

	private JSONObject rounds(String k) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : rows(arr(k))) {
			l.add(row("id", o.getString("id"), "name", o.getString("name"), "enddate", o.getString("enddate"), "status", o.getInt("status")));
		}
		return list(l);
	}

	private JSONObject appraisal(String aid, String sid, String tid) throws Exception {
		for (JSONObject a : where("appraisals", "aid", aid)) {
			if (a.optString("sid").equals(sid) && a.optString("tid").equals(tid)) {
				return a;
			}
		}
		return null;
	}

	private JSONObject evaluation(String eid, String tid, String sid) throws Exception {
		for (JSONObject e : where("evaluations", "eid", eid)) {
			if (e.optString("tid").equals(tid) && e.optString("sid").equals(sid)) {
				return e;
			}
		}
		return null;
	}

	/** The scale entry [name, score] of an option id such as p1_2 (the second step), or null. */
	private static JSONArray scaleOf(JSONObject round, String oid) {
		try {
			return round.getJSONArray("scale").optJSONArray(Integer.parseInt(oid.substring(oid.lastIndexOf('_') + 1)) - 1);
		} catch (Exception e) {
			return null;
		}
	}

	private static double score(JSONObject round, JSONObject e) throws Exception {
		double sum = 0;
		JSONObject o = e.getJSONObject("option");
		for (Iterator<String> it = o.keys(); it.hasNext();) {
			JSONArray pick = scaleOf(round, o.getString(it.next()));
			sum += pick == null ? 0 : pick.getDouble(1);
		}
		return sum;
	}

	/** The scale's name for a total: the step whose share of the top mark the average reaches. */
	private static String level(JSONObject round, double total) throws Exception {
		JSONArray scale = round.getJSONArray("scale");
		double per = total / Math.max(1, round.getJSONArray("items").length());
		for (int i = 0; i < scale.length(); i++) {
			if (per >= scale.getJSONArray(i).getDouble(1) - 0.5) {
				return scale.getJSONArray(i).getString(0);
			}
		}
		return scale.getJSONArray(scale.length() - 1).getString(0);
	}

	/**
	 * The question → answer pairs of a posted answer sheet, as HashMapToJsonUtils writes it: an
	 * array [{"pid":"q1","oid":"q1_2"},...], the answer under "content" for written answers.
	 */
	static Map<String, String> pairs(String json) throws Exception {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (JSONObject o : rows(new JSONArray(json.trim().length() == 0 ? "[]" : json))) {
			m.put(o.getString("pid"), o.has("oid") ? o.getString("oid") : o.getString("content"));
		}
		return m;
	}
}
