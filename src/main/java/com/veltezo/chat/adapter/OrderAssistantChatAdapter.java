/*
 * Shows order assistant chat messages in a list with a single row type. Each recycled view is
 * therefore an OrderAssistantChattingMsgView and is simply rebound to the message at its new
 * position.
 */
package com.veltezo.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.veltezo.chat.model.OrderAssistantChatMessage;
import com.veltezo.chat.view.OrderAssistantChattingMsgView;

public final class OrderAssistantChatAdapter extends BaseListAdapter<OrderAssistantChatMessage>
{

    public OrderAssistantChatAdapter(final Context context)
    {
        super(context);
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent)
    {
        View view = convertView;
        if (view == null)
        {
            view = new OrderAssistantChattingMsgView(mContext);
        }

        final OrderAssistantChatMessage msg = getItem(position);
        ((OrderAssistantChattingMsgView) view).bind(msg);
        return view;
    }
}
