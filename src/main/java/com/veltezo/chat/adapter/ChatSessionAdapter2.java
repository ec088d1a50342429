/*
 * Chat adapter for a one-to-one session. Rows are built with the session id, and every persistence
 * hook keys the message by the session id plus the message's sendTime in ChatDatabaseHelper.
 */
package com.veltezo.chat.adapter;

import android.content.Context;

import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.model.ChatMessageWrapper;
import com.veltezo.chat.view.ChattingMsgFromView;
import com.veltezo.chat.view.ChattingMsgSendView;
import com.veltezo.chat.view.QuickAction.ActionClickListener;

public final class ChatSessionAdapter2 extends ChatMessageAdapter2
{

    /**
     * Fixed at construction; every row and database call of this adapter uses it.
     */
    private String sessionId;

    public ChatSessionAdapter2(final Context context, final ActionClickListener listener, final String sessionId)
    {
        super(context, listener);
        this.sessionId = sessionId;
    }

    @Override
    protected final ChattingMsgFromView createFromView(final int pos)
    {
        return new ChattingMsgFromView(mContext, sessionId);
    }

    @Override
    protected final ChattingMsgSendView createSendView(final int pos)
    {
        return new ChattingMsgSendView(mContext, sessionId);
    }

    @Override
    protected final void saveMessage(ChatMessageWrapper wrapper)
    {
        // Assumes wrapper.msg is non-null, which MessageClickListener checks before calling here.
        ChatDatabaseHelper.getInstance(mContext).updateSessionAudioReadStatus(sessionId, wrapper.msg.sendTime);
    }

    @Override
    protected final String loadLocalPath(ChatMessageWrapper wrapper)
    {
        // sendTime identifies the message within the session, so two messages with the same
        // sendTime would share one saved path.
        return ChatDatabaseHelper.getInstance(mContext).getSessionMediaLocalPath(sessionId, wrapper.msg.sendTime);
    }

    @Override
    protected final void saveLocalPath(ChatMessageWrapper wrapper, String localPath)
    {
        ChatDatabaseHelper.getInstance(mContext).updateSessionMediaLocalPath(sessionId, wrapper.msg.sendTime, localPath);
    }
}
