/*
 * Part of the stand-in for the chat server (see ChatServer): one client connection. It reads
 * the client's XMPP stream with the JDK's StAX parser, opens the server's stream (no TLS, no
 * SASL), serves in-band registration (XEP-0077) and the old jabber:iq:auth login (XEP-0078,
 * plain password), and hands every other stanza of a logged-in client to the server.
 */
package stubs.chat;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.HashSet;
import java.util.Set;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

class ChatSession implements Runnable {
	static final String STANZAS = "urn:ietf:params:xml:ns:xmpp-stanzas";

	private final ChatServer server;
	private final Socket socket;
	private final Writer out;
	private final String streamId;
	/** The user id and resource once logged in. */
	String user;
	String resource;
	/** True between the client's available and unavailable presence. */
	boolean available;
	Stanza presence;
	/** Offline messages this session has fetched (XEP-0013). */
	final Set<Stanza> fetched = new HashSet<Stanza>();
	boolean closed;

	ChatSession(ChatServer server, Socket socket, String streamId) throws IOException {
		this.server = server;
		this.socket = socket;
		this.streamId = streamId;
		this.out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
	}

	String jid() {
		return user + "@" + ChatServer.DOMAIN + "/" + resource;
	}

	@Override
	public void run() {
		try {
			XMLInputFactory f = XMLInputFactory.newInstance();
			f.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			f.setProperty(XMLInputFactory.IS_COALESCING, false);
			XMLStreamReader r = f.createXMLStreamReader(socket.getInputStream(), "UTF-8");
			boolean open = false;
			while (r.hasNext()) {
				int ev = r.next();
				if (ev == XMLStreamConstants.START_ELEMENT && !open) {
					open = true;
					send("<?xml version='1.0' encoding='UTF-8'?><stream:stream xmlns='jabber:client'"
							+ " xmlns:stream='http://etherx.jabber.org/streams' id='" + streamId + "' from='"
							+ ChatServer.DOMAIN + "' version='1.0'><stream:features>"
							+ "<auth xmlns='http://jabber.org/features/iq-auth'/>"
							+ "<register xmlns='http://jabber.org/features/iq-register'/></stream:features>");
				} else if (ev == XMLStreamConstants.START_ELEMENT) {
					Stanza s = Stanza.read(r);
					synchronized (server) {
						handle(s);
					}
				} else if (ev == XMLStreamConstants.END_ELEMENT) {
					send("</stream:stream>");
					break;
				}
			}
		} catch (Exception e) {
			// The client went away or sent what is not XML: the session ends.
		} finally {
			close();
		}
	}

	private void handle(Stanza s) {
		Stanza q = s.first();
		if (s.name.equals("iq") && q != null && q.ns.equals("jabber:iq:auth")) {
			auth(s, q);
		} else if (s.name.equals("iq") && q != null && q.ns.equals("jabber:iq:register")) {
			register(s, q);
		} else if (user == null) {
			if (s.name.equals("iq")) {
				send(error(s, "401", "auth", "not-authorized"));
			}
		} else if (s.name.equals("iq")) {
			server.iq(this, s, q);
		} else if (s.name.equals("message")) {
			server.message(this, s);
		} else if (s.name.equals("presence")) {
			server.presence(this, s);
		}
	}

	/** XEP-0078: asks for the plain password, then checks it against the registered one. */
	private void auth(Stanza iq, Stanza q) {
		if ("get".equals(iq.attr("type"))) {
			Stanza r = result(iq);
			Stanza a = r.add("query", "jabber:iq:auth");
			a.add("username", null).text(q.childText("username") == null ? "" : q.childText("username"));
			a.add("password", null);
			a.add("resource", null);
			send(r);
		} else if ("set".equals(iq.attr("type"))) {
			String name = q.childText("username");
			String res = q.childText("resource");
			ChatStore.User u = name == null ? null : server.store.user(name, false);
			if (u == null || u.password == null || !u.password.equals(q.childText("password"))) {
				send(error(iq, "401", "auth", "not-authorized"));
			} else if (res == null || res.length() == 0) {
				send(error(iq, "406", "modify", "not-acceptable"));
			} else {
				server.bind(this, u.uid, res);
				send(result(iq).set("to", jid()));
			}
		}
	}

	/** XEP-0077: tells the fields, and makes an account once; again it answers code 409. */
	private void register(Stanza iq, Stanza q) {
		if ("get".equals(iq.attr("type"))) {
			Stanza r = result(iq);
			Stanza f = r.add("query", "jabber:iq:register");
			f.add("instructions", null).text("Choose a user name and password.");
			f.add("username", null);
			f.add("password", null);
			f.add("name", null);
			send(r);
		} else if ("set".equals(iq.attr("type"))) {
			String name = q.childText("username");
			String pwd = q.childText("password");
			ChatStore.User u = name == null ? null : server.store.user(name, false);
			if (name == null || name.length() == 0 || pwd == null || q.child("remove", null) != null) {
				send(error(iq, "400", "modify", "bad-request"));
			} else if (u != null && u.password != null) {
				send(error(iq, "409", "cancel", "conflict"));
			} else {
				u = server.store.user(name, true);
				u.password = pwd;
				if (q.childText("name") != null && u.name.equals(u.uid)) {
					u.name = q.childText("name");
				}
				send(result(iq));
			}
		}
	}

	static Stanza result(Stanza iq) {
		return new Stanza("iq", "jabber:client").set("type", "result").set("id", iq.attr("id"))
				.set("from", iq.attr("to"));
	}

	/** An error reply with the legacy code attribute, which Smack 3 reads. */
	static Stanza error(Stanza request, String code, String type, String condition) {
		Stanza r = new Stanza(request.name, "jabber:client").set("type", "error").set("id", request.attr("id"))
				.set("from", request.attr("to"));
		r.add("error", null).set("code", code).set("type", type).add(condition, STANZAS);
		return r;
	}

	void send(Stanza s) {
		send(s.toXml());
	}

	void send(String xml) {
		synchronized (out) {
			try {
				out.write(xml);
				out.flush();
			} catch (IOException e) {
				closeSocket();
			}
		}
	}

	/** Ends this session because the same user logged in again with the same resource. */
	void conflict() {
		send("<stream:error><conflict xmlns='urn:ietf:params:xml:ns:xmpp-streams'/></stream:error></stream:stream>");
		close();
	}

	void close() {
		closeSocket();
		server.closed(this);
	}

	private void closeSocket() {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
