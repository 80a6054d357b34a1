/*
 * Part of the school platform stand-in (see SchoolServer): terms, weeks and periods, notices,
 * articles, timetables, classes and their students, attendance, exams and marks, and the class
 * teacher's comments.
 */
package stubs.school;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

class ClassApi extends Api {

	ClassApi(SchoolServer server) {
		super(server);
	}

	/** Picks the teachings whose lessons a timetable shows. */
	interface LessonFilter {
		boolean take(JSONObject teaching) throws Exception;
	}

	@Override
	void register() {
		server.on("/api/other/year/list", r -> list(copies(arr("terms"))));
		server.on("/api/other/weeksection/list", r -> ok(row("week", arr("weeks"), "period", arr("periods"))));
		server.on("/api/other/message/data", r -> page(notices(r.s("uid"), r.i("type", 0)), r));
		server.on("/home/article/column", r -> list(copies(arr("columns"))));
		server.on("/home/article/list", r -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject a : newestFirst(where("articles", "cid", r.s("cid")))) {
				l.add(row("id", a.getString("id"), "title", a.getString("title"), "summary", a.getString("summary"),
						"date", a.getString("date"), "icon", "", "url", "/article/detail?id=" + a.getString("id")));
			}
			return page(l, r);
		});

		// timetables: the student's class, the teacher's teachings, a class
		server.on("/api/student/schedule", r -> {
			final String cid = user(r.s("uid")) == null ? "" : user(r.s("uid")).optString("cid");
			return list(lessons(t -> t.optString("cid").equals(cid), false));
		});
		server.on("/api/teacher/schedule", r -> list(lessons(t -> t.optString("uid").equals(r.s("uid")), true)));
		server.on("/api/classteacher/schedule", r -> list(lessons(t -> t.optString("cid").equals(r.s("cid")), false)));
		SchoolServer.Handler info = r -> {
			JSONObject t = byId("teachings", r.s("id").split("_")[0]);
			return t == null ? fail(0) : ok(row("name", teachingName(t), "teacher", userName(t.getString("uid")),
					"room", t.optString("room"), "subject", name("subjects", t.getString("sub"))));
		};
		server.on("/api/student/schedule/info", info);
		server.on("/api/teacher/schedule/info", info);

		// classes and students
		server.on("/api/student/basis", r -> {
			JSONObject u = user(r.s("uid"));
			if (u == null || !u.has("cid")) {
				return fail(0);
			}
			JSONArray teachers = new JSONArray();
			List<String> seen = new ArrayList<String>();
			seen.add(byId("classes", u.getString("cid")).optString("head"));
			for (JSONObject t : where("teachings", "cid", u.getString("cid"))) {
				if (!seen.contains(t.getString("uid"))) {
					seen.add(t.getString("uid"));
				}
			}
			for (String tid : seen) {
				teachers.put(row("tid", tid, "name", userName(tid), "phone", user(tid).optString("phone")));
			}
			return ok(row("cid", u.getString("cid"), "name", name("classes", u.getString("cid")), "scode", u.optString("scode"), "teacher", teachers));
		});
		server.on("/api/teacher/common/teachlist", r -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject t : where("teachings", "uid", r.s("uid"))) {
				l.add(row("id", t.getString("id"), "name", teachingName(t)));
			}
			return list(l);
		});
		server.on("/api/classteacher/common/classlist", r -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject c : where("classes", "head", r.s("uid"))) {
				l.add(row("id", c.getString("id"), "name", c.getString("name")));
			}
			return list(l);
		});
		server.on("/api/teacher/common/teachstudent", r -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject s : students(classOf(r.s("tid")))) {
				l.add(row("id", s.getString("uid"), "name", s.getString("name"), "code", s.optString("scode"), "cid", s.getString("cid")));
			}
			return list(l);
		});
		server.on("/api/classteacher/common/classstudent", r -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject s : students(r.s("cid"))) {
				l.add(row("id", s.getString("uid"), "name", s.getString("name"), "code", s.optString("scode")));
			}
			return list(l);
		});

		attendance();
		marks();
		comments();
	}

	private void attendance() {
		server.on("/api/teacher/attendance/option", r -> list(copies(arr("attendOptions"))));
		server.on("/api/student/attendance/data", r -> page(records("sid", r.s("uid")), r));
		server.on("/api/teacher/attendance/data", r -> page(records("uid", r.s("uid")), r));
		server.on("/api/classteacher/attendance/data", r -> page(records("cid", r.s("cid")), r));
		server.on("/api/teacher/attendance/getdate", r -> {
			Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(r.s("date"), new ParsePosition(0));
			if (d == null) {
				return fail(0);
			}
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			int week = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1; // Monday 1 .. Sunday 7
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject lesson : lessons(t -> t.optString("uid").equals(r.s("uid")), true)) {
				if (lesson.getInt("week") == week) {
					int p = lesson.getInt("period");
					l.add(row("pid", periodId(p), "name", lesson.getString("subject"), "tid", lesson.getString("id").split("_")[0], "pno", p));
				}
			}
			return list(l);
		});
		server.on("/api/teacher/attendance/status", r -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject a : rows(arr("attendance"))) {
				if (a.optString("tid").equals(r.s("tid")) && a.optString("pid").equals(r.s("pid")) && a.optString("date").equals(r.s("date"))) {
					l.add(row("sid", a.getString("sid"), "oid", a.getString("oid")));
				}
			}
			return list(l);
		});
		server.on("/api/teacher/attendance/submit", r -> {
			boolean normal = r.s("oid").equals("0"); // the dialog's 正常: the student's record of the lesson goes
			if ((!normal && byId("attendOptions", r.s("oid")) == null) || user(r.s("sid")) == null) {
				return fail(0);
			}
			JSONObject a = null;
			for (JSONObject o : rows(arr("attendance"))) {
				if (o.optString("tid").equals(r.s("tid")) && o.optString("pid").equals(r.s("pid"))
						&& o.optString("date").equals(r.s("date")) && o.optString("sid").equals(r.s("sid"))) {
					a = o;
				}
			}
			if (normal) {
				remove("attendance", Collections.singletonList(a));
				return ok(row("id", a == null ? "0" : a.getString("id")));
			}
			if (a == null) {
				arr("attendance").put(a = row("id", nextId("a")));
			}
			for (String k : new String[] {"tid", "pid", "sid", "oid", "cid", "yid", "date", "uid"}) {
				a.put(k, r.s(k));
			}
			return ok(row("id", a.getString("id")));
		});
	}

	/** The attendance records whose field k is v, newest first, in the shape all three lists read. */
	private List<JSONObject> records(String k, String v) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject a : rows(arr("attendance"))) {
			if (!a.optString(k).equals(v)) {
				continue;
			}
			JSONObject t = byId("teachings", a.getString("tid"));
			String status = name("attendOptions", a.getString("oid"));
			boolean student = k.equals("sid");
			l.add(row("id", a.getString("id"), "tname", t == null ? "" : teachingName(t), "pname", name("periods", a.getString("pid")),
					"date", a.getString("date"), "sname", student ? status : userName(a.getString("sid")), "sid", a.getString("sid"),
					"status", status, "teacher", userName(a.optString("uid"))));
		}
		return newestFirst(l);
	}

	private void marks() {
		server.on("/api/student/exam/list", r -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject e : rows(arr("exams"))) {
				if (thisTerm(e) && scores(e.getString("id"), r.s("uid")) != null) {
					l.add(row("id", e.getString("id"), "name", e.getString("name")));
				}
			}
			return list(l);
		});
		server.on("/api/student/exam/data", r -> {
			JSONObject s = scores(r.s("eid"), r.s("uid"));
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject sub : rows(arr("subjects"))) {
				if (s != null && s.has(sub.getString("id"))) {
					l.add(row("id", sub.getString("id"), "subject", sub.getString("name"), "score", s.getString(sub.getString("id"))));
				}
			}
			return list(l);
		});
		server.on("/api/teacher/exam/list", r -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject e : rows(arr("exams"))) {
				if (thisTerm(e) && !marked(e.getString("id"), r.s("uid")).isEmpty()) {
					l.add(row("id", e.getString("id"), "name", e.getString("name")));
				}
			}
			return list(l);
		});
		server.on("/api/teacher/exam/teach", r -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject t : marked(r.s("eid"), r.s("uid"))) {
				l.add(row("id", t.getString("id"), "name", teachingName(t)));
			}
			return list(l);
		});
		server.on("/api/teacher/exam/data", r -> {
			JSONObject t = byId("teachings", r.s("tid"));
			return t == null ? fail(0) : list(ranking(r.s("eid"), t.getString("cid"), t.getString("sub")));
		});
		server.on("/api/classteacher/exam/list", r -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject e : rows(arr("exams"))) {
				JSONObject term = byId("terms", e.optString("yid"));
				boolean inYear = e.optString("yid").equals(r.s("yid")) || (term != null && term.optString("pid").equals(r.s("yid")));
				for (JSONObject c : where("classes", "head", r.s("uid"))) {
					if (inYear && !ranking(e.getString("id"), c.getString("id"), null).isEmpty()) {
						l.add(row("id", e.getString("id"), "name", e.getString("name"), "cid", c.getString("id"), "cname", c.getString("name")));
					}
				}
			}
			return list(l);
		});
		server.on("/api/classteacher/exam/subject", r -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject sub : rows(arr("subjects"))) {
				if (!ranking(r.s("eid"), r.s("cid"), sub.getString("id")).isEmpty()) {
					l.add(row("id", sub.getString("id"), "subject", sub.getString("name")));
				}
			}
			return list(l);
		});
		server.on("/api/classteacher/exam/data", r -> list(ranking(r.s("eid"), r.s("cid"), r.s("sid"))));
	}

	/** Whether the exam is of the current term (the active term entry). */
	private boolean thisTerm(JSONObject e) throws Exception {
		JSONObject t = byId("terms", e.optString("yid"));
		return t != null && t.optInt("type") == 1 && t.optInt("active") == 1;
	}

	private JSONObject scores(String eid, String sid) throws Exception {
		JSONObject e = obj(db, "marks").optJSONObject(eid);
		return e == null ? null : e.optJSONObject(sid);
	}

	/** The teacher's teachings that have marks in the exam. */
	private List<JSONObject> marked(String eid, String uid) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject t : where("teachings", "uid", uid)) {
			if (!ranking(eid, t.getString("cid"), t.getString("sub")).isEmpty()) {
				l.add(t);
			}
		}
		return l;
	}

	/** A class's marks in one subject of an exam, ranked (any subject when sub is null). */
	private List<JSONObject> ranking(String eid, String cid, String sub) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject s : students(cid)) {
			JSONObject m = scores(eid, s.getString("uid"));
			if (m != null && (sub == null ? m.length() > 0 : m.has(sub))) {
				l.add(row("id", s.getString("uid"), "code", s.optString("scode"), "name", s.getString("name"),
						"score", sub == null ? "" : m.getString(sub)));
			}
		}
		return ranked(l);
	}

	private void comments() {
		server.on("/api/student/comment/data", r -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject c : newestFirst(where("comments", "sid", r.s("uid")))) {
				l.add(row("id", c.getString("id"), "teacher", userName(c.getString("uid")), "content", c.getString("content"),
						"date", c.getString("date"), "year", name("terms", c.getString("yid"))));
			}
			return list(l);
		});
		server.on("/api/classteacher/comment/review", r -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject s : students(r.s("cid"))) {
				if (comment(s.getString("uid"), r.s("yid")) != null) {
					l.add(row("id", s.getString("uid")));
				}
			}
			return list(l);
		});
		server.on("/api/classteacher/comment/detail", r -> {
			JSONObject c = comment(r.s("uid"), r.s("yid"));
			return c == null ? fail(0) : ok(row("id", c.getString("id"), "content", c.getString("content"),
					"teacher", userName(c.getString("uid")), "date", c.getString("date")));
		});
		server.on("/api/classteacher/comment/submit", r -> {
			JSONObject s = user(r.s("sid"));
			if (s == null || !s.optString("cid").equals(r.s("cid")) || r.s("content").trim().length() == 0) {
				return fail(0);
			}
			JSONObject c = comment(r.s("sid"), r.s("yid"));
			if (c == null) {
				arr("comments").put(c = row("id", nextId("cm"), "sid", r.s("sid"), "yid", r.s("yid")));
			}
			c.put("uid", r.s("uid")).put("content", r.s("content")).put("date", now("yyyy-MM-dd HH:mm"));
			return ok(null);
		});
	}

	private JSONObject comment(String sid, String yid) throws Exception {
		for (JSONObject c : where("comments", "sid", sid)) {
			if (c.optString("yid").equals(yid)) {
				return c;
			}
		}
		return null;
	}

	// ---- shared ----

	/** The lessons of the teachings that the filter takes, from the timetable lines. */
	List<JSONObject> lessons(LessonFilter f, boolean forTeacher) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		JSONObject tt = obj(db, "timetable");
		for (Iterator<String> it = tt.keys(); it.hasNext();) {
			JSONArray days = tt.getJSONArray(it.next());
			for (int w = 0; w < days.length(); w++) {
				String[] cells = days.getString(w).trim().split("\\s+");
				for (int p = 0; p < cells.length; p++) {
					JSONObject t = byId("teachings", cells[p]);
					if (t != null && f.take(t)) {
						l.add(row("week", w + 1, "period", p + 1, "id", cells[p] + "_" + (w + 1) + "_" + (p + 1),
								"subject", forTeacher ? teachingName(t) : name("subjects", t.getString("sub"))));
					}
				}
			}
		}
		return l;
	}

	private String periodId(int no) throws Exception {
		JSONObject p = find("periods", "no", String.valueOf(no));
		return p == null ? String.valueOf(no) : p.getString("id");
	}

	/** School notices (type 0), or those of the user's classes (type 1), newest first. */
	private List<JSONObject> notices(String uid, int type) throws Exception {
		List<String> mine = new ArrayList<String>();
		JSONObject u = user(uid);
		if (u != null) {
			mine.add(u.optString("cid"));
			for (JSONObject t : where("teachings", "uid", uid)) {
				mine.add(t.getString("cid"));
			}
			for (JSONObject c : where("classes", "head", uid)) {
				mine.add(c.getString("id"));
			}
		}
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject n : newestFirst(rows(arr("notices")))) {
			if (n.optInt("type") == type && (type == 0 || mine.contains(n.optString("cid")))) {
				l.add(row("id", n.getString("id"), "title", n.getString("title"), "summary", n.getString("summary"),
						"user", n.getString("user"), "date", n.getString("date")));
			}
		}
		return l;
	}

	static List<JSONObject> copies(JSONArray a) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : rows(a)) {
			l.add(new JSONObject(o.toString()));
		}
		return l;
	}

	static List<JSONObject> newestFirst(List<JSONObject> l) {
		Collections.sort(l, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return b.optString("date").compareTo(a.optString("date"));
			}
		});
		return l;
	}
}
