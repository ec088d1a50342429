/*
 * Writes a contact's member info into the local database together with the contact's reminder and
 * receive-message flags. RecentContactCallback passes this task to the activity's executor.
 */
package com.veltezo.chat.agora;

import com.veltezo.app.model.GroupMemberInfo;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.model.RecentContact;

/**
 * 保存联系人任务
 */
final class SaveContactRunnable implements Runnable {
    final RecentContactCallback parent;
    final GroupMemberInfo info;
    final RecentContact contact;

    SaveContactRunnable(RecentContactCallback parent, GroupMemberInfo info, RecentContact contact) {
        this.parent = parent;
        this.info = info;
        this.contact = contact;
    }

    @Override
    public final void run() {
        // Only info and the contact's two flags are stored; no other part of contact is read here.
        ChatDatabaseHelper.getInstance(
                parent.activity.getApplicationContext())
                .upsertPrivateContact(info, contact.isOpenReminder, contact.isReceiveMessage);
    }
}
