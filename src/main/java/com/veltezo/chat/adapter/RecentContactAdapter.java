/*
 * Lists recent contacts. Three negative user ids stand for fixed entries with their own name and
 * icon, and any other id shows the contact's nickname and avatar. Each bind attaches new click and
 * long-click listeners that carry the row's userId. These open the matching screen or report the
 * long press to itemLongClickListener.
 */
package com.veltezo.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltezo.chat.R;
import com.veltezo.chat.model.RecentContact;

public final class RecentContactAdapter extends BaseListAdapter<RecentContact>
{

    private LayoutInflater inflater;

    /**
     * Package-visible so ContactLongClickListener can reach it. It stays null until set, and while
     * null, long presses do nothing.
     */
    OnItemLongClickListener itemLongClickListener;

    public RecentContactAdapter(final Context context)
    {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent)
    {
        RecentContact contact = getItem(position);
        RecentContactViewHolder holder;
        View view;
        if (convertView == null)
        {
            view = inflater.inflate(R.layout.item_recent_contact, null);
            holder = new RecentContactViewHolder(this, view);
            view.setTag(holder);
        }
        else
        {
            holder = (RecentContactViewHolder) convertView.getTag();
            view = convertView;
        }

        if (contact != null)
        {
            long userId = contact.userId;

            // -1, -2 and -3 use built-in strings and drawables. Every other id, such as 1024, uses
            // the contact's own nickName and avatar URL.
            if (contact.userId == -1L)
            {
                holder.nameView.setText(mContext.getString(R.string.trave_group));
                holder.avatarView.setImageResource(R.drawable.icon_trave_group);
            }
            else if (contact.userId == -2L)
            {
                holder.nameView.setText(mContext.getString(R.string.consult_FAQ));
                holder.avatarView.setImageResource(R.drawable.btn_pop_assistant);
            }
            else if (contact.userId == -3L)
            {
                holder.nameView.setText(mContext.getString(R.string.assistant_account));
                holder.avatarView.setImageResource(R.drawable.btn_pop_assistant2);
            }
            else
            {
                holder.nameView.setText(contact.nickName);
                holder.avatarView.setImageURL(contact.avatar);
            }

            // Only the row at position 2 shows the system panel and hides the normal one, whatever
            // its contact; every other row does the opposite. Setting both panels each time clears
            // what a recycled view showed before.
            if (position == 2)
            {
                holder.systemPanel.setVisibility(View.VISIBLE);
                holder.normalPanel.setVisibility(View.GONE);
            }
            else
            {
                holder.systemPanel.setVisibility(View.GONE);
                holder.normalPanel.setVisibility(View.VISIBLE);
            }

            // New listeners are made on every bind, so a recycled row never keeps the userId of
            // its previous contact.
            view.setOnClickListener(new ContactClickListener(this, userId));
            view.setOnLongClickListener(new ContactLongClickListener(this, userId));
        }

        return view;
    }

    public final void setOnItemLongClickListener(final OnItemLongClickListener listener)
    {
        itemLongClickListener = listener;
    }
}
