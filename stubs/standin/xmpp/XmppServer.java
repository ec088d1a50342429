// Stand-in for the chat XMPP server that the app's XmppManager talks to, on loopback: STARTTLS
// with a self-signed certificate made at start, SASL PLAIN (user id and session id) checked by the
// chat server behind it, bind and session, an empty roster, groups at chatgroup.<domain> joined and left by presence,
// groupchat messages stored by the chat server behind it and fanned out to the group's occupants
// as the push members read, with the sender's stanza id kept, chat messages and chat states routed
// as that chat server says, and the customer service IQs answered from its own state.
package standin.xmpp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

public class XmppServer {

    private static final String NS_SASL = "urn:ietf:params:xml:ns:xmpp-sasl";
    private static final String NS_STANZAS = "urn:ietf:params:xml:ns:xmpp-stanzas";
    private static final char[] STORE_PASS = "standin".toCharArray();

    /** The chat server behind this one: its logins, groups and messages. */
    public interface Chat {
        /** Whether a user id and session id may log in. */
        boolean login(String userId, String sessionId);

        /** The user ids of a group's members, null when there is no such group. */
        Collection<String> groupMembers(String groupId);

        /** Stores a group message body that the user sent and returns the members' push body, null when refused. */
        String groupMessage(String userId, String groupId, String body);

        /**
         * The bare JID that a chat message (body null for a chat state) from the user to a bare
         * JID goes to, null when it goes nowhere now; the chat server keeps what it keeps of it.
         */
        String chat(String userId, String to, String body);
    }

    private final String domain;
    private final String groupDomain;
    private final Chat chat;

    /** Bound sessions by full JID. */
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** Full JIDs that joined each group, by group id. */
    private final Map<String, Set<String>> occupants = new ConcurrentHashMap<>();
    /** Customer service agents' bare JIDs, and the agent serving each user's bare JID. */
    private final List<String> agents = new CopyOnWriteArrayList<>();
    private final Map<String, String> served = new ConcurrentHashMap<>();

    private final AtomicInteger streamIds = new AtomicInteger();
    private final AtomicLong messageIds = new AtomicLong(System.currentTimeMillis());
    private ServerSocket serverSocket;
    private SSLContext tls;

    /**
     * @param domain the XMPP domain (the app's XmppConstant.SERVICE); groups live at
     *               "chatgroup." + domain
     */
    public XmppServer(String domain, Chat chat) {
        this.domain = domain;
        this.groupDomain = "chatgroup." + domain;
        this.chat = chat;
    }

    /**
     * Listens on a free loopback port.
     *
     * @return the port
     */
    public int start() throws Exception {
        tls = selfSignedTls();
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Session session = new Session(serverSocket.accept());
                    Thread t = new Thread(session, "xmpp-standin-session");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    // not accepted; the next one may be
                }
            }
        }, "xmpp-standin");
        acceptor.setDaemon(true);
        acceptor.start();
        return serverSocket.getLocalPort();
    }

    /** Makes a user id of this domain a customer service agent. */
    public void addAgent(String userId) {
        agents.add(userId + "@" + domain);
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** A group message stored by the chat server (its push body) to the group's joined members, from the user. */
    public void push(String groupId, String userId, String body) {
        El message = new El("message").with("type", "groupchat").with("id", "push" + messageIds.incrementAndGet());
        message.kids.add(new El("body").text(body));
        fanOut(message, groupId, userId);
    }

    /** A chat message to every resource of a bare JID. */
    public void deliver(String from, String to, String body) {
        El message = new El("message").with("type", "chat").with("from", from);
        message.kids.add(new El("body").text(body));
        for (Session session : sessions.values()) {
            if (bare(session.jid).equals(to)) {
                session.send(message.with("to", session.jid).xml());
            }
        }
    }

    private void fanOut(El message, String groupId, String userId) {
        El fromGroup = message.with("from", groupId + "@" + groupDomain + "/" + userId);
        for (String occupant : joined(groupId)) {
            Session session = sessions.get(occupant);
            if (session != null) {
                session.send(fromGroup.with("to", occupant).xml());
            }
        }
    }

    /** The full JIDs that joined a group. */
    public Set<String> joined(String groupId) {
        Set<String> in = occupants.get(groupId);
        return in == null ? new HashSet<String>() : new HashSet<String>(in);
    }

    /** A key pair and certificate for localhost/127.0.0.1, made by the JDK's keytool. */
    private static SSLContext selfSignedTls() throws Exception {
        File store = File.createTempFile("xmpp-standin", ".p12");
        store.delete();
        try {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                    "-genkeypair", "-alias", "xmpp", "-keyalg", "EC", "-groupname", "secp256r1",
                    "-validity", "7", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                    "-storetype", "PKCS12", "-keystore", store.getPath(),
                    "-storepass", new String(STORE_PASS), "-keypass", new String(STORE_PASS))
                    .redirectErrorStream(true).start();
            while (keytool.getInputStream().read() != -1) {
                // its report is not needed
            }
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, STORE_PASS);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, STORE_PASS);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } finally {
            store.delete();
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String bare(String jid) {
        int slash = jid.indexOf('/');
        return slash < 0 ? jid : jid.substring(0, slash);
    }

    private static String local(String jid) {
        int at = jid.indexOf('@');
        return at < 0 ? "" : jid.substring(0, at);
    }

    /** An XML element read from the stream: name, attributes in order, child elements and text. */
    private static final class El {
        final String name;
        final Map<String, String> attrs = new LinkedHashMap<>();
        final List<Object> kids = new ArrayList<>();

        El(String name) {
            this.name = name;
        }

        static El read(XmlPullParser p) throws Exception {
            El el = new El(p.getName());
            for (int i = 0; i < p.getAttributeCount(); i++) {
                el.attrs.put(p.getAttributeName(i), p.getAttributeValue(i));
            }
            for (int ev = p.next(); ev != XmlPullParser.END_TAG; ev = p.next()) {
                if (ev == XmlPullParser.START_TAG) {
                    el.kids.add(read(p));
                } else if (ev == XmlPullParser.TEXT) {
                    el.kids.add(p.getText());
                }
            }
            return el;
        }

        El child() {
            for (Object kid : kids) {
                if (kid instanceof El) {
                    return (El) kid;
                }
            }
            return null;
        }

        /** This element with the text as its only child. */
        El text(String text) {
            kids.clear();
            kids.add(text);
            return this;
        }

        String text() {
            StringBuilder b = new StringBuilder();
            for (Object kid : kids) {
                b.append(kid instanceof El ? ((El) kid).text() : kid);
            }
            return b.toString();
        }

        /** A copy with one attribute set; children are shared. */
        El with(String attr, String value) {
            El copy = new El(name);
            copy.attrs.putAll(attrs);
            copy.attrs.put(attr, value);
            copy.kids.addAll(kids);
            return copy;
        }

        String xml() {
            StringBuilder b = new StringBuilder("<").append(name);
            for (Map.Entry<String, String> a : attrs.entrySet()) {
                b.append(' ').append(a.getKey()).append("=\"").append(esc(a.getValue())).append('"');
            }
            if (kids.isEmpty()) {
                return b.append("/>").toString();
            }
            b.append('>');
            for (Object kid : kids) {
                b.append(kid instanceof El ? ((El) kid).xml() : esc((String) kid));
            }
            return b.append("</").append(name).append('>').toString();
        }
    }

    /** One client connection, read on its own thread. */
    private final class Session implements Runnable {
        private Socket socket;
        private Writer out;
        private String user;
        private String jid;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        @Override
        public void run() {
            try {
                XmlPullParser p = parser(socket.getInputStream());
                openStream(p, "<starttls xmlns='urn:ietf:params:xml:ns:xmpp-tls'><required/></starttls>");
                El starttls = next(p);
                if (starttls == null || !"starttls".equals(starttls.name)) {
                    return;
                }
                send("<proceed xmlns='urn:ietf:params:xml:ns:xmpp-tls'/>");
                SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(socket,
                        socket.getInetAddress().getHostAddress(), socket.getPort(), true);
                ssl.setUseClientMode(false);
                ssl.startHandshake();
                socket = ssl;
                out = new OutputStreamWriter(ssl.getOutputStream(), StandardCharsets.UTF_8);
                p = parser(ssl.getInputStream());
                openStream(p, "<mechanisms xmlns='" + NS_SASL + "'><mechanism>PLAIN</mechanism></mechanisms>");
                El auth = next(p);
                for (; auth != null && !authenticate(auth); auth = next(p)) {
                    send("<failure xmlns='" + NS_SASL + "'><not-authorized/></failure>");
                }
                if (auth == null) {
                    send("</stream:stream>");
                    return;
                }
                send("<success xmlns='" + NS_SASL + "'/>");
                // The restarted stream opens inside the old one on the same parser.
                openStream(p, "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/>"
                        + "<session xmlns='urn:ietf:params:xml:ns:xmpp-session'/>");
                for (El stanza = next(p); stanza != null; stanza = next(p)) {
                    if ("iq".equals(stanza.name)) {
                        iq(stanza);
                    } else if ("message".equals(stanza.name)) {
                        message(stanza);
                    } else if ("presence".equals(stanza.name)) {
                        presence(stanza);
                    }
                }
                send("</stream:stream>");
            } catch (Exception e) {
                // the connection ends
            } finally {
                close();
            }
        }

        private XmlPullParser parser(InputStream in) throws Exception {
            XmlPullParser p = new MXParser();
            p.setInput(new InputStreamReader(in, StandardCharsets.UTF_8));
            return p;
        }

        /** Waits for the client's stream header, then answers with its own and these features. */
        private void openStream(XmlPullParser p, String features) throws Exception {
            while (p.next() != XmlPullParser.START_TAG || !"stream:stream".equals(p.getName())) {
                if (p.getEventType() == XmlPullParser.END_DOCUMENT) {
                    throw new IOException("stream closed");
                }
            }
            send("<?xml version='1.0'?><stream:stream xmlns='jabber:client' xmlns:stream="
                    + "'http://etherx.jabber.org/streams' id='standin" + streamIds.incrementAndGet()
                    + "' from='" + domain + "' version='1.0'><stream:features>" + features + "</stream:features>");
        }

        /** The next top-level element of the stream, or null when the stream ends. */
        private El next(XmlPullParser p) throws Exception {
            while (true) {
                int ev = p.next();
                if (ev == XmlPullParser.START_TAG) {
                    return El.read(p);
                }
                if (ev == XmlPullParser.END_TAG || ev == XmlPullParser.END_DOCUMENT) {
                    return null;
                }
            }
        }

        /** SASL PLAIN: authzid NUL authcid NUL password; the authzid, if any, must be the user. */
        private boolean authenticate(El auth) {
            if (!"auth".equals(auth.name) || !"PLAIN".equals(auth.attrs.get("mechanism"))) {
                return false;
            }
            String[] parts;
            try {
                parts = new String(Base64.getMimeDecoder().decode(auth.text().trim()), StandardCharsets.UTF_8)
                        .split("\0", -1);
            } catch (IllegalArgumentException e) {
                return false;
            }
            if (parts.length != 3 || !(parts[0].isEmpty() || parts[0].equals(parts[1]))
                    || !chat.login(parts[1], parts[2])) {
                return false;
            }
            user = parts[1];
            return true;
        }

        private void iq(El iq) {
            String type = iq.attrs.get("type");
            if (!"get".equals(type) && !"set".equals(type)) {
                return;
            }
            El query = iq.child();
            String ns = query == null ? "" : String.valueOf(query.attrs.get("xmlns"));
            String payload = "";
            if (query != null && "bind".equals(query.name)) {
                String resource = query.child() == null ? "" : query.child().text().trim();
                jid = user + "@" + domain + "/" + (resource.isEmpty() ? "standin" : resource);
                sessions.put(jid, this);
                payload = "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><jid>" + esc(jid) + "</jid></bind>";
            } else if ("jabber:iq:roster".equals(ns)) {
                payload = "<query xmlns='jabber:iq:roster'/>";
            } else if (ns.startsWith("iq:customer")) {
                payload = "<query xmlns='" + esc(ns) + "'>" + customerService(ns) + "</query>";
            }
            send("<iq type='result' id=\"" + esc(String.valueOf(iq.attrs.get("id"))) + "\">" + payload + "</iq>");
        }

        /** The children of the answer to a customer service query, from the agents and whom they serve. */
        private String customerService(String ns) {
            String self = bare(jid);
            String agent = served.get(self);
            switch (ns) {
                case "iq:customerservice:set:isbind":
                    return "<isBind>" + (agent == null ? 0 : 1) + "</isBind><jid>" + (agent == null ? "" : agent) + "</jid>";
                case "iq:customerservice:set:distribute":
                    // 1: an agent serves the user; 2: no agent is online
                    for (int i = 0; agent == null && i < agents.size(); i++) {
                        if (online(agents.get(i))) {
                            agent = agents.get(i);
                            served.put(self, agent);
                            send("<presence from='" + agent + "' to='" + esc(jid) + "'><x xmlns='customerServiceDistribute'><jid>"
                                    + agent + "</jid></x></presence>");
                        }
                    }
                    return agent == null ? "<returnStatus>2</returnStatus>"
                            : "<returnStatus>1</returnStatus><jid>" + agent + "</jid>";
                case "iq:customerservice:set:canceldistribute":
                case "iq:customerservice:set:exit":
                    if (served.remove(self) == null) {
                        return "<returnStatus>0</returnStatus>";
                    }
                    send("<presence from='" + agent + "' to='" + esc(jid) + "'><x xmlns='customerServiceExit'/></presence>");
                    return "<returnStatus>1</returnStatus>";
                case "iq:customer:get:inworkingtime":
                    // the stand-in's agents work around the clock
                    return "<timeStatus>1</timeStatus>";
                default:
                    return "";
            }
        }

        private boolean online(String bareJid) {
            for (String full : sessions.keySet()) {
                if (bare(full).equals(bareJid)) {
                    return true;
                }
            }
            return false;
        }

        private void message(El message) {
            String to = message.attrs.get("to");
            if (to == null) {
                return;
            }
            if (bare(to).endsWith("@" + groupDomain)) {
                groupMessage(message, local(to));
                return;
            }
            // chat messages and chat states: to the addressed resource, or to every resource
            El body = body(message);
            String target = chat.chat(user, bare(to), body == null ? null : body.text());
            String address = bare(to).equals(target) ? to : target;
            El stamped = message.with("from", jid);
            for (Session session : sessions.values()) {
                if (session.jid.equals(address) || bare(session.jid).equals(address)) {
                    session.send(stamped.with("to", session.jid).xml());
                }
            }
        }

        private El body(El message) {
            El body = null;
            for (Object kid : message.kids) {
                body = kid instanceof El && "body".equals(((El) kid).name) ? (El) kid : body;
            }
            return body;
        }

        private void groupMessage(El message, String groupId) {
            Set<String> in = occupants.get(groupId);
            if (in == null || !in.contains(jid)) {
                boolean exists = chat.groupMembers(groupId) != null;
                bounce(message, groupId, exists ? "406" : "404", exists ? "modify" : "cancel",
                        exists ? "not-acceptable" : "item-not-found");
                return;
            }
            El body = body(message);
            String push = body == null ? null : chat.groupMessage(user, groupId, body.text());
            if (push == null) {
                bounce(message, groupId, "400", "modify", "bad-request");
                return;
            }
            message.kids.set(message.kids.indexOf(body), new El("body").text(push));
            fanOut(message, groupId, user);
        }

        /** The message back to its sender as an error of this code, type and condition. */
        private void bounce(El message, String groupId, String code, String type, String condition) {
            El error = new El("error");
            error.attrs.put("code", code);
            error.attrs.put("type", type);
            error.kids.add(new El(condition).with("xmlns", NS_STANZAS));
            El bounce = message.with("type", "error").with("from", groupId + "@" + groupDomain).with("to", jid);
            bounce.kids.add(error);
            send(bounce.xml());
        }

        /** Presence to a group joins it (available) or leaves it (unavailable); others are not passed on. */
        private void presence(El presence) {
            String to = presence.attrs.get("to");
            if (to == null || !bare(to).endsWith("@" + groupDomain)) {
                return;
            }
            String groupId = local(to);
            String id = esc(String.valueOf(presence.attrs.get("id")));
            if ("unavailable".equals(presence.attrs.get("type"))) {
                Set<String> in = occupants.get(groupId);
                if (in != null) {
                    in.remove(jid);
                }
                send("<presence type='unavailable' id=\"" + id + "\" from=\"" + esc(to) + "\" to=\"" + esc(jid) + "\"/>");
                return;
            }
            Collection<String> members = chat.groupMembers(groupId);
            if (members == null || !members.contains(user)) {
                String error = members == null ? "<error code='404' type='cancel'><item-not-found xmlns='" + NS_STANZAS + "'/>"
                        : "<error code='407' type='auth'><registration-required xmlns='" + NS_STANZAS + "'/>";
                send("<presence type='error' id=\"" + id + "\" from=\"" + esc(to) + "\" to=\"" + esc(jid) + "\">"
                        + error + "</error></presence>");
                return;
            }
            occupants.computeIfAbsent(groupId, k -> ConcurrentHashMap.newKeySet()).add(jid);
            send("<presence id=\"" + id + "\" from=\"" + esc(to) + "\" to=\"" + esc(jid) + "\"/>");
        }

        synchronized void send(String xml) {
            try {
                out.write(xml);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            // a later login bound to the same JID keeps its place
            if (jid != null && sessions.remove(jid, this)) {
                for (Set<String> in : occupants.values()) {
                    in.remove(jid);
                }
            }
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
