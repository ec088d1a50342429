/*
 * Tests ChatDatabaseHelper under Robolectric on a real SQLite file. setUp starts the API server
 * before the helper is first used, initialises the app config and sets the current user to
 * identity "me", id 1, the same identity the tests give their own messages. One test compares a
 * fresh schema with one upgraded from version 9; the others save and load group, private and
 * consult messages and check unread counts, drafts, hidden sessions and session order.
 * groupMessage builds messages for group 7, and privateMessage and consultMessage change its
 * result; session() looks a session up by type and id, with the tests using 0 for group, 2 for
 * private and 3 for consult.
 */
package com.veltezo.chat.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltezo.app.AppConfigLib;
import com.veltezo.app.StandInApi;
import com.veltezo.app.model.GroupMemberInfo;
import com.veltezo.chat.model.ChatMessage;
import com.veltezo.chat.model.ChatMessageWrapper;
import com.veltezo.chat.model.ChatSessionData;
import com.veltezo.chat.model.NormalGroupInfo;
import com.veltezo.chat.state.ChatSessionStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat database: its schema, and messages with their sessions' unread counts and drafts. */
@RunWith(RobolectricTestRunner.class)
public class ChatDatabaseHelperTest {
    private Application app;
    private ChatDatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        // the chat hosts point at the stand-in before the helper first loads ChatConstants, whose
        // URLs are fixed then (for the tests that run after this one)
        StandInApi.start();
        app = RuntimeEnvironment.getApplication();
        AppConfigLib.init(app);
        GroupMemberInfo me = new GroupMemberInfo();
        me.identity = "me";
        ChatSessionStore.setUserInfo(me);
        ChatSessionStore.setUserId(1L);
        db = ChatDatabaseHelper.getInstance(app);
    }

    @After
    public void tearDown() {
        // Closing lets the next test's getInstance open the file from disk again.
        ChatDatabaseHelper.getInstance(app).close();
    }

    @Test
    public void freshAndUpgradedFromVersion9DatabasesHoldTheSameTables() {
        // The reference schema comes from a freshly created database.
        Map<String, List<String>> fresh = schema(db.getReadableDatabase());
        db.close();
        // Closed first, then deleted, so the file built below is the one the helper opens next.
        app.deleteDatabase("groupchat.db");
        // Version 9: the tables that DatabaseUpgrader's steps create, copy or alter, in their
        // shape before the first step, and those that no step touches.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("groupchat.db"), null);
        old.execSQL("CREATE TABLE t_group (jpush_tag VARCHAR PRIMARY KEY NOT NULL, group_id INTEGER, group_name VARCHAR, group_image VARCHAR, create_time VARCHAR, life_left INTEGER, last_message_content VARCHAR, group_description VARCHAR, member_type_counts VARCHAR, is_interest_group INTEGER default 0, extend_link VARCHAR, interest_type INTEGER, show_tour_status INTEGER);");
        old.execSQL("CREATE TABLE t_group_contact (group_id INTEGER, contact_name VARCHAR, contact_nick_name VARCHAR, contact_image VARCHAR, contact_identity VARCHAR NOT NULL, contact_type INTEGER, join_time VARCHAR, join_type INTEGER, sex INTEGER default 9, birthday VARCHAR, marry INTEGER default 2, signature VARCHAR, places VARCHAR, age INTEGER, sign VARCHAR, contact_big_image VARCHAR, contact_city VARCHAR);");
        old.execSQL("CREATE TABLE t_relation (user_identity VARCHAR, group_id INTEGER, join_time VARCHAR, offline_unread INTEGER, extra VARCHAR, qrcode VARCHAR, is_cared INTEGER default 0);");
        // These three reuse the helper's current CREATE statements unchanged.
        old.execSQL(ChatDatabaseHelper.CREATE_GROUP_MESSAGE);
        old.execSQL(ChatDatabaseHelper.CREATE_SETTING);
        old.execSQL(ChatDatabaseHelper.CREATE_ORDER_ASSISTANT);
        // A row with only three columns set, so the upgrade must carry it into the new t_group
        // shape.
        old.execSQL("insert into t_group (jpush_tag, group_id, group_name) values ('tag', 7, 'Lake tour')");
        // Version 9 makes the helper upgrade from 9 when it next opens the file.
        old.setVersion(9);
        old.close();

        SQLiteDatabase upgraded = ChatDatabaseHelper.getInstance(app).getReadableDatabase();
        // 26 is the version the helper ends at after the upgrade.
        assertEquals(26, upgraded.getVersion());
        // Only table names with the t_ prefix and their column names, in order, are compared;
        // column types and defaults are not.
        assertEquals(fresh, schema(upgraded));
        assertEquals("Lake tour", ChatDatabaseHelper.getInstance(app).loadGroupInfo(7).groupName);
    }

    @Test
    public void groupMessagesFollowTheirSessionsUnreadCountAndDraft() {
        // Three messages out of time order (1000, 3000, 2000) with ids 1, 3, 2; the trailing
        // arguments false, 4, true are the same in every call.
        db.saveGroupMessages(app, new ArrayList<ChatMessage>(Arrays.asList(groupMessage("a", 1000, 1),
                groupMessage("b", 3000, 3), groupMessage("c", 2000, 2))), false, 4, true);
        // The same message again (by its key) is not counted twice.
        db.saveGroupMessages(app, new ArrayList<ChatMessage>(Arrays.asList(groupMessage("a", 1000, 1))), false, 4, true);
        // Time 4000 makes the user's own message the newest.
        ChatMessage own = groupMessage("d", 4000, 0);
        own.senderIdentity = "me";
        db.saveSendMessage(app, own);
        // Marks the user's still-sending messages in group 7 as failed.
        db.updateSendingGroupMessageToFailed("me", 7);

        // -1 starts from the newest; limit 3 takes times 2000, 3000 and 4000 (c, b, d) and returns
        // them oldest first, leaving out a at 1000.
        List<ChatMessageWrapper> latest = db.loadGroupMessages(7, -1, 3);
        assertEquals(Arrays.asList("c", "b", "d"), keys(latest));
        assertTrue(latest.get(2).selfSend);
        assertEquals(3, latest.get(2).sendStatus);
        // Received messages keep the status 4 passed to saveGroupMessages.
        assertEquals(4, latest.get(0).sendStatus);
        assertFalse(latest.get(0).msg.isRead);
        // Paging goes on below the oldest loaded message.
        assertEquals(Arrays.asList("a"), keys(db.loadGroupMessages(7, latest.get(0).msg.messageId, 10)));
        // Three unread: a counted once despite being saved twice, plus b and c; the user's own d
        // is not counted.
        assertEquals(3, session(0, "7").onlineUnreadCount);

        db.updateGroupMessageToRead(7);
        assertTrue(db.loadGroupMessages(7, -1, 1).get(0).msg.isRead);
        assertEquals(0, session(0, "7").onlineUnreadCount);

        // The session type 0 and id "7" address group 7's session.
        db.saveDraft(app, 0, "7", "see you at 8");
        assertEquals("see you at 8", db.loadDraft(0, "7"));
        assertEquals("see you at 8", session(0, "7").draft);
        db.hideSession(0, "7");
        // A hidden session is left out of the session list, so session() returns null.
        assertNull(session(0, "7"));
        // A new message shows the hidden session again.
        db.saveGroupMessages(app, new ArrayList<ChatMessage>(Arrays.asList(groupMessage("e", 5000, 5))), false, 4, true);
        // The count restarts at 1 because the earlier messages were marked read.
        assertEquals(1, session(0, "7").onlineUnreadCount);
    }

    @Test
    public void privateAndConsultMessagesAreReadBackInOrderAndMarkedRead() {
        ChatMessage received = privateMessage("p1", 1000, 42L, "42@chat");
        // true for a new key, false when the same key is saved again.
        assertTrue(db.savePrivateMessage(app, received, 4));
        assertFalse(db.savePrivateMessage(app, received, 4));
        // The overload naming the contact's JID stores the user's own message (from 1@chat) in the
        // chat with 42@chat.
        db.savePrivateMessage(app, "42@chat", privateMessage("p2", 2000, 1L, "1@chat"));
        db.updatePrivateMessageSendStatus(app, "42@chat", "p2", 2, true);

        // The contact's avatar and nickname passed here are applied to the contact's messages on
        // the way out.
        List<ChatMessageWrapper> chat = db.loadLatestPrivateMessages("42@chat", "a.png", "Ann", -1, 10);
        assertEquals(Arrays.asList("p1", "p2"), keys(chat));
        assertFalse(chat.get(0).selfSend);
        assertEquals("Ann", chat.get(0).msg.senderNickName);
        assertEquals("42@chat", chat.get(0).msg.getPrivateContactJID());
        assertTrue(chat.get(1).selfSend);
        assertEquals(2, chat.get(1).sendStatus);
        // One unread: p1 only, since p2 is the user's own.
        assertEquals(1, session(2, "42@chat").onlineUnreadCount);
        db.updatePrivateMessageToRead("42@chat");
        assertEquals(0, session(2, "42@chat").onlineUnreadCount);

        // c1 has messageType 7; c2 and c3 have type 0.
        db.saveReceivedConsultMessage(app, consultMessage("c1", 100, 7), 4);
        db.saveReceivedConsultMessage(app, consultMessage("c2", 200, 0), 4);
        db.saveReceivedConsultMessage(app, consultMessage("c3", 300, 0), 4);
        assertEquals(3, session(3, "s1").onlineUnreadCount);
        // Limit 1 returns only the newest, c3.
        assertEquals(Arrays.asList("c3"), keys(db.loadLatestConsultMessages("s1", 3, -1, 1)));
        // A page without a system message reaches back to the latest one, which comes first.
        assertEquals(Arrays.asList("c1", "c2", "c3"), keys(db.loadConsultMessagesWithLatestSystemMessage("s1", 3, -1, 1)));
        // With c3's time 300 as the bound and limit 2, the page is c1 and c2, which already
        // includes the type 7 message.
        assertEquals(Arrays.asList("c1", "c2"), keys(db.loadConsultMessagesWithLatestSystemMessage("s1", 3, 300, 2)));
        db.markConsultMessagesRead("s1", 3);
        assertEquals(0, session(3, "s1").onlineUnreadCount);
        assertTrue(db.loadLatestConsultMessages("s1", 3, -1, 1).get(0).msg.isRead);

        // Sessions come latest first: the private chat's message is the newest.
        List<ChatSessionData> sessions = db.loadSessionList(true, true, true);
        assertEquals("42@chat", sessions.get(0).sessionId);
        assertEquals("s1", sessions.get(1).sessionId);
        // With the second flag false the private session is not first, and s1 leads.
        assertEquals("s1", db.loadSessionList(true, false, true).get(0).sessionId);
        // A group message's time in seconds sorts with the others' in milliseconds.
        db.savePrivateMessage(app, privateMessage("p3", System.currentTimeMillis() - 60000, 42L, "42@chat"), 4);
        // If seconds were compared raw with milliseconds, g's time (about now/1000) would fall far
        // below p3's now − 60000 and sort last instead of first.
        db.saveGroupMessages(app, new ArrayList<ChatMessage>(Arrays.asList(
                groupMessage("g", System.currentTimeMillis() / 1000, 1))), false, 4, true);
        assertEquals("7", db.loadSessionList(true, true, true).get(0).sessionId);
    }

    @Test
    public void ownPictureCopyGroupQrCodeAndDraftWithoutSession() {
        // the server's copy of the user's own picture brings the uploaded URL
        ChatMessage own = groupMessage("d", 4000, 0);
        own.senderIdentity = "me";
        own.messageType = 1;
        own.content = "";
        // Saved first with empty content, messageType 1, before the server's copy arrives.
        db.saveSendMessage(app, own);
        own.content = "http://127.0.0.1/media/d.jpg";
        own.messageId = 4;
        // The server's copy carries the uploaded URL and id 4; after this the row reads status 2.
        db.updateSelfSendGroupMessage(app, own);
        ChatMessageWrapper sent = db.loadGroupMessages(7, -1, 1).get(0);
        assertEquals(2, sent.sendStatus);
        assertEquals("http://127.0.0.1/media/d.jpg", sent.msg.content);
        // The picture list for group 7 takes its remote path from the updated content.
        assertEquals("http://127.0.0.1/media/d.jpg", db.loadGroupChatPictureInfoList(7).get(0).remotePath);

        // a group stored from its details keeps its QR code
        NormalGroupInfo group = new NormalGroupInfo();
        group.groupId = 8;
        group.qrCodeString = "group:8";
        db.addNormalGroup(group);
        // The QR code is looked up by the user identity "me" and group 8.
        assertEquals("group:8", db.loadGroupQRCode("me", 8));

        // a consult without a service session yet has no draft
        assertNull(db.loadDraft(3, null));
    }

    /**
     * The base for all three factories: group 7, content equal to the key, sender "guide" with
     * user id 9.
     */
    private static ChatMessage groupMessage(String key, long time, long messageId) {
        ChatMessage message = new ChatMessage();
        message.groupId = 7;
        message.messageId = messageId;
        message.msgKey = key;
        message.sendTime = time;
        message.content = key;
        message.senderIdentity = "guide";
        message.userId = 9;
        return message;
    }

    private static ChatMessage privateMessage(String key, long time, long userId, String sender) {
        ChatMessage message = groupMessage(key, time, 0);
        message.chatType = 2;
        message.groupId = 0;
        message.userId = userId;
        message.senderIdentity = sender;
        // An own message (userId 1) goes to 42@chat, anything else to 1@chat.
        message.toJID = userId == 1L ? "42@chat" : "1@chat";
        return message;
    }

    private static ChatMessage consultMessage(String key, long time, int type) {
        ChatMessage message = groupMessage(key, time, 0);
        message.chatType = 3;
        message.serviceSessionId = "s1";
        message.messageType = type;
        message.userId = 500;
        return message;
    }

    private static List<String> keys(List<ChatMessageWrapper> wrappers) {
        List<String> keys = new ArrayList<String>();
        for (ChatMessageWrapper wrapper : wrappers) {
            keys.add(wrapper.msg.msgKey);
        }
        return keys;
    }

    /**
     * Searches the full list each time; returns null when the session is not listed, for example
     * once hidden.
     */
    private ChatSessionData session(int type, String id) {
        for (ChatSessionData session : db.loadSessionList(true, true, true)) {
            if (session.sessionType == type && session.sessionId.equals(id)) {
                return session;
            }
        }
        return null;
    }

    private static Map<String, List<String>> schema(SQLiteDatabase database) {
        Map<String, List<String>> tables = new TreeMap<String, List<String>>();
        // The escaped underscore matches a literal "_", so only names starting with "t_" are
        // listed; unescaped it would match any character, so a name like "tx" would also be
        // listed.
        Cursor c = database.rawQuery("select name from sqlite_master where type='table' and name like 't\\_%' escape '\\'", null);
        while (c.moveToNext()) {
            List<String> columns = new ArrayList<String>();
            // Column 1 of each table_info row is the column name.
            Cursor info = database.rawQuery("pragma table_info(" + c.getString(0) + ")", null);
            while (info.moveToNext()) {
                columns.add(info.getString(1));
            }
            info.close();
            tables.put(c.getString(0), columns);
        }
        c.close();
        return tables;
    }
}
