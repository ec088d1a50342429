/*
 * Specializes the group message adapter for one-to-one chat by overriding its two view factories.
 * Incoming and outgoing rows are built with the true flag and with the sender's tour status taken
 * from the message at that position.
 */
package com.veltezo.chat.adapter;

import android.content.Context;

import com.veltezo.chat.model.ChatMessageWrapper;
import com.veltezo.chat.view.ChattingMsgFromView;
import com.veltezo.chat.view.ChattingMsgSendView;
import com.veltezo.chat.view.QuickAction.ActionClickListener;

/**
 * 单聊adapter
 */
public final class ChatMessageAdapter extends GroupMessageAdapter {

    public ChatMessageAdapter(Context context, ActionClickListener listener) {
        super(context, listener);
    }

    @Override
    protected ChattingMsgFromView createFromView(int position) {
        // Items are cast to ChatMessageWrapper, so every item given to this adapter must be of
        // that type and carry a non-null msg.
        ChatMessageWrapper message = (ChatMessageWrapper) getItem(position);
        return new ChattingMsgFromView(mContext, true, message.msg.senderTourStatus);
    }

    @Override
    protected ChattingMsgSendView createSendView(int position) {
        ChatMessageWrapper message = (ChatMessageWrapper) getItem(position);
        return new ChattingMsgSendView(mContext, true, message.msg.senderTourStatus);
    }
}
