/*
 * Forwards a long press on a recent-contact row to the adapter's item listener, but only for users
 * with positive ids.
 */
package com.veltezo.chat.adapter;

import android.view.View;

final class ContactLongClickListener implements View.OnLongClickListener
{

    /** 联系人类型 */
    final long userId;

    /** 外层适配器 */
    final RecentContactAdapter adapter;

    ContactLongClickListener(final RecentContactAdapter adapter, final long userId)
    {
        this.adapter = adapter;
        this.userId = userId;
    }

    @Override
    public final boolean onLongClick(final View v)
    {
        if (userId > 0)
        {
            // 聊天列表
            if (adapter.itemLongClickListener != null)
            {
                adapter.itemLongClickListener.onItemLongClick(userId);
            }
        }
        // Returns true even when nothing was done, so a long press on a special row is consumed
        // and does not also fire the click.
        return true;
    }
}
