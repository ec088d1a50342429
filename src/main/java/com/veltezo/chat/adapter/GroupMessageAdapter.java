/*
 * Chat adapter for group messages. Its persistence hooks store the read state and the local voice
 * path in ChatDatabaseHelper, keyed by the message's groupId and msgKey, and its rows use the base
 * class views.
 */
package com.veltezo.chat.adapter;

import android.content.Context;

import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.model.ChatMessageWrapper;
import com.veltezo.chat.view.QuickAction.ActionClickListener;

/**
 * 负责群组的聊天消息列表显示
 */

public class GroupMessageAdapter extends ChatMessageAdapter2
{

    public GroupMessageAdapter(final Context context, final ActionClickListener listener)
    {
        super(context, listener);
    }

    @Override
    protected final void saveMessage(final ChatMessageWrapper wrapper)
    {
        // Called after isRead is set. wrapper.msg is non-null here because MessageClickListener
        // returns early otherwise.
        ChatDatabaseHelper.getInstance(mContext).updateAudioMessageReadStatus(wrapper.msg.groupId, wrapper.msg.msgKey);
    }

    @Override
    protected final String loadLocalPath(final ChatMessageWrapper wrapper)
    {
        return ChatDatabaseHelper.getInstance(mContext).getMediaMessageLocalPath(wrapper.msg.groupId, wrapper.msg.msgKey);
    }

    @Override
    protected final void saveLocalPath(final ChatMessageWrapper wrapper, final String localPath)
    {
        ChatDatabaseHelper.getInstance(mContext).updateMediaLocalPath(wrapper.msg.groupId, wrapper.msg.msgKey, localPath);
    }
}
