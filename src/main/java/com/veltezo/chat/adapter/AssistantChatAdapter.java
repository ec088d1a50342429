/*
 * Shows assistant chat messages in a list, one AssistantChatMsgView per row, rebinding each
 * recycled row view to the message at its new position instead of building a new one.
 */
package com.veltezo.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.veltezo.chat.model.AssistantChatMessage;
import com.veltezo.chat.view.AssistantChatMsgView;

public final class AssistantChatAdapter extends BaseListAdapter<AssistantChatMessage>
{

    public AssistantChatAdapter(final Context context)
    {
        super(context);
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent)
    {
        View view = convertView;
        // There is only one row type, so any convertView the list hands back is already an
        // AssistantChatMsgView and the cast below holds.
        if (view == null)
        {
            view = new AssistantChatMsgView(mContext);
        }

        final AssistantChatMessage msg = getItem(position);
        ((AssistantChatMsgView) view).bind(msg);
        return view;
    }
}
