/*
 * Migrates the chat SQLite schema one version at a time. Each static method takes an open
 * SQLiteDatabase and moves it to the next version. The steps must run in ascending order because
 * later ones rely on columns added earlier; for example, the t_session rebuild in 22To23 copies
 * draft and group_type, added in 19To20 and 20To21. Most steps wrap their statements in a
 * transaction that is marked successful only after the last statement, so an exception is logged,
 * not rethrown, and the step rolls back. Changes that ALTER TABLE cannot make are done by renaming
 * the table aside, creating the new layout and copying rows by position.
 */
package com.veltezo.chat.database;

import android.database.sqlite.SQLiteDatabase;

import com.veltezo.app.common.log.LogUtils;
import com.veltezo.chat.constants.ChatConstants;
import com.veltezo.chat.utils.ChatUtil;

/**
 * Stateless holder of static migration steps; its only field is the log tag.
 */
public class DatabaseUpgrader {
    private static final String TAG = DatabaseUpgrader.class.getSimpleName();

    /**
     * 升级数据库操作
     *
     * @param db
     */
    public static void upgradeFromVersion9To10(final SQLiteDatabase db) {
        // The copy below uses select *, 0. The 13 columns of the old table fill the first 13
        // positions and 0 fills the appended is_support_xmpp, so the copy only works while the old
        // column order matches the new one.
        try {
            db.beginTransaction();
            db.execSQL("alter table t_group rename to temp_group;");
            // After the rename no t_group exists, so the create below always builds the new layout
            // rather than being skipped by IF NOT EXISTS.
            db.execSQL("drop table if exists t_group;");
            // 升级t_group表结构
            db.execSQL("create table if not exists t_group (jpush_tag VARCHAR PRIMARY KEY NOT NULL, group_id INTEGER, group_name VARCHAR, group_image VARCHAR, create_time VARCHAR, life_left INTEGER, last_message_content VARCHAR, group_description VARCHAR, member_type_counts VARCHAR, is_interest_group INTEGER default 0, extend_link VARCHAR, interest_type INTEGER, show_tour_status INTEGER, is_support_xmpp INTEGER);");
            db.execSQL("insert into t_group select *, 0 from temp_group;");
            db.execSQL("drop table if exists temp_group;");
            // 创建t_message_serve表
            db.execSQL("create table if not exists t_message_serve (user_identity VARCHAR, sender VARCHAR, msg_key VARCHAR, msg_send_time INTEGER, sender_type INTEGER, msg_type INTEGER, read INTEGER, content VARCHAR, status INTEGER, deleted INTEGER default 0, local_path VARCHAR default '',duration INTEGER, sender_image VARCHAR default '', sender_nick_name VARCHAR default '', PRIMARY KEY(user_identity, msg_send_time));");
            // This line is reached only when every statement succeeded. An exception skips it, so
            // endTransaction rolls back and the old t_group stays as it was.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 升级数据库操作
     *
     * @param db
     */
    public static void upgradeFromVersion10To11(final SQLiteDatabase db) {
        try {
            // The three new tables and the t_group rebuild share one transaction, so a failed row
            // copy also undoes the new tables.
            db.beginTransaction();

            // 创建会话、私聊消息及私聊联系人表
            db.execSQL("CREATE TABLE IF NOT EXISTS t_session (user_identity VARCHAR, session_id VARCHAR, session_type INTEGER, session_title VARCHAR, session_image VARCHAR, join_time VARCHAR, latest_message VARCHAR, latest_message_send_time VARCHAR, offline_unread_count INTEGER default 0, online_unread_count INTEGER default 0, show_normal_group INTEGER default 0, PRIMARY KEY(user_identity, session_id));");
            db.execSQL("CREATE TABLE IF NOT EXISTS t_message_private (user_identity VARCHAR, contact_jid VARCHAR, sender_jid VARCHAR, msg_key VARCHAR, msg_send_time INTEGER, msg_type INTEGER, read INTEGER, content VARCHAR, status INTEGER, deleted INTEGER default 0, local_path VARCHAR default '', duration INTEGER, PRIMARY KEY(user_identity, contact_jid, msg_send_time));");
            db.execSQL("CREATE TABLE IF NOT EXISTS t_private_contact (user_identity VARCHAR, contact_jid VARCHAR, nickname VARCHAR, avatar VARCHAR, join_time VARCHAR, PRIMARY KEY(user_identity, contact_jid));");

            db.execSQL("alter table t_group rename to temp_group;");
            db.execSQL("drop table if exists t_group;");
            // 升级t_group表结构，将group_id设为主键
            db.execSQL("CREATE TABLE IF NOT EXISTS t_group (jpush_tag VARCHAR, group_id INTEGER PRIMARY KEY, group_name VARCHAR, group_image VARCHAR, create_time VARCHAR, life_left INTEGER, last_message_content VARCHAR, group_description VARCHAR, member_type_counts VARCHAR, is_interest_group INTEGER default 0, extend_link VARCHAR, interest_type INTEGER, show_tour_status INTEGER, is_support_xmpp INTEGER);");
            // select * copies by position with no extra value, so the old and new layouts must
            // both have 14 columns. group_id is now INTEGER PRIMARY KEY, which SQLite uses as the
            // rowid. Two old rows with the same group_id make the insert fail and roll back the
            // step, and a null group_id is given a fresh rowid.
            db.execSQL("insert into t_group select * from temp_group;");
            db.execSQL("drop table if exists temp_group;");

            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 升级数据库操作
     *
     * @param db
     */
    public static void upgradeFromVersion11To12(final SQLiteDatabase db) {
        try {
            db.beginTransaction();
            db.execSQL("alter table t_private_contact rename to temp_private_contact;");
            db.execSQL("drop table if exists t_private_contact;");
            // 升级t_private_contact表结构
            db.execSQL("CREATE TABLE IF NOT EXISTS t_private_contact (user_identity VARCHAR, contact_jid VARCHAR, nickname VARCHAR, avatar VARCHAR, join_time VARCHAR, new_message_prompt VARCHAR default '1', receive_message VARCHAR default '1', PRIMARY KEY(user_identity, contact_jid));");
            // The two appended '1' literals fill new_message_prompt and receive_message for every
            // copied contact, matching the column defaults. The old table must have exactly five
            // columns for the positional copy.
            db.execSQL("insert into t_private_contact select *, '1', '1' from temp_private_contact;");
            db.execSQL("drop table if exists temp_private_contact;");

            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 升级数据库操作
     *
     * @param db
     */
    public static void upgradeFromVersion12To13(final SQLiteDatabase db) {
        try {
            // IF NOT EXISTS turns these creates into no-ops for tables already present, so running
            // the step twice does not fail. The sale and selection tables have no user_identity
            // column, unlike the order table.
            db.beginTransaction();
            // 创建通知表
            db.execSQL("CREATE TABLE IF NOT EXISTS t_received_notification_sale (msg_type INTEGER,push_id INTEGER, receive_time INTEGER, read INTEGER);");
            db.execSQL("CREATE TABLE IF NOT EXISTS t_received_notification_selection (msg_type INTEGER,push_id INTEGER, receive_time INTEGER, read INTEGER);");
            db.execSQL("CREATE TABLE IF NOT EXISTS t_received_notification_order (user_identity VARCHAR, msg_type INTEGER, push_id INTEGER, receive_time INTEGER, read INTEGER);");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 升级数据库操作
     *
     * @param db
     */
    public static void upgradeFromVersion13To14(final SQLiteDatabase db) {
        try {
            db.beginTransaction();
            // Consult messages are keyed by user, service session and send time, so two messages
            // in one consult session with equal msg_send_time collide on the primary key.
            db.execSQL("CREATE TABLE IF NOT EXISTS t_message_consult (user_identity VARCHAR, service_session_id VARCHAR, contact_jid VARCHAR, sender_jid VARCHAR, msg_key VARCHAR, msg_send_time INTEGER, msg_type INTEGER, read INTEGER, content VARCHAR, status INTEGER, deleted INTEGER default 0, local_path VARCHAR default '', duration INTEGER, PRIMARY KEY(user_identity, service_session_id, msg_send_time));");
            db.execSQL("CREATE TABLE IF NOT EXISTS t_consult_contact (user_identity VARCHAR, service_session_id VARCHAR, session_title VARCHAR, nickname VARCHAR, avatar VARCHAR, extension_number INTEGER, PRIMARY KEY(user_identity, service_session_id));");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * upgrade database
     *
     * @param database
     */
    public static void upgradeFromVersion14To15(final SQLiteDatabase database) {
        try {
            database.beginTransaction();
            database.execSQL("alter table t_group_contact rename to temp_group_contact;");
            database.execSQL("drop table if exists t_group_contact;");
            // 群成员数据表，增加user_id字段
            database.execSQL("CREATE TABLE IF NOT EXISTS t_group_contact (group_id INTEGER, contact_name VARCHAR, contact_nick_name VARCHAR, contact_image VARCHAR, contact_identity VARCHAR NOT NULL , contact_type INTEGER, join_time VARCHAR, join_type INTEGER,  sex INTEGER default 9, birthday VARCHAR,marry INTEGER default 2,signature VARCHAR, places VARCHAR, age INTEGER, sign VARCHAR,contact_big_image VARCHAR,contact_city VARCHAR, user_id INTEGER);");
            // The trailing 0 fills the new user_id column for every existing member, and the other
            // 17 columns copy by position from the old table.
            database.execSQL("insert into t_group_contact select *, 0 from temp_group_contact;");
            database.execSQL("drop table if exists temp_group_contact;");
            database.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        } finally {
            database.endTransaction();
        }
    }

    /**
     * upgrade database
     *
     * @param database
     */
    public static void upgradeFromVersion15To16(final SQLiteDatabase database) {
        try {
            database.beginTransaction();
            // The table is created without a user_identity column; the next step drops it and
            // recreates it with one.
            database.execSQL("CREATE TABLE IF NOT EXISTS t_received_notification_message (msg_type INTEGER,push_id INTEGER, receive_time INTEGER, read INTEGER);");
            database.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        } finally {
            database.endTransaction();
        }
    }

    /**
     * upgrade database
     *
     * @param database
     */
    public static void upgradeFromVersion16To17(final SQLiteDatabase database) {
        try {
            database.beginTransaction();
            // Dropping first discards every notification stored under the version-16 layout rather
            // than copying it, since those rows have no user_identity to fill the new first
            // column.
            database.execSQL("drop table if exists t_received_notification_message");
            database.execSQL("CREATE TABLE IF NOT EXISTS t_received_notification_message (user_identity VARCHAR, msg_type INTEGER, push_id INTEGER, receive_time INTEGER, read INTEGER);");
            database.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        } finally {
            database.endTransaction();
        }
    }

    /**
     * upgrade database
     *
     * @param database
     */
    public static void upgradeFromVersion17To18(final SQLiteDatabase database) {
        try {
            database.beginTransaction();
            // Type 3 sessions are deleted in the same transaction that drops t_message_consult, so
            // the session rows and the consult messages go together. The recreated table has a
            // different column set and starts empty.
            database.execSQL("delete from t_session where session_type=3");
            database.execSQL("drop table if exists t_message_consult");
            database.execSQL("CREATE TABLE IF NOT EXISTS t_message_consult (user_identity VARCHAR, service_session_id VARCHAR, sender_user_id INTEGER, source_from INTEGER, msg_key VARCHAR, msg_send_time INTEGER, sender_avatar VARCHAR, sender_nickname VARCHAR, msg_type INTEGER, read INTEGER, content VARCHAR, status INTEGER, deleted INTEGER default 0, local_path VARCHAR default '', duration INTEGER, PRIMARY KEY(user_identity, service_session_id, msg_send_time));");
            database.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        } finally {
            database.endTransaction();
        }
    }

    /**
     * upgrade database
     *
     * @param database
     */
    public static void upgradeFromVersion18To19(final SQLiteDatabase database) {
        try {
            database.beginTransaction();
            database.execSQL("alter table t_relation rename to temp_relation;");
            database.execSQL("drop table if exists t_relation;");
            // 增加offline_unread_gap字段
            database.execSQL("CREATE TABLE IF NOT EXISTS t_relation (user_identity VARCHAR, group_id INTEGER, join_time VARCHAR, offline_unread INTEGER, extra VARCHAR, qrcode VARCHAR, is_cared INTEGER default 0, offline_unread_gap INTEGER default 0);");
            // The trailing 0 fills offline_unread_gap for every existing relation row, the same
            // value as the column default.
            database.execSQL("insert into t_relation select *, 0 from temp_relation;");
            database.execSQL("drop table if exists temp_relation;");
            database.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        } finally {
            database.endTransaction();
        }
    }

    /**
     * upgrade database
     *
     * @param database
     */
    public static void upgradeFromVersion19To20(final SQLiteDatabase database) {
        try {
            database.beginTransaction();
            // ADD COLUMN appends draft as the last column and gives existing rows the default ''.
            // This is why later positional copies of t_session find draft right after
            // show_normal_group.
            database.execSQL("alter table t_session add column draft varchar default '';");
            database.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        } finally {
            database.endTransaction();
        }
    }

    /**
     * upgrade database
     *
     * @param database
     */
    public static void upgradeFromVersion20To21(final SQLiteDatabase database) {
        try {
            database.beginTransaction();
            // These columns must exist before the updates below reference group_type. Existing
            // rows get group_type 1 from the default. The two updates then set it from
            // show_normal_group for session_type 0, so a row with show_normal_group=0 ends with
            // group_type 2.
            database.execSQL("alter table t_group add column group_type INTEGER default 1");
            database.execSQL("alter table t_relation add column order_id INTEGER");
            database.execSQL("alter table t_relation add column admin_type INTEGER default 0");
            database.execSQL("alter table t_session add column group_type INTEGER default 1");
            database.execSQL("update t_session set group_type=1 where session_type=0 and show_normal_group=1");
            database.execSQL("update t_session set group_type=2 where session_type=0 and show_normal_group=0");
            // Removes the session_type 0 rows whose session_id starts with a minus sign, which is
            // what the LIKE pattern '-%' matches.
            database.execSQL("delete from t_session where session_type=0 and session_id like '-%'");
            // Runs on the same database inside the open transaction, so whatever it writes commits
            // or rolls back together with the schema changes above.
            ChatDatabaseHelper.initServiceAccountSession(database);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        } finally {
            database.endTransaction();
        }
    }

    /**
     * upgrade database
     *
     * @param database
     */
    public static void upgradeFromVersion21To22(final SQLiteDatabase database) {
        try {
            database.beginTransaction();
            // Phrases are keyed by user_id and phrase_id, so a second plain insert with the same
            // pair fails.
            database.execSQL("CREATE TABLE IF NOT EXISTS t_phrase (user_id INTEGER, phrase_id INTEGER, category_id INTEGER, category_name VARCHAR, content VARCHAR, update_time VARCHAR, PRIMARY KEY(user_id, phrase_id));");
            database.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        } finally {
            database.endTransaction();
        }
    }

    /**
     * upgrade database
     *
     * @param database
     */
    public static void upgradeFromVersion22To23(final SQLiteDatabase database) {
        try {
            database.beginTransaction();
            // t_session is rebuilt to add session_type to the primary key, which lets one user
            // hold sessions with the same session_id under different types. The old table has 13
            // columns: the 11 from version 11 plus draft and group_type, appended by ALTER. So
            // select *, 0 lines them up and 0 fills the new deleted column.
            database.execSQL("alter table t_session rename to temp_session;");
            database.execSQL("drop table if exists t_session;");
            // 增加deleted字段
            database.execSQL("CREATE TABLE IF NOT EXISTS t_session (user_identity VARCHAR, session_id VARCHAR, session_type INTEGER, session_title VARCHAR, session_image VARCHAR, join_time VARCHAR, latest_message VARCHAR, latest_message_send_time VARCHAR, offline_unread_count INTEGER default 0, online_unread_count INTEGER default 0, show_normal_group INTEGER default 0, draft VARCHAR default '', group_type INTEGER default 1, deleted INTEGER default 0, PRIMARY KEY(user_identity, session_id, session_type));");
            database.execSQL("insert into t_session select *, 0 from temp_session;");
            database.execSQL("drop table if exists temp_session;");
            // 新建错误信息表
            database.execSQL("CREATE TABLE IF NOT EXISTS t_error (error_json VARCHAR);");
            database.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        } finally {
            database.endTransaction();
        }
    }

    /**
     * upgrade database
     *
     * @param database
     */
    public static void upgradeFromVersion23To24(final SQLiteDatabase database) {
        try {
            // The delete binds its values as parameters. A row matches only when user_identity
            // equals the string held in ChatConstants.globalUserIdentityPref and session_type is
            // 4. No matching rows is not an error, and the returned count is ignored.
            database.beginTransaction();
            // 删除全局用户下会话类型为4的会话
            database.delete("t_session", "user_identity=? and session_type=?",
                    new String[] { ChatConstants.globalUserIdentityPref, "4" });
            database.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        } finally {
            database.endTransaction();
        }
    }

    /**
     * upgrade database
     *
     * @param database
     */
    public static void upgradeFromVersion24To25(final SQLiteDatabase database) {
        try {
            // No transaction wraps these statements, so each one commits on its own. An exception
            // stops at the failing statement and is logged, and the earlier statements stay
            // applied; for example, group_closed may be added while the old notification tables
            // are still present.
            database.execSQL("alter table t_session add column group_closed INTEGER default 0");
            // The new table's six columns are filled by position. The sale and selection tables
            // have only four columns, so the global identity string is spliced in front as a
            // quoted literal and a fixed public_account_type is appended after it: -1 for sale, -2
            // for selection. The literal holds no quote character, so the concatenated SQL stays
            // well formed.
            database.execSQL("CREATE TABLE IF NOT EXISTS t_public_account_notification (user_identity VARCHAR, msg_type INTEGER, push_id INTEGER, receive_time INTEGER, read INTEGER, public_account_type INTEGER);");

            //旧表数据迁移到新表
            database.execSQL("insert into t_public_account_notification select '" +
                    ChatConstants.globalUserIdentityPref + "', *,-1 from t_received_notification_sale");
            database.execSQL("insert into t_public_account_notification select '" +
                    ChatConstants.globalUserIdentityPref + "', *,-2 from t_received_notification_selection");
            // The order and message tables already start with user_identity and have five columns,
            // so select * plus -3 or -4 fills all six.
            database.execSQL("insert into t_public_account_notification select *,-3 from t_received_notification_order");
            // This is the last copy. The drops below run only if all four copies succeeded;
            // otherwise the exception skips them and every source table remains.
            database.execSQL("insert into t_public_account_notification select *,-4 from t_received_notification_message");

            //删除旧表
            database.execSQL("drop table if exists t_received_notification_sale");
            database.execSQL("drop table if exists t_received_notification_selection");
            database.execSQL("drop table if exists t_received_notification_order");
            database.execSQL("drop table if exists t_received_notification_message");
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        }
    }

    /*
     * upgrade database
     *
     * @param database
     */
    public static void upgradeFromVersion25To26(final SQLiteDatabase database) {
        try {
            // Runs without a transaction; a single delete statement is atomic in SQLite on its
            // own. The matched row has session_type 4, session_id "-2" and the user_identity
            // returned by ChatUtil.getPublicAccountSessionUserIdentity(-2).
            database.delete("t_session", "user_identity=? and session_type=? and session_id=?",
                    new String[] { ChatUtil.getPublicAccountSessionUserIdentity(-2), "4", "-2" });
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        }
    }

}
