/*
 * getView binds this to the status icon of each sent row, with that row's position and wrapper.
 */
package com.veltezo.chat.adapter;

import android.view.View;

import com.veltezo.app.common.log.LogUtils;
import com.veltezo.chat.model.ChatMessageWrapper;

/**
 * 消息发送失败时，点击发送状态图标弹出重发菜单
 */
final class SendStatusClickListener implements View.OnClickListener
{

    final int position;

    final ChatMessageWrapper wrapper;

    final ChatMessageAdapter2 adapter;

    SendStatusClickListener(final ChatMessageAdapter2 adapter, final int position, final ChatMessageWrapper wrapper)
    {
        this.adapter = adapter;
        this.position = position;
        this.wrapper = wrapper;
    }

    @Override
    public final void onClick(final View view)
    {
        LogUtils.d(ChatMessageAdapter2.TAG, "selected pos is:" + position);
        // Position and wrapper were captured at bind time, so the position is checked against the
        // current count. The menu opens with action 2 only when resend and the menu are both
        // enabled and the message's sendStatus is 3.
        if (adapter.resendEnabled && position >= 0 && position < adapter.getCount() && adapter.showMenu)
        {
            if (wrapper.sendStatus == 3)
            {
                adapter.actionMenu.show(view, 2, position);
            }
        }
    }
}
