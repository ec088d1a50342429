/*
 * Callback for a long press on a recent-contact row; it is called only with a positive user id.
 */
package com.veltezo.chat.adapter;

public interface OnItemLongClickListener
{
    public void onItemLongClick(long userId);
}
