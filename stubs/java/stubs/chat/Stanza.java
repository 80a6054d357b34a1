/*
 * Part of the stand-in for the chat server (see ChatServer): one XML element of the XMPP stream,
 * read with the JDK's StAX parser and written back as text, so that stanzas can be looked at,
 * changed and passed on.
 */
package stubs.chat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

class Stanza {
	final String name;
	final String ns;
	final Map<String, String> attrs = new LinkedHashMap<String, String>();
	/** Child elements (Stanza) and text (String), in order. */
	final List<Object> children = new ArrayList<Object>();

	Stanza(String name, String ns) {
		this.name = name;
		this.ns = ns == null ? "" : ns;
	}

	/** Reads the element whose start tag the reader is on, up to and including its end tag. */
	static Stanza read(XMLStreamReader r) throws XMLStreamException {
		Stanza s = new Stanza(r.getLocalName(), r.getNamespaceURI());
		for (int i = 0; i < r.getAttributeCount(); i++) {
			String p = r.getAttributePrefix(i);
			s.attrs.put(p == null || p.length() == 0 ? r.getAttributeLocalName(i)
					: p + ":" + r.getAttributeLocalName(i), r.getAttributeValue(i));
		}
		while (true) {
			int ev = r.next();
			if (ev == XMLStreamConstants.START_ELEMENT) {
				s.children.add(read(r));
			} else if (ev == XMLStreamConstants.CHARACTERS || ev == XMLStreamConstants.CDATA
					|| ev == XMLStreamConstants.SPACE) {
				s.children.add(r.getText());
			} else if (ev == XMLStreamConstants.END_ELEMENT) {
				return s;
			}
		}
	}

	String attr(String key) {
		return attrs.get(key);
	}

	Stanza set(String key, String value) {
		if (value == null) {
			attrs.remove(key);
		} else {
			attrs.put(key, value);
		}
		return this;
	}

	Stanza add(Stanza child) {
		children.add(child);
		return this;
	}

	/** Adds a child element (in this element's namespace when ns is null) and returns it. */
	Stanza add(String name, String ns) {
		Stanza c = new Stanza(name, ns == null ? this.ns : ns);
		children.add(c);
		return c;
	}

	Stanza text(String text) {
		children.add(text);
		return this;
	}

	/** The first child element with this name (and namespace, unless null), or null. */
	Stanza child(String name, String ns) {
		for (Object o : children) {
			if (o instanceof Stanza && ((Stanza) o).name.equals(name)
					&& (ns == null || ns.equals(((Stanza) o).ns))) {
				return (Stanza) o;
			}
		}
		return null;
	}

	/** The first child element, whatever its name. */
	Stanza first() {
		for (Object o : children) {
			if (o instanceof Stanza) {
				return (Stanza) o;
			}
		}
		return null;
	}

	List<Stanza> elements(String name) {
		List<Stanza> list = new ArrayList<Stanza>();
		for (Object o : children) {
			if (o instanceof Stanza && ((Stanza) o).name.equals(name)) {
				list.add((Stanza) o);
			}
		}
		return list;
	}

	void remove(String name, String ns) {
		for (Iterator<Object> it = children.iterator(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof Stanza && ((Stanza) o).name.equals(name) && ((Stanza) o).ns.equals(ns)) {
				it.remove();
			}
		}
	}

	String text() {
		StringBuilder sb = new StringBuilder();
		for (Object o : children) {
			if (o instanceof String) {
				sb.append(o);
			}
		}
		return sb.toString().trim();
	}

	/** The text of a child element, or null. */
	String childText(String name) {
		Stanza c = child(name, null);
		return c == null ? null : c.text();
	}

	Stanza copy() {
		Stanza c = new Stanza(name, ns);
		c.attrs.putAll(attrs);
		for (Object o : children) {
			c.children.add(o instanceof Stanza ? ((Stanza) o).copy() : o);
		}
		return c;
	}

	/** The element as text inside a jabber:client stream. */
	String toXml() {
		StringBuilder sb = new StringBuilder();
		write(sb, "jabber:client");
		return sb.toString();
	}

	private void write(StringBuilder sb, String parentNs) {
		sb.append('<').append(name);
		if (!ns.equals(parentNs)) {
			sb.append(" xmlns=\"").append(esc(ns)).append('"');
		}
		for (Map.Entry<String, String> a : attrs.entrySet()) {
			sb.append(' ').append(a.getKey()).append("=\"").append(esc(a.getValue())).append('"');
		}
		if (children.isEmpty()) {
			sb.append("/>");
			return;
		}
		sb.append('>');
		for (Object o : children) {
			if (o instanceof Stanza) {
				((Stanza) o).write(sb, ns);
			} else {
				sb.append(esc((String) o));
			}
		}
		sb.append("</").append(name).append('>');
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
