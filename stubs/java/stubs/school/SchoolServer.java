/*
 * Stand-in for the school platform and its file store, which no registry serves: a small HTTP
 * server (the JDK's com.sun.net.httpserver) that answers the REST paths the app calls, the
 * directory (school list, detail, modules, version), the data API, the push settings, the file
 * store (/CloudFS/Upload, /CloudFS/Read) and the pages the app opens in WebViews. It answers from
 * the seed file it was given and from what it is sent, and writes its state back to that file
 * after every POST. Test scope only; the handlers live in PlatformApi, ClassApi, EvalApi and
 * ElectiveApi.
 */
package stubs.school;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SchoolServer {

	static final Charset UTF8 = Charset.forName("UTF-8");
	/** The tracked seed, relative to the project root (the working directory of the tests). */
	public static final String SEED = "stubs/seed/school.json";

	/** A handler answers a JSONObject (sent as JSON) or a Raw reply. */
	interface Handler {
		Object handle(Req r) throws Exception;
	}

	/** A reply that is not JSON: a page, a file, a bare string. */
	static class Raw {
		final int status;
		final String type;
		final byte[] body;

		Raw(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	/** One request: its path, method, and the parameters and files of query and body. */
	static class Req {
		String method, path;
		final Map<String, String> p = new HashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();
		final Map<String, String> fileNames = new HashMap<String, String>();

		/** The parameter, or "" when it was not sent. */
		String s(String k) {
			String v = p.get(k);
			return v == null ? "" : v;
		}

		int i(String k, int def) {
			try {
				return Integer.parseInt(s(k).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	final JSONObject db;
	private final File seedFile;
	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	private HttpServer http;
	private String chat = "127.0.0.1:5222";
	private String lastClock;

	private SchoolServer(File seedFile) throws Exception {
		this.seedFile = seedFile;
		this.db = new JSONObject(new String(readAll(new java.io.FileInputStream(seedFile)), UTF8));
		new PlatformApi(this).register();
		new ClassApi(this).register();
		new EvalApi(this).register();
		new ElectiveApi(this).register();
	}

	/** Starts a server on 127.0.0.1 and a free port over the given seed file (a copy: it is written). */
	public static SchoolServer start(File seedCopy) throws IOException {
		return start(seedCopy, 0);
	}

	/** As {@link #start(File)}, on the given port (0 = a free one). */
	public static SchoolServer start(File seedCopy, int port) throws IOException {
		SchoolServer s;
		try {
			s = new SchoolServer(seedCopy);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("bad seed " + seedCopy, e);
		}
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.http.createContext("/", ex -> s.serve(ex));
		s.http.start();
		return s;
	}

	/** Copies the tracked seed (stubs/seed/school.json) to a new temporary file. */
	public static File copySeed() throws IOException {
		File f = File.createTempFile("school", ".json");
		f.deleteOnExit();
		java.nio.file.Files.copy(new File(SEED).toPath(), f.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		return f;
	}

	public void stop() {
		http.stop(0);
	}

	/** The chat server's host:port, handed out as the school detail's openfire field. */
	public void setChatServer(String hostPort) {
		chat = hostPort;
	}

	String getChatServer() {
		return chat;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	private String base() {
		return "http://127.0.0.1:" + getPort();
	}

	/** GlobalParameters.commonDataURL replacement: the directory (school list, detail, modules, version). */
	public String getDirectoryURL() {
		return base() + "/open";
	}

	/** The school detail's api, home, file and push bases. */
	public String getApiURL() {
		return base() + "/api";
	}

	public String getHomeURL() {
		return base() + "/home";
	}

	public String getFileURL() {
		return base() + "/file";
	}

	public String getPushURL() {
		return base() + "/push";
	}

	/** GlobalParameters.helpContentPath replacement. */
	public String getHelpURL() {
		return base() + "/help/";
	}

	/** The digits that GlobalParameters.appCheckKey must hold. */
	public String getAppCheckKey() {
		return db.optString("appCheckKey");
	}

	void on(String path, Handler h) {
		routes.put(path.toLowerCase(Locale.US), h);
	}

	// ---- the app-key clock and check (AppKeyUtils, re-done on this side) ----

	/** The clock string of /other/getdate: today, whose last two characters sign the AK keys. */
	String clock() {
		lastClock = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		return lastClock;
	}

	/** AK(x): for each digit d of the check key the character d places from the end of "00000000"+x, then the clock's last two. */
	static String ak(String digits, String x, String clock) {
		String s = "00000000" + x;
		StringBuilder pick = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			pick.append(s.charAt(s.length() - (digits.charAt(i) - '0')));
		}
		return md5(pick + clock.substring(clock.length() - 2));
	}

	/** Whether key is AK(x) under today's clock or the one last handed out. */
	boolean akOk(String key, String x) {
		String old = lastClock;
		return key.equalsIgnoreCase(ak(getAppCheckKey(), x, clock()))
				|| (old != null && key.equalsIgnoreCase(ak(getAppCheckKey(), x, old)));
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(UTF8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- HTTP ----

	private void serve(HttpExchange ex) throws IOException {
		Raw reply;
		try {
			Req r = read(ex);
			String key = r.path.toLowerCase(Locale.US);
			while (key.length() > 1 && key.endsWith("/")) {
				key = key.substring(0, key.length() - 1);
			}
			Handler h = routes.get(key);
			if (h == null && key.startsWith("/file/cloudfs/read/")) {
				h = routes.get("/file/cloudfs/read");
			}
			if (h == null && key.startsWith("/help")) {
				h = routes.get("/help");
			}
			if (h == null) {
				reply = new Raw(404, "text/plain; charset=utf-8", ("no such path: " + r.path).getBytes(UTF8));
			} else {
				Object o;
				synchronized (this) {
					o = h.handle(r);
					if ("POST".equals(r.method)) {
						save();
					}
				}
				reply = o instanceof Raw ? (Raw) o
						: new Raw(200, "application/json; charset=utf-8", o.toString().getBytes(UTF8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = new Raw(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF8));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		OutputStream os = ex.getResponseBody();
		os.write(reply.body);
		os.close();
	}

	private static Req read(HttpExchange ex) throws IOException {
		Req r = new Req();
		r.method = ex.getRequestMethod().toUpperCase(Locale.US);
		r.path = ex.getRequestURI().getRawPath();
		form(ex.getRequestURI().getRawQuery(), r.p);
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Matcher m = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (m != null && type.toLowerCase(Locale.US).startsWith("multipart/") && m.find()) {
			multipart(body, m.group(1), r);
		} else if (body.length > 0) {
			form(new String(body, UTF8), r.p);
		}
		return r;
	}

	/** Parses a=b&c=d, skipping empty items (the app sends "?&a=b"). */
	private static void form(String s, Map<String, String> into) throws IOException {
		if (s == null) {
			return;
		}
		for (String item : s.split("&")) {
			if (item.length() == 0) {
				continue;
			}
			int eq = item.indexOf('=');
			String k = eq < 0 ? item : item.substring(0, eq);
			String v = eq < 0 ? "" : item.substring(eq + 1);
			into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	/** Splits a multipart/form-data body: text parts become parameters, the others files. */
	private static void multipart(byte[] body, String boundary, Req r) {
		byte[] delim = ("--" + boundary).getBytes(UTF8);
		int at = indexOf(body, delim, 0);
		while (at >= 0) {
			int start = at + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF after the delimiter
			int next = indexOf(body, delim, start);
			int end = next < 0 ? body.length : next - 2; // CRLF before the next delimiter (none when the body stops short)
			int head = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
			if (head > 0 && head < end) {
				String headers = new String(body, start, head - start, UTF8);
				byte[] data = java.util.Arrays.copyOfRange(body, head + 4, end);
				Matcher name = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"").matcher(headers);
				Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
				String n = name.find() ? name.group(1) : "";
				String fn = file.find() ? file.group(1) : null;
				String low = headers.toLowerCase(Locale.US);
				boolean text = !low.contains("content-type") || low.matches("(?s).*content-type:\\s*text/.*");
				if (fn != null || !text) {
					r.files.put(n, data);
					r.fileNames.put(n, fn == null ? n : fn);
				} else {
					r.p.put(n, new String(data, UTF8));
				}
			}
			at = next;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/** Writes the state back to the seed file (through a temporary file, then a rename). */
	void save() throws Exception {
		File tmp = new File(seedFile.getPath() + ".tmp");
		FileOutputStream out = new FileOutputStream(tmp);
		out.write(db.toString(1).getBytes(UTF8));
		out.close();
		if (!tmp.renameTo(seedFile)) {
			java.nio.file.Files.move(tmp.toPath(), seedFile.toPath(),
					java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
