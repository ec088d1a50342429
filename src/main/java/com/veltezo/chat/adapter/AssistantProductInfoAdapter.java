/*
 * Lists the product info entries of an assistant message, one AssistantMessageProductInfoView per
 * row, reusing recycled row views and rebinding them to the item at each position.
 */
package com.veltezo.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.veltezo.chat.model.AssistantChatMessageProductInfo;
import com.veltezo.chat.view.AssistantMessageProductInfoView;

public final class AssistantProductInfoAdapter extends BaseListAdapter<AssistantChatMessageProductInfo>
{

    public AssistantProductInfoAdapter(final Context context)
    {
        super(context);
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent)
    {
        View view = convertView;
        if (view == null)
        {
            view = new AssistantMessageProductInfoView(mContext);
        }

        // The flag passed to bind is true for every row except the last. With three items,
        // positions 0 and 1 get true and position 2 gets false.
        final AssistantChatMessageProductInfo msg = getItem(position);
        ((AssistantMessageProductInfoView) view).bind(msg, position != getCount() - 1);
        return view;
    }
}
