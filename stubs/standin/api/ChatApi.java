/*
 * Part of the stand-in API server (ApiServer): the chat servers' paths (ChatUrls and the media
 * uploads of ChatConstants). Groups and their members, group messages, private contacts,
 * customer-service sessions and their allocation to agents, FAQ, the assistants' messages and
 * phrases live here, seeded from chat.json; users and sessions are the server's own.
 *
 * A user's chat identity is the account's guide id, and its JID user@xmppDomain; a customer-service
 * session's JID is serviceSessionId@service.xmppDomain, which reaches the agent it is allocated to.
 * The XMPP stand-in asks groupMembers(), groupMessage() and chat() what its groups are, what a
 * group message is stored as and where a chat message goes; a group message sent over HTTP, and a
 * consult message held until its session has an agent, go out through it.
 */
package standin.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import standin.api.ApiServer.Account;
import standin.api.ApiServer.ApiError;
import standin.api.ApiServer.Call;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.veltezo.app.utils.H5ProtocolManagerV2;

import static standin.api.ApiServer.map;

final class ChatApi {

    static final int NOT_FOUND = 710201;
    static final int NOT_MEMBER = 710202;
    static final int NOT_ALLOWED = 710203;

    static final String OLD = "/iapi/appserver/view";
    /** A chat message body as XmppUtils writes it: service type, then the content JSON. */
    private static final Pattern BODY = Pattern.compile(
            "\\s*<serviceType><!\\[CDATA\\[(\\d+)]]></serviceType>\\s*<content><!\\[CDATA\\[(.*)]]></content>\\s*", Pattern.DOTALL);

    static final class Group {
        long groupId;
        int groupType;
        String groupName;
        String description;
        String extendLinkUrl;
        int interestType;
        boolean closed;
        long updateTime;
        final Map<Long, Member> members = new LinkedHashMap<Long, Member>();
        final List<Msg> messages = new ArrayList<Msg>();
    }

    static final class Member {
        int adminType;
        long joinTime = System.currentTimeMillis();
        int travelStatus;
        boolean openNotice = true;
    }

    static final class Msg {
        long messageId;
        String msgKey;
        int messageType;
        String content;
        long sendTime;
        long userId;
        int audioLen;
        String resourceId;
    }

    static final class Contact {
        boolean added;
        boolean isOpenReminder = true;
        boolean isReceiveMessage = true;
    }

    static final class Consult {
        String serviceSessionId;
        long userId;
        long agentId;
        JsonObject actionInfo;
        boolean newUser = true;
        /** The messages both ways as sent (the consult message JSON), with the messageId given here. */
        final List<JsonObject> messages = new ArrayList<JsonObject>();
        /** Bodies the user sent before an agent was allocated, passed on to it at allocation. */
        final List<String> held = new ArrayList<String>();
    }

    private final ApiServer server;
    private final JsonObject seed;
    private final Map<Long, Group> groups = new LinkedHashMap<Long, Group>();
    private final Map<Long, Map<Long, Contact>> contacts = new HashMap<Long, Map<Long, Contact>>();
    private final Map<String, Consult> consults = new LinkedHashMap<String, Consult>();
    private final Map<Long, Map<String, Integer>> switches = new HashMap<Long, Map<String, Integer>>();
    private final Map<String, Integer> faqEstimations = new HashMap<String, Integer>();
    private long nextId = 1000;

    private ChatApi(ApiServer server) {
        this.server = server;
        seed = JsonParser.parseReader(new InputStreamReader(ChatApi.class.getResourceAsStream("chat.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("groups")) {
            JsonObject o = e.getAsJsonObject();
            Group g = new Group();
            g.groupId = o.get("groupId").getAsLong();
            g.groupType = o.get("groupType").getAsInt();
            g.groupName = o.get("groupName").getAsString();
            g.description = str(o, "description");
            g.extendLinkUrl = str(o, "extendLinkUrl");
            g.interestType = o.has("interestType") ? o.get("interestType").getAsInt() : 0;
            g.closed = o.has("closed") && o.get("closed").getAsBoolean();
            g.updateTime = System.currentTimeMillis();
            for (JsonElement m : o.getAsJsonArray("members")) {
                Member member = new Member();
                member.adminType = m.getAsJsonArray().get(1).getAsInt();
                g.members.put(m.getAsJsonArray().get(0).getAsLong(), member);
            }
            groups.put(g.groupId, g);
        }
        JsonArray seedMessages = seed.getAsJsonArray("messages");
        for (int i = 0; i < seedMessages.size(); i++) {
            JsonArray m = seedMessages.get(i).getAsJsonArray();
            Msg seeded = msg(m.get(1).getAsLong(), "seed" + nextId, 0, m.get(2).getAsString(), 0);
            // a minute apart, the last one a minute ago
            seeded.sendTime -= 60000L * (seedMessages.size() - i);
            groups.get(m.get(0).getAsLong()).messages.add(seeded);
        }
    }

    static ChatApi register(final ApiServer server) {
        final ChatApi chat = new ChatApi(server);
        chat.groupPaths();
        chat.contactPaths();
        chat.noticePaths();
        chat.consultPaths();
        chat.faqPaths();
        return chat;
    }

    /** The unread count a user's app last reported for its badge, null before any. */
    synchronized Integer badge(long userId) {
        return switches(userId).get("badge");
    }

    /** The user ids of a group's members (for the XMPP stand-in), null when there is no such group. */
    synchronized Collection<String> groupMembers(String groupId) {
        Group g = groups.get(Long.valueOf(groupId));
        if (g == null || g.closed) {
            return null;
        }
        List<String> ids = new ArrayList<String>();
        for (Long id : g.members.keySet()) {
            ids.add(String.valueOf(id));
        }
        return ids;
    }

    /** The customer-service agents' user ids (for the XMPP stand-in). */
    synchronized List<String> agents() {
        List<String> ids = new ArrayList<String>();
        for (JsonElement e : seed.getAsJsonArray("agents")) {
            ids.add(e.getAsJsonObject().get("userId").getAsString());
        }
        return ids;
    }

    /** The XMPP domain of the JIDs this server names. */
    String xmppDomain() {
        return seed.get("xmppDomain").getAsString();
    }

    /**
     * Stores a group message body that the user sent over XMPP (service type 0, the request JSON
     * with the user's own session id) and returns the body the members get, null when refused.
     */
    synchronized String groupMessage(String userId, String groupId, String body) {
        JsonObject r = content(body, 0, 0);
        if (r == null || !server.isValidSession(userId, str(r, "sessionID"))) {
            return null;
        }
        try {
            Group g = member(Long.parseLong(groupId), Long.parseLong(userId));
            Msg m = msg(Long.parseLong(userId), str(r, "msgKey"), r.has("msgType") ? r.get("msgType").getAsInt() : 0,
                    str(r, "content"), 0);
            m.resourceId = str(r, "resourceId");
            g.messages.add(m);
            return push(g, m);
        } catch (ApiError e) {
            return null;
        }
    }

    /**
     * Where a chat message (body null for a chat state) from the user to a bare JID goes, null for
     * nowhere now: one to a consult session goes to its agent, and is kept in its history (and held
     * for the agent until one is allocated); an agent's consult message to the user is kept in its
     * history; nothing goes to a user who stopped receiving the sender's messages.
     */
    synchronized String chat(String userId, String to, String body) {
        long from = Long.parseLong(userId);
        Consult c = consults.get(to.replace("@service." + xmppDomain(), ""));
        JsonObject m = content(body, 3, 5);
        if (c != null && c.userId == from) {
            if (m != null) {
                keep(c, m);
            }
            if (c.agentId == 0 && body != null) {
                c.held.add(body);
            }
            return c.agentId == 0 ? null : jid(c.agentId);
        }
        Consult served = m == null ? null : consults.get(str(m, "serviceSessionId"));
        if (served != null && served.agentId == from && to.equals(jid(served.userId))) {
            keep(served, m);
        }
        String contact = to.replace("@" + xmppDomain(), "");
        Contact back = contact.matches("\\d+") ? contacts(Long.parseLong(contact)).get(from) : null;
        return back != null && !back.isReceiveMessage ? null : to;
    }

    /** Stores a group message sent over HTTP, pushes it to the members who joined the group over XMPP and returns its id. */
    private long postGroupMessage(long groupId, long userId, String msgKey, int type, String content, int audioLen,
                                  String resourceId) throws ApiError {
        Group g = member(groupId, userId);
        Msg m = msg(userId, msgKey, type, content, audioLen);
        m.resourceId = resourceId;
        g.messages.add(m);
        if (server.xmppServer != null) {
            server.xmppServer.push(String.valueOf(groupId), String.valueOf(userId), push(g, m));
        }
        return m.messageId;
    }

    /** The body of a group message as members get it: the PushMessage's short names, time in seconds. */
    private String push(Group g, Msg m) throws ApiError {
        Account a = account(m.userId);
        return "<serviceType><![CDATA[0]]></serviceType><content><![CDATA[" + new Gson().toJson(map("gId", g.groupId,
                "gt", g.groupType, "mId", m.messageId, "mk", m.msgKey, "mt", m.messageType, "c", m.content,
                "st", m.sendTime / 1000, "uId", m.userId, "sId", a.guideId, "al", m.audioLen, "nn", a.nickname,
                "resourceId", m.resourceId)) + "]]></content>";
    }

    /** A consult message kept in its session's history under the next id. */
    private void keep(Consult c, JsonObject message) {
        JsonObject kept = message.deepCopy();
        kept.addProperty("messageId", nextId++);
        c.messages.add(kept);
    }

    /** The content JSON of a chat message body whose service type is in from..to, else null. */
    private static JsonObject content(String body, int from, int to) {
        Matcher m = BODY.matcher(body == null ? "" : body);
        if (!m.matches() || Integer.parseInt(m.group(1)) < from || Integer.parseInt(m.group(1)) > to) {
            return null;
        }
        try {
            return JsonParser.parseString(m.group(2)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void groupPaths() {
        server.handle(OLD + "/userIdentity", call -> {
            Account a = me(call);
            Map<String, Integer> s = switches(a.userId);
            List<Object> travel = new ArrayList<Object>();
            for (Group g : groups.values()) {
                if (g.members.containsKey(a.userId)) {
                    travel.add(map("groupId", g.groupId, "travelStatus", g.members.get(a.userId).travelStatus));
                }
            }
            Map<String, Object> identity = user(a);
            identity.putAll(map("open", 1, "entourageOpen", true, "isNewUser", false, "agoraEnabled", true,
                    "keepXmppConnection", true, "supportP2pMessage", true, "receivePrivateMessage", true,
                    "receiveGroupMessage", true, "receivePushNotice", on(s, "notice"), "openNotice", on(s, "4"),
                    "groupMessagePrompt", on(s, "5"), "privateMessagePrompt", on(s, "6"),
                    "serviceMessagePrompt", on(s, "7"), "travelAssistantNotice", on(s, "8"),
                    "travelStatusArray", travel));
            return identity;
        });
        server.handle("/api/chat/group/list", call -> {
            Account a = me(call);
            List<Object> normal = new ArrayList<Object>();
            List<Object> interest = new ArrayList<Object>();
            List<Object> entourage = new ArrayList<Object>();
            for (Group g : groups.values()) {
                if (!g.closed && g.members.containsKey(a.userId)) {
                    (g.groupType == 2 ? interest : g.groupType == 3 ? entourage : normal).add(groupInfo(call, g, a.userId));
                }
            }
            return map("normalGroupList", normal, "interestGroupList", interest, "entourageGroupList", entourage);
        });
        server.handle("/api/chat/group/closed", call -> {
            Account a = me(call);
            List<Object> closed = new ArrayList<Object>();
            for (Group g : groups.values()) {
                if (g.closed && g.members.containsKey(a.userId)) {
                    closed.add(groupInfo(call, g, a.userId));
                }
            }
            return closed;
        });
        server.handle("/api/chat/group/info", call -> {
            long me = me(call).userId;
            return groupInfo(call, member(call.input.get("groupId").getAsLong(), me), me);
        });
        server.handle("/api/chat/group/quit", call -> {
            long me = me(call).userId;
            Group g = member(call.input.get("groupId").getAsLong(), me);
            g.members.remove(me);
            g.updateTime = System.currentTimeMillis();
            return null;
        });
        server.handle(OLD + "/groupMember", call -> {
            Group g = member(call.input.get("groupId").getAsLong(), me(call).userId);
            return map("groupId", g.groupId, "updateTime", String.valueOf(g.updateTime), "members", members(g, -1));
        });
        server.handle("/api/chat/group/entourageMember", call -> {
            Group g = member(call.input.get("groupId").getAsLong(), me(call).userId);
            boolean countOnly = call.input.has("isOnlyGetCount") && call.input.get("isOnlyGetCount").getAsBoolean();
            return map("groupId", g.groupId, "count", g.members.size(),
                    "admins", countOnly ? null : members(g, 1), "members", countOnly ? null : members(g, 0));
        });
        server.handle(OLD + "/interestGroupMember", call -> {
            Group g = member(call.input.get("groupId").getAsLong(), me(call).userId);
            List<Object> normal = members(g, 0);
            int count = Math.max(1, call.integer("pageCount"));
            return map("groupId", g.groupId, "groupUpdateTime", String.valueOf(g.updateTime),
                    "specialMembers", members(g, 1), "normalMembers", page(normal, call.integer("pageNumber"), count),
                    "normalMembersSize", normal.size(), "pageCount", (normal.size() + count - 1) / count);
        });
        server.handle("/api/chat/group/joinInterest", call -> {
            long me = me(call).userId;
            Group g = group(call.input.get("groupId").getAsLong());
            if (g.groupType != 2) {
                throw new ApiError(NOT_ALLOWED, "only interest groups can be joined");
            }
            if (!g.members.containsKey(me)) {
                g.members.put(me, new Member());
                g.updateTime = System.currentTimeMillis();
            }
            g.members.get(me).travelStatus = call.integer("travelStatus");
            return groupInfo(call, g, me);
        });
        server.handle(OLD + "/quitInterestGroup", call -> {
            long me = me(call).userId;
            member(call.input.get("groupId").getAsLong(), me).members.remove(me);
            return null;
        });
        server.handle(OLD + "/modifyTourStatus", call -> {
            long me = me(call).userId;
            member(call.input.get("groupId").getAsLong(), me).members.get(me).travelStatus = call.integer("travelStatus");
            return null;
        });
        server.handle(OLD + "/switchChange", call -> {
            long me = me(call).userId;
            long groupId = call.input.has("groupId") ? call.input.get("groupId").getAsLong() : 0;
            if (groupId == 0) {
                switches(me).put(call.str("statusType"), call.integer("status"));
            } else {
                member(groupId, me).members.get(me).openNotice = call.integer("status") == 1;
            }
            return null;
        });
        // the newest pageCount messages older than minMsgId (all when 0), oldest first; a closed group's too
        server.handle(OLD + "/messageHistory", call -> {
            long me = me(call).userId;
            Group g = memberOf(call.input.get("groupId").getAsLong(), me);
            long before = call.input.has("minMsgId") ? call.input.get("minMsgId").getAsLong() : 0;
            List<Object> older = new ArrayList<Object>();
            for (Msg m : g.messages) {
                if (before <= 0 || m.messageId < before) {
                    older.add(messageInfo(g, m));
                }
            }
            int count = call.integer("pageCount") > 0 ? call.integer("pageCount") : 20;
            return map("messageList", older.subList(Math.max(0, older.size() - count), older.size()));
        });
        server.handle(OLD + "/sendMessage", call -> map("messageId", postGroupMessage(call.input.get("groupId").getAsLong(),
                me(call).userId, call.str("msgKey"), 0, text(call, "content"), 0, null)));
        server.handle(OLD + "/sendTypedMessage", call -> map("messageId", postGroupMessage(call.input.get("groupId").getAsLong(),
                me(call).userId, call.str("msgKey"), call.integer("msgType"), text(call, "content"), 0, null)));
        // a media message: the file is kept and the message's content is its URL
        server.handle(OLD + "/sendMediaMessage", call -> {
            long me = me(call).userId;
            long groupId = Long.parseLong(call.str("groupId"));
            member(groupId, me);
            String url = media(call);
            return map("messageId", postGroupMessage(groupId, me, call.str("msgKey"), call.integer("mediaType"), url,
                    (int) Double.parseDouble(call.str("extra").isEmpty() ? "0" : call.str("extra")),
                    url.substring(url.lastIndexOf('/') + 1)));
        });
        server.handle(OLD + "/chatMessageResource", call -> {
            me(call);
            String url = media(call);
            return map("resourceId", url.substring(url.lastIndexOf('/') + 1), "resourceUrl", url);
        });
        // the group's member list changed since updateTime: answers its new time, else nothing
        server.handle(OLD + "/heartBeat", call -> {
            Group g = member(call.input.get("groupId").getAsLong(), me(call).userId);
            return String.valueOf(g.updateTime).equals(call.str("updateTime")) ? null : map("updateTime", String.valueOf(g.updateTime));
        });
    }

    private void contactPaths() {
        server.handle("/api/chat/contact/add", call -> {
            Account a = me(call);
            Account c = account(call.input.get("contactUserId").getAsLong());
            if (c.userId == a.userId) {
                throw new ApiError(NOT_ALLOWED, "one can not add oneself");
            }
            contact(a.userId, c.userId).added = true;
            return null;
        });
        server.handle("/api/chat/contact/info", call -> {
            Account a = me(call);
            Account c = account(call.input.get("contactUserId").getAsLong());
            return recentContact(c, contacts(a.userId).get(c.userId));
        });
        server.handle("/api/chat/contact/list", call -> {
            Account a = me(call);
            List<Object> list = new ArrayList<Object>();
            for (Entry<Long, Contact> e : contacts(a.userId).entrySet()) {
                if (e.getValue().added) {
                    list.add(recentContact(account(e.getKey()), e.getValue()));
                }
            }
            int count = call.integer("count") > 0 ? call.integer("count") : 20;
            int page = Math.max(1, call.integer("page"));
            return map("contactList", page(list, page, count), "currentPage", page,
                    "totalPage", (list.size() + count - 1) / count);
        });
        server.handle("/api/chat/contact/delete", call -> {
            Contact c = contacts(me(call).userId).get(call.input.get("contactUserId").getAsLong());
            if (c == null || !c.added) {
                throw new ApiError(NOT_FOUND, "no such contact");
            }
            c.added = false;
            return null;
        });
        // a private chat may resume unless the contact stopped receiving this user's messages
        server.handle("/api/chat/contact/check", call -> {
            long me = me(call).userId;
            Contact back = contacts(account(call.input.get("contactUserId").getAsLong()).userId).get(me);
            if (back != null && !back.isReceiveMessage) {
                throw new ApiError(NOT_ALLOWED, "the contact does not receive your messages");
            }
            return null;
        });
        server.handle("/api/chat/contact/complain", call -> {
            Account a = me(call);
            Account c = account(call.input.get("contactUserId").getAsLong());
            server.upload("complaint of " + a.userId + " about " + c.userId + ": " + text(call, "content"));
            return null;
        });
        // type 1: the new-message reminder, others (the app sends 0): receiving messages; kept for
        // any user, added as a contact or not
        server.handle("/api/chat/contact/switch", call -> {
            Contact c = contact(me(call).userId, account(call.input.get("contactUserId").getAsLong()).userId);
            boolean status = call.input.get("status").getAsBoolean();
            if (call.integer("type") == 1) {
                c.isOpenReminder = status;
            } else {
                c.isReceiveMessage = status;
            }
            return null;
        });
        server.handle("/api/chat/phrase/list", call -> {
            me(call);
            long since = call.str("lastGetTime").matches("\\d+") ? Long.parseLong(call.str("lastGetTime")) : 0;
            List<Object> list = new ArrayList<Object>();
            for (JsonElement e : seed.getAsJsonArray("phrases")) {
                if (e.getAsJsonObject().get("updateTime").getAsLong() > since) {
                    list.add(e);
                }
            }
            return map("getTime", String.valueOf(System.currentTimeMillis()), "list", list);
        });
    }

    private void noticePaths() {
        server.handle("/api/chat/session", call -> {
            server.log("chat session of user " + me(call).userId);
            return null;
        });
        server.handle("/api/chat/error/report", call -> {
            server.upload("chat errors " + call.input.get("errorMsgList"));
            return null;
        });
        server.handle("/api/chat/product/search", call -> absolute(call, product(call.str("productId"))));
        server.handle("/api/chat/card/product", call -> {
            me(call);
            return absolute(call, product(call.str("productId")));
        });
        server.handle("/api/chat/card/order", call -> {
            JsonObject o = order(me(call), call.integer("orderId"));
            return map("orderId", o.get("orderId"), "orderName", o.get("orderInfo"), "productType", o.get("productType"),
                    "productTypeName", product(o.get("productId").getAsString()).get("productTypeName"),
                    "orderDetailJumpUrl", call.origin() + "/order/" + o.get("orderId"));
        });
        server.handle("/api/chat/notice/status", call -> {
            switches(me(call).userId).put("notice", call.integer("status"));
            return null;
        });
        server.handle("/api/chat/notice/angleMark", call -> {
            long me = me(call).userId;
            server.log("badge of user " + me + ": " + call.integer("angleMakeNum"));
            switches(me).put("badge", call.integer("angleMakeNum"));
            return null;
        });
        server.handle("/api/chat/notice/exit", call -> {
            switches(me(call).userId).put("notice", 0);
            return map();
        });
        server.handle(OLD + "/notificationList", call -> {
            Map<String, Integer> s = switches(me(call).userId);
            List<Object> list = new ArrayList<Object>();
            for (int type = 1; type <= 4; type++) {
                list.add(map("notifyType", type, "stat", on(s, "type" + type) ? 1 : 0));
            }
            return map("noticeList", list);
        });
        server.handle(OLD + "/notificationOption", call -> {
            Map<String, Integer> s = switches(me(call).userId);
            for (JsonElement e : call.input.getAsJsonArray("noticeList")) {
                s.put("type" + e.getAsJsonObject().get("notifyType").getAsInt(), e.getAsJsonObject().get("stat").getAsInt());
            }
            return null;
        });
        server.handle("/api/chat/assistant/byId", call -> {
            me(call);
            List<Object> list = new ArrayList<Object>();
            for (JsonElement id : call.input.has("idList") ? call.input.getAsJsonArray("idList") : new JsonArray()) {
                for (JsonObject m : seedList("assistantMessages", "cat", call.integer("cat"))) {
                    if (m.get("pushId").equals(id.getAsJsonObject().get("pushId"))) {
                        list.add(absolute(call, m));
                    }
                }
            }
            return map("listForId", list);
        });
        // those of the category sent to everyone or to one of the device's tags
        server.handle("/api/chat/assistant/byToken", call -> {
            me(call);
            JsonArray tags = call.input.has("tagList") ? call.input.getAsJsonArray("tagList") : new JsonArray();
            List<Object> list = new ArrayList<Object>();
            for (JsonObject m : seedList("assistantMessages", "cat", call.integer("cat"))) {
                if (!m.has("tag") || tags.contains(m.get("tag"))) {
                    list.add(absolute(call, m));
                }
            }
            return map("listForTarget", list);
        });
        server.handle("/api/chat/assistant/interact", call -> {
            long me = me(call).userId;
            long before = call.str("messageId").matches("\\d+") ? Long.parseLong(call.str("messageId")) : 0;
            List<Object> list = new ArrayList<Object>();
            for (JsonObject m : seedList("interactMessages", "userId", me)) {
                if ((before <= 0 || m.get("messageId").getAsLong() < before) && list.size() < Math.max(1, call.integer("getCount"))) {
                    Account from = account(m.get("fromUserId").getAsLong());
                    JsonObject o = absolute(call, m);
                    o.addProperty("userId", from.userId);
                    o.addProperty("nickName", from.nickname);
                    o.addProperty("sex", from.sex);
                    o.addProperty("isGuide", true);
                    list.add(o);
                }
            }
            return map("list", list);
        });
        server.handle("/api/chat/assistant/journey", call -> {
            List<Object> list = new ArrayList<Object>();
            for (JsonObject m : seedList("journeyMessages", "userId", me(call).userId)) {
                list.add(absolute(call, m));
            }
            int limit = call.integer("limit") > 0 ? call.integer("limit") : 10;
            return map("hasJourneyMsg", list.isEmpty() ? 0 : 1, "totalPage", (list.size() + limit - 1) / limit,
                    "journeyMsgList", page(list, call.integer("currentPage"), limit));
        });
        server.handle(OLD + "/orderAssistantMessage", call -> {
            long before = call.input.has("minMsgId") ? call.input.get("minMsgId").getAsLong() : 0;
            List<Object> list = new ArrayList<Object>();
            for (JsonObject m : seedList("orderAssistantMessages", "userId", me(call).userId)) {
                if (before <= 0 || m.get("messageId").getAsLong() < before) {
                    list.add(absolute(call, m));
                }
            }
            int count = call.integer("pageCount") > 0 ? call.integer("pageCount") : 20;
            return map("orderAssistantMessages", list.subList(Math.max(0, list.size() - count), list.size()));
        });
    }

    private void consultPaths() {
        // the user's customer-service session, made on the first ask
        server.handle("/consult/session", call -> {
            Account a = me(call);
            Consult c = null;
            for (Consult each : consults.values()) {
                c = each.userId == a.userId ? each : c;
            }
            if (c == null) {
                c = new Consult();
                c.serviceSessionId = "cs" + (nextId++);
                c.userId = a.userId;
                consults.put(c.serviceSessionId, c);
            }
            Map<String, Object> answer = sessionInfo(c);
            answer.put("isNewUser", c.newUser);
            answer.put("skipUrl", call.origin() + "/consult/introduce");
            c.newUser = false;
            return answer;
        });
        // imStatus 1: an agent serves the session (serviceStatus 2: the same one as before, 0: a new
        // one); 2: no agent is free; 3: the order can not be served (orderStatusDesc says why)
        ApiServer.Handler alloc = call -> {
            Consult c = consult(call);
            JsonObject action = call.input.has("actionInfo") && call.input.get("actionInfo").isJsonObject()
                    ? call.input.getAsJsonObject("actionInfo") : new JsonObject();
            if (action.has("actionType") && action.get("actionType").getAsInt() == 1) {
                JsonObject order = order(me(call), action.get("identity").getAsInt());
                if (order.has("frozen")) {
                    return map("imStatus", 3, "serviceStatus", 0, "orderStatusDesc", order.get("orderStatusDesc").getAsString());
                }
            }
            long before = c.agentId;
            if (!allocate(c)) {
                return map("imStatus", 2, "serviceStatus", 0, "orderStatusDesc", "");
            }
            c.actionInfo = action;
            return map("imStatus", 1, "serviceStatus", before == c.agentId ? 2 : 0, "orderStatusDesc", "");
        };
        server.handle("/consult/alloc", alloc);
        server.handle("/consult/alloc/secondary", call -> {
            if (consult(call).agentId == 0) {
                throw new ApiError(NOT_ALLOWED, "the session has no agent to move from");
            }
            return alloc.answer(call);
        });
        server.handle("/consult/alloc/v3", call -> {
            Consult c = consult(call);
            if (!allocate(c)) {
                throw new ApiError(NOT_ALLOWED, "no agent is free");
            }
            if (call.input.has("actionInfo") && call.input.get("actionInfo").isJsonObject()) {
                c.actionInfo = call.input.getAsJsonObject("actionInfo");
            }
            JsonObject agent = agent(c.agentId);
            Map<String, Object> answer = sessionInfo(c);
            answer.putAll(map("serviceSessionName", agent.get("nickname").getAsString(),
                    "serviceCustomerName", agent.get("nickname").getAsString(), "serviceCustomerIconUrl", ""));
            return answer;
        });
        server.handle("/consult/actionInfo", call -> {
            Consult c = consult(call);
            if (c.actionInfo == null) {
                throw new ApiError(NOT_FOUND, "the session was not allocated");
            }
            return c.actionInfo;
        });
        server.handle("/consult/serviceInfo", call -> {
            Consult c = consult(call);
            if (c.agentId == 0) {
                throw new ApiError(NOT_FOUND, "no agent serves the session");
            }
            JsonObject agent = agent(c.agentId);
            return map("nickname", agent.get("nickname").getAsString(), "avatar", "",
                    "extensionNum", agent.get("extensionNum").getAsString(), "serviceStatus", 1);
        });
        server.handle("/consult/multiWindow", call -> {
            Consult c = consult(call);
            return map("imStatus", c.agentId == 0 ? 0 : 1, "jid", serviceJid(c),
                    "sessionName", c.agentId == 0 ? "" : agent(c.agentId).get("nickname").getAsString());
        });
        // the newest pageCount messages older than minMessageId (all when 0), newest first: the
        // app asks for the next page before the last one listed
        server.handle("/consult/history", call -> {
            Consult c = consult(call);
            long before = call.input.has("minMessageId") ? call.input.get("minMessageId").getAsLong() : 0;
            int count = call.integer("pageCount") > 0 ? call.integer("pageCount") : 20;
            List<Object> list = new ArrayList<Object>();
            for (int i = c.messages.size() - 1; i >= 0 && list.size() < count; i--) {
                if (before <= 0 || c.messages.get(i).get("messageId").getAsLong() < before) {
                    list.add(c.messages.get(i));
                }
            }
            return map("messageList", list);
        });
        server.handle("/consult/evaluation", call -> {
            Consult c = consult(call);
            if (c.agentId == 0) {
                throw new ApiError(NOT_ALLOWED, "no agent served the session");
            }
            server.upload("evaluation of " + c.serviceSessionId + ": " + call.integer("satisfactionLevel"));
            return null;
        });
        server.handle("/consult/feedback", call -> {
            Account a = me(call);
            server.upload("feedback of " + a.userId + ": " + call.integer("feedbackType") + " " + text(call, "feedbackContent"));
            return map("feedbackStatus", true);
        });
        server.handle("/consult/entrance", call -> {
            JsonObject o = order(me(call), call.integer("orderId"));
            JsonObject p = product(o.get("productId").getAsString());
            return map("businessTypeId", 0, "containerId", 0, "orderId", o.get("orderId"), "productType", o.get("productType"),
                    "jumpUrl", call.origin() + "/order/" + o.get("orderId"), "destinationGroup", map("groupId",
                            o.get("destinationGroupId"), "productId", p.get("productId"), "productType", p.get("productType"),
                            "orderId", o.get("orderId"), "orderType", o.get("orderType")));
        });
        // the FAQ's topics, each a link to a consult on that topic
        server.handle("/consult/category", call -> {
            me(call);
            List<Object> list = new ArrayList<Object>();
            for (JsonObject topic : seedList("faqCategories", "categoryParentId", 0)) {
                list.add(map("categoryName", topic.get("categoryName").getAsString(), "url", consultLink(topic)));
            }
            return map("state", 1, "title", "What can we help with?", "categoryList", list);
        });
        server.handle("/consult/order/top3", call -> {
            List<Object> orders = orders(call);
            return map("list", orders.subList(0, Math.min(3, orders.size())), "hasMore", orders.size() > 3);
        });
        server.handle("/consult/order/list", call -> {
            List<Object> orders = orders(call);
            int limit = call.integer("limit") > 0 ? call.integer("limit") : 10;
            int page = Math.max(1, call.integer("page"));
            return map("list", page(orders, page, limit), "page", page, "totalPage", (orders.size() + limit - 1) / limit);
        });
    }

    private void faqPaths() {
        server.handle("/faq/helpCenter", call -> {
            me(call);
            List<Object> list = new ArrayList<Object>();
            for (JsonElement e : seed.getAsJsonArray("helpCenter")) {
                list.add(absolute(call, e.getAsJsonObject()));
            }
            return map("helpCenter", list, "artificialConsultEnabled", seed.getAsJsonArray("agents").size() > 0);
        });
        server.handle("/faq/category/primary", call -> {
            me(call);
            return map("state", 1, "title", "Questions by topic", "categoryList", seedList("faqCategories", "categoryParentId", 0),
                    "disabled", false);
        });
        server.handle("/faq/category/secondary", call -> {
            me(call);
            List<JsonObject> list = seedList("faqCategories", "categoryParentId", call.integer("categoryId"));
            if (list.isEmpty()) {
                throw new ApiError(NOT_FOUND, "no such category");
            }
            return map("state", 1, "title", "Questions by topic", "categoryList", list, "disabled", false);
        });
        server.handle("/faq/category/byProductType", call -> {
            me(call);
            JsonElement id = seed.getAsJsonObject("faqProductTypes").get(call.str("productType"));
            return map("match", id != null, "matchCategoryId", id == null ? 0 : id.getAsInt());
        });
        server.handle("/faq/question/list", call -> {
            me(call);
            return map("state", 1, "title", "Common questions", "faqList", seedList("faqs", "categoryId", call.integer("categoryId")));
        });
        server.handle("/faq/answer", call -> {
            JsonObject faq = faq(call);
            Integer estimation = faqEstimations.get(me(call).userId + "/" + call.integer("faqId"));
            JsonObject category = seedList("faqCategories", "categoryId", faq.get("categoryId").getAsLong()).get(0);
            return map("faq", faq, "evaluation", estimation == null ? 0 : estimation, "disabled", false,
                    "extend", map("content", "Not what you need?", "links", java.util.Collections.singletonList(
                            map("text", "Ask the service", "linkUrl", consultLink(category), "flag", true, "actionType", 1))));
        });
        server.handle("/faq/answer/evaluation", call -> {
            faq(call);
            Integer estimation = faqEstimations.get(me(call).userId + "/" + call.integer("faqId"));
            return map("faqEstimation", estimation == null ? 0 : estimation);
        });
        server.handle("/faq/answer/evaluate", call -> {
            faq(call);
            faqEstimations.put(me(call).userId + "/" + call.integer("faqId"), call.integer("faqEstimation"));
            return null;
        });
        server.handle("/faq/search", call -> {
            me(call);
            String word = call.str("searchKeyword").toLowerCase();
            List<Object> items = new ArrayList<Object>();
            for (JsonElement e : seed.getAsJsonArray("faqs")) {
                JsonObject q = e.getAsJsonObject();
                if (!word.isEmpty() && q.get("faqTitle").getAsString().toLowerCase().contains(word)) {
                    items.add(map("itemId", q.get("faqId").getAsInt(), "itemName", q.get("faqTitle").getAsString(), "itemType", 1));
                }
            }
            return map("state", items.isEmpty() ? 0 : 1, "title", items.isEmpty() ? "Nothing found" : "Found", "items", items,
                    "faqEnable", true);
        });
    }

    private Account me(Call call) throws ApiError {
        return call.loggedIn(call.input.has("sessionID") ? "sessionID" : "sessionId").account;
    }

    private Account account(long userId) throws ApiError {
        Account a = server.accountById(userId);
        if (a == null) {
            throw new ApiError(NOT_FOUND, "no such user " + userId);
        }
        return a;
    }

    private Group group(long groupId) throws ApiError {
        Group g = groups.get(groupId);
        if (g == null) {
            throw new ApiError(NOT_FOUND, "no such group " + groupId);
        }
        return g;
    }

    /** The group, which the user must belong to and which must still be open. */
    private Group member(long groupId, long userId) throws ApiError {
        Group g = memberOf(groupId, userId);
        if (g.closed) {
            throw new ApiError(NOT_ALLOWED, "group " + groupId + " is closed");
        }
        return g;
    }

    /** The group, open or closed, which the user must belong to. */
    private Group memberOf(long groupId, long userId) throws ApiError {
        Group g = group(groupId);
        if (!g.members.containsKey(userId)) {
            throw new ApiError(NOT_MEMBER, "not a member of group " + groupId);
        }
        return g;
    }

    private Consult consult(Call call) throws ApiError {
        Account a = me(call);
        Consult c = consults.get(call.str("serviceSessionId"));
        if (c == null || c.userId != a.userId) {
            throw new ApiError(NOT_FOUND, "no such service session");
        }
        return c;
    }

    /** Keeps the session's agent, else gives it the agent serving the fewest sessions under capacity. */
    private boolean allocate(Consult c) {
        if (c.agentId != 0) {
            return true;
        }
        long best = 0;
        int bestLoad = seed.get("agentCapacity").getAsInt();
        for (JsonElement e : seed.getAsJsonArray("agents")) {
            long id = e.getAsJsonObject().get("userId").getAsLong();
            int load = 0;
            for (Consult other : consults.values()) {
                load += other.agentId == id ? 1 : 0;
            }
            if (load < bestLoad) {
                best = id;
                bestLoad = load;
            }
        }
        if (best == 0) {
            return false;
        }
        c.agentId = best;
        String nickname = agent(best).get("nickname").getAsString();
        keep(c, new Gson().toJsonTree(map("serviceSessionId", c.serviceSessionId, "sourceFrom", 1, "userId", best,
                "msgKey", "hello" + nextId, "msgType", 0, "content", "Hello, " + nickname + " here. How can I help?",
                "clientSendTime", System.currentTimeMillis(), "senderNickName", nickname)).getAsJsonObject());
        for (String body : c.held) {
            server.xmppServer.deliver(jid(c.userId), jid(best), body);
        }
        c.held.clear();
        return true;
    }

    private Map<String, Object> sessionInfo(Consult c) {
        return map("serviceSessionId", c.serviceSessionId, "jid", serviceJid(c),
                "imStatus", c.agentId == 0 ? 0 : 1, "actionInfo", c.actionInfo);
    }

    private JsonObject agent(long userId) {
        for (JsonObject a : seedList("agents", "userId", userId)) {
            return a;
        }
        return null;
    }

    private JsonObject product(String productId) throws ApiError {
        for (JsonObject p : seedList("products", "productId", productId.matches("\\d+") ? Long.parseLong(productId) : -1)) {
            return p;
        }
        throw new ApiError(NOT_FOUND, "no such product " + productId);
    }

    private JsonObject order(Account a, long orderId) throws ApiError {
        for (JsonObject o : seedList("orders", "orderId", orderId)) {
            if (o.get("userId").getAsLong() == a.userId) {
                return o;
            }
        }
        throw new ApiError(NOT_FOUND, "no such order " + orderId);
    }

    private List<Object> orders(Call call) throws ApiError {
        List<Object> list = new ArrayList<Object>();
        for (JsonObject o : seedList("orders", "userId", me(call).userId)) {
            JsonObject info = o.deepCopy();
            info.remove("frozen");
            info.addProperty("orderDesc", o.get("orderInfo").getAsString());
            info.addProperty("orderDetailJumpUrl", call.origin() + "/order/" + o.get("orderId"));
            info.addProperty("orderTypeDesc", o.get("orderType").getAsInt() == 1 ? "Tour" : "Past tour");
            list.add(info);
        }
        return list;
    }

    private JsonObject faq(Call call) throws ApiError {
        for (JsonObject q : seedList("faqs", "faqId", call.integer("faqId"))) {
            return q;
        }
        throw new ApiError(NOT_FOUND, "no such question");
    }

    /**
     * The app's link to a consult on an FAQ category (its id as the destination group), as
     * ChatUtil.parseFAQVeltezoProtocolInfo reads it; any free agent takes it here.
     */
    private static String consultLink(JsonObject category) {
        return H5ProtocolManagerV2.VELTEZO_SCHEME + ":///faq_consult/faq2artificial?groupId=" + category.get("categoryId")
                + "&categoryName=" + category.get("categoryName").getAsString().replace(" ", "%20");
    }

    /** The seed's entries of a list whose key has this number. */
    private List<JsonObject> seedList(String list, String key, long value) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : seed.getAsJsonArray(list)) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && v.getAsLong() == value) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** A copy whose paths ("/...") are URLs on the server the call came to. */
    private static JsonObject absolute(Call call, JsonObject o) {
        JsonObject copy = o.deepCopy();
        for (Entry<String, JsonElement> e : copy.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("/")) {
                e.setValue(new JsonPrimitive(call.origin() + v.getAsString()));
            } else if (v.isJsonArray()) {
                for (int i = 0; i < v.getAsJsonArray().size(); i++) {
                    if (v.getAsJsonArray().get(i).isJsonObject()) {
                        v.getAsJsonArray().set(i, absolute(call, v.getAsJsonArray().get(i).getAsJsonObject()));
                    }
                }
            }
        }
        return copy;
    }

    private String media(Call call) throws ApiError {
        byte[] content = call.files.get("content");
        if (content == null || content.length == 0) {
            throw new ApiError(ApiServer.BAD_REQUEST, "no file");
        }
        return server.putMedia(call, content, call.integer("mediaType") == 2 ? "amr" : "jpg");
    }

    private static String text(Call call, String key) throws ApiError {
        if (call.str(key).trim().isEmpty()) {
            throw new ApiError(ApiServer.BAD_REQUEST, key + " is empty");
        }
        return call.str(key);
    }

    private Msg msg(long userId, String msgKey, int type, String content, int audioLen) {
        Msg m = new Msg();
        m.messageId = nextId++;
        m.msgKey = msgKey;
        m.messageType = type;
        m.content = content;
        m.sendTime = System.currentTimeMillis();
        m.userId = userId;
        m.audioLen = audioLen;
        return m;
    }

    private Map<String, Object> messageInfo(Group g, Msg m) throws ApiError {
        Account a = account(m.userId);
        Member member = g.members.get(m.userId);
        return map("messageId", m.messageId, "msgKey", m.msgKey, "messageType", m.messageType, "content", m.content,
                "sendTime", m.sendTime / 1000, "senderIdentity", a.guideId, "userId", a.userId, "userType", 1,
                "audioLen", m.audioLen, "travel_status", member == null ? 0 : member.travelStatus,
                "smallAvatarUrl", "", "nickname", a.nickname);
    }

    /** The group as each list of the group list carries it (the union of their fields). */
    private Map<String, Object> groupInfo(Call call, Group g, long userId) {
        Member me = g.members.get(userId);
        int[] travel = new int[3];
        for (Member m : g.members.values()) {
            travel[Math.min(2, m.travelStatus)]++;
        }
        String last = g.messages.isEmpty() ? "" : g.messages.get(g.messages.size() - 1).content;
        return map("groupId", g.groupId, "groupName", g.groupName, "groupType", g.groupType, "imageUrl", "",
                "adminType", me == null ? 0 : me.adminType, "isSupportXmpp", true, "openNotice", me == null || me.openNotice,
                "interestType", g.interestType, "groupDescription", g.description, "userCount", g.members.size(),
                "waitTourMemberCount", travel[0], "onTourMemberCount", travel[1], "beenTourMemberCount", travel[2],
                "extendLinkUrl", g.extendLinkUrl.isEmpty() ? "" : call.origin() + g.extendLinkUrl, "isCared", me != null, "showTravelStatus", g.groupType == 2,
                "joinTime", me == null ? "" : String.valueOf(me.joinTime), "createTime", String.valueOf(g.updateTime),
                "jpushTag", "group_" + g.groupId, "lastMessageContent", last,
                "lastMessageSendTime", g.messages.isEmpty() ? 0 : g.messages.get(g.messages.size() - 1).sendTime / 1000,
                "qrCodeString", "group:" + g.groupId, "unreadCount", 0);
    }

    /**
     * Members with this admin type (all when -1), as GroupMemberInfo or EntourageGroupMember; a
     * member's userType is its role in the group (above 0: an admin, as the app's store reads it).
     */
    private List<Object> members(Group g, int adminType) throws ApiError {
        List<Object> list = new ArrayList<Object>();
        for (Entry<Long, Member> e : g.members.entrySet()) {
            Member m = e.getValue();
            if (adminType == -1 || (adminType == 1) == (m.adminType == 1)) {
                Map<String, Object> info = user(account(e.getKey()));
                info.putAll(map("adminType", m.adminType, "userType", m.adminType,
                        "joinTime", String.valueOf(m.joinTime), "travelStatus", String.valueOf(m.travelStatus)));
                list.add(info);
            }
        }
        return list;
    }

    private Map<String, Object> user(Account a) {
        return map("userId", a.userId, "identity", a.guideId, "userJid", jid(a.userId), "userType", 1,
                "nickName", a.nickname, "sex", a.sex, "avatar", "", "largeAvatar", "");
    }

    private Map<String, Object> recentContact(Account c, Contact contact) {
        return map("userId", c.userId, "nickName", c.nickname, "avatar", "",
                "isOpenReminder", contact == null || contact.isOpenReminder,
                "isReceiveMessage", contact == null || contact.isReceiveMessage);
    }

    private String jid(long userId) {
        return userId + "@" + xmppDomain();
    }

    private String serviceJid(Consult c) {
        return c.serviceSessionId + "@service." + xmppDomain();
    }

    /** The user's settings for the contact, made on first use (not added to the contacts). */
    private Contact contact(long userId, long contactId) {
        if (!contacts(userId).containsKey(contactId)) {
            contacts(userId).put(contactId, new Contact());
        }
        return contacts(userId).get(contactId);
    }

    private Map<Long, Contact> contacts(long userId) {
        if (!contacts.containsKey(userId)) {
            contacts.put(userId, new LinkedHashMap<Long, Contact>());
        }
        return contacts.get(userId);
    }

    private Map<String, Integer> switches(long userId) {
        if (!switches.containsKey(userId)) {
            switches.put(userId, new HashMap<String, Integer>());
        }
        return switches.get(userId);
    }

    /** A switch is on until it is turned off. */
    private static boolean on(Map<String, Integer> switches, String key) {
        return !switches.containsKey(key) || switches.get(key) != 0;
    }

    /** Page number (from 1; 0 counts as 1) of count entries. */
    private static List<Object> page(List<Object> all, int page, int count) {
        int from = Math.min(all.size(), (Math.max(1, page) - 1) * count);
        return all.subList(from, Math.min(all.size(), from + count));
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }
}
