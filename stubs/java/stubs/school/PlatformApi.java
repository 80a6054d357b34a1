/*
 * Part of the school platform stand-in (see SchoolServer): the directory (app clock, school list,
 * detail, modules, version check, feedback, all signed with AppKeyUtils' key), the account
 * (login, logout, password, security question, avatar, device token), the push settings, the
 * file store and the HTML pages that the app opens in WebViews.
 */
package stubs.school;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class PlatformApi extends Api {

	PlatformApi(SchoolServer server) {
		super(server);
	}

	@Override
	void register() {
		// directory (GlobalParameters.commonDataURL)
		server.on("/open/other/getdate", r -> new SchoolServer.Raw(200, "text/plain; charset=utf-8",
				("\"" + server.clock() + "\"").getBytes(SchoolServer.UTF8)));
		server.on("/open/school/list", r -> {
			if (!server.akOk(r.s("key"), r.s("date"))) {
				return fail(100);
			}
			JSONObject s = db.getJSONObject("school");
			return ok(new JSONArray().put(row("id", s.getString("id"), "no", s.getInt("no"), "name", s.getString("name"))));
		});
		server.on("/open/school/detail", r -> {
			if (!server.akOk(r.s("key"), r.s("sid"))) {
				return fail(100);
			}
			JSONObject s = db.getJSONObject("school");
			if (!s.getString("id").equals(r.s("sid"))) {
				return fail(0);
			}
			return ok(row("keycode", s.getString("keycode"), "code", s.getString("code"), "date", s.getString("date"),
					"log", s.optString("log"), "file", server.getFileURL(), "api", server.getApiURL(),
					"openfire", server.getChatServer(), "home", server.getHomeURL(), "push", server.getPushURL()));
		});
		server.on("/open/school/model", r -> {
			if (!server.akOk(r.s("key"), r.s("sid"))) {
				return fail(100);
			}
			JSONObject m = db.getJSONObject("modules");
			JSONArray mine = m.optJSONArray("0".equals(r.s("type")) ? "0" : "1");
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (int i = 0; i < mine.length(); i++) {
				JSONArray e = mine.getJSONArray(i);
				l.add(row("id", e.getString(0), "name", e.getString(1), "code", m.getJSONObject("codes").getString(e.getString(0))));
			}
			return list(l);
		});
		server.on("/open/version/check", r -> {
			if (!server.akOk(r.s("key"), r.s("sid"))) {
				return fail(100);
			}
			JSONObject v = db.getJSONObject("version");
			if (v.getInt("vcode") <= r.i("vcode", 0)) {
				return fail(0);
			}
			String url = v.optString("url");
			byte[] apk = file(url.substring(url.lastIndexOf('/') + 1));
			return ok(row("url", url.startsWith("/") ? server.getFileURL() + url : url, "content", v.optString("content"),
					"filelenght", String.valueOf(apk == null ? 0 : apk.length), "isenforce", v.optInt("isenforce")));
		});
		server.on("/open/version/support", r -> {
			if (!server.akOk(r.s("key"), r.s("sid"))) {
				return fail(100);
			}
			arr("feedback").put(new JSONObject(r.p).put("date", now("yyyy-MM-dd HH:mm:ss")));
			return ok(null);
		});

		// account (the school detail's api)
		server.on("/api/other/common/getdate", r -> row("response", 1, "date", now("yyyy-MM-dd HH:mm:ss")));
		server.on("/api/account/login", r -> {
			JSONObject u = find("users", "login", r.s("logincode"));
			if (u == null || u.optBoolean("locked")) {
				return fail(103);
			}
			if (!u.getString("pwd").equalsIgnoreCase(r.s("password"))) {
				return fail(102);
			}
			u.put("online", true);
			return ok(row("uid", u.getString("uid"), "name", u.getString("name"), "code", db.getJSONObject("school").getString("code"),
					"type", u.getInt("type"), "role", u.optInt("role")));
		});
		server.on("/api/account/logout", r -> {
			JSONObject u = user(r.s("uid"));
			if (u == null) {
				return fail(0);
			}
			u.put("online", false);
			return ok(null);
		});
		server.on("/api/account/modifypwd", r -> {
			JSONObject u = user(r.s("uid"));
			if (u == null || r.s("pwd").length() == 0) {
				return fail(0);
			}
			u.put("pwd", r.s("pwd").toLowerCase());
			return ok(null);
		});
		server.on("/api/forgetpwd/checkaccount", r -> {
			JSONObject u = find("users", "login", r.s("logincode"));
			return u == null ? fail(0) : ok(row("answer", u.optString("answer"), "question", u.optString("question"), "id", u.getString("uid")));
		});
		server.on("/api/account/postdevice", r -> device(r.s("uid"), "token", r.s("token")));
		server.on("/push/token", r -> device(r.s("user"), "token", r.s("token")));
		server.on("/push/setting", r -> device(r.s("user"), "status", r.s("status")));
		server.on("/push/logout", r -> device(r.s("user"), "token", ""));
		server.on("/api/account/avatar/postavatar", r -> {
			if (user(r.s("uid")) == null || r.files.isEmpty()) {
				return new SchoolServer.Raw(400, "text/plain; charset=utf-8", "no avatar".getBytes(SchoolServer.UTF8));
			}
			String id = store(r.files.values().iterator().next(), "avatar.png");
			obj(db, "avatars").put(r.s("uid"), id);
			return ok(null);
		});
		server.on("/api/account/avatar/getavatar", r -> bytes(db.optJSONObject("avatars").optString(r.s("uid"))));

		// file store
		server.on("/file/cloudfs/upload", r -> {
			if (r.files.isEmpty()) {
				return new SchoolServer.Raw(400, "text/plain; charset=utf-8", "no file".getBytes(SchoolServer.UTF8));
			}
			String part = r.files.containsKey("byteFile") ? "byteFile" : r.files.keySet().iterator().next();
			String id = store(r.files.get(part), r.fileNames.get(part));
			return new SchoolServer.Raw(200, "text/plain; charset=utf-8", id.getBytes(SchoolServer.UTF8));
		});
		server.on("/file/cloudfs/read", r -> bytes(r.path.substring(r.path.lastIndexOf('/') + 1)));

		// pages
		server.on("/api/other/message/detail", r -> notice(r.s("msgid")));
		server.on("/home/notice/detail", r -> notice(r.s("id")));
		server.on("/home/article/detail", r -> {
			JSONObject a = byId("articles", r.s("id"));
			return a == null ? page404() : html(a.getString("title"), a.getString("date"), a.getJSONArray("content"));
		});
		server.on("/help", r -> {
			StringBuilder b = new StringBuilder();
			for (JSONObject h : rows(arr("help"))) {
				b.append("<h3>").append(esc(h.getString("title"))).append("</h3><p>").append(esc(h.getString("content"))).append("</p>");
			}
			return html("使用帮助", db.getJSONObject("school").getString("name"), b.toString());
		});
	}

	private JSONObject device(String uid, String k, String v) throws Exception {
		if (user(uid) == null) {
			return fail(0);
		}
		obj(obj(db, "devices"), uid).put(k, v);
		return ok(null);
	}

	/** Keeps a file in the data (base64) and answers its new id. */
	private String store(byte[] data, String name) throws Exception {
		String id = nextId("f");
		obj(db, "files").put(id, row("name", name == null ? id : name, "data", java.util.Base64.getEncoder().encodeToString(data)));
		return id;
	}

	private byte[] file(String id) throws Exception {
		JSONObject f = obj(db, "files").optJSONObject(id);
		return f == null ? null : java.util.Base64.getDecoder().decode(f.getString("data"));
	}

	/** A stored file with one of the content types the app's downloads accept. */
	private Object bytes(String id) throws Exception {
		byte[] d = file(id);
		if (d == null) {
			return page404();
		}
		String type = d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P' ? "image/png"
				: d.length > 3 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8 ? "image/jpeg" : "application/octet-stream";
		return new SchoolServer.Raw(200, type, d);
	}

	private Object notice(String id) throws Exception {
		JSONObject n = byId("notices", id);
		return n == null ? page404() : html(n.getString("title"), n.getString("user") + " " + n.getString("date"), n.getJSONArray("content"));
	}

	private static SchoolServer.Raw page404() throws Exception {
		return new SchoolServer.Raw(404, "text/html; charset=utf-8", "<html><body>没有找到</body></html>".getBytes(SchoolServer.UTF8));
	}

	private static SchoolServer.Raw html(String title, String sub, JSONArray paragraphs) throws Exception {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < paragraphs.length(); i++) {
			b.append("<p>").append(esc(paragraphs.getString(i))).append("</p>");
		}
		return html(title, sub, b.toString());
	}

	private static SchoolServer.Raw html(String title, String sub, String body) {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h2>"
				+ esc(title) + "</h2><div style=\"color:#888\">" + esc(sub) + "</div>" + body + "</body></html>";
		return new SchoolServer.Raw(200, "text/html; charset=utf-8", page.getBytes(SchoolServer.UTF8));
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
