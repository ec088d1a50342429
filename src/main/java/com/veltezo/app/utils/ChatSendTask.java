/*
 * Runnable that defers one chat-database call until a thread runs it. It passes the conversation
 * id, text and extra data captured at construction to syncUserNicknameAndAvatar.
 */
package com.veltezo.app.utils;

import android.content.Context;

import com.veltezo.chat.database.ChatDatabaseHelper;

final class ChatSendTask implements Runnable {
    final Context context;
    final long conversationId;
    final String text;
    final String extraData;

    ChatSendTask(Context context, long conversationId, String text, String extraData) {
        this.context = context;
        this.conversationId = conversationId;
        this.text = text;
        this.extraData = extraData;
    }

    @Override
    public final void run() {
        // The helper instance is looked up on each run from the context captured at construction.
        ChatDatabaseHelper.getInstance(context).syncUserNicknameAndAvatar(this.conversationId, this.text,
                this.extraData);
    }
}
