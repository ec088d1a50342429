/*
 * Opens the screen for a tapped recent-contact row, chosen by the row's userId. Three negative ids
 * stand for fixed entries, and any other id opens that user's detail page.
 */
package com.veltezo.chat.adapter;

import android.content.Intent;
import android.view.View;

import com.veltezo.chat.activity.AssistantAccountActivity;
import com.veltezo.chat.activity.GroupListActivity;
import com.veltezo.chat.utils.ChatUtil;
import com.veltezo.chat.utils.JumpOutUtil;

final class ContactClickListener implements View.OnClickListener
{

    /** 联系人类型 */
    final long userId;

    /** 外层适配器 */
    final RecentContactAdapter adapter;

    ContactClickListener(final RecentContactAdapter adapter, final long userId)
    {
        this.adapter = adapter;
        this.userId = userId;
    }

    @Override
    public final void onClick(final View v)
    {
        // These ids match the special rows of RecentContactAdapter: -1 opens GroupListActivity, -2
        // opens the consult FAQ screen and -3 opens AssistantAccountActivity. Any other id, for
        // example 1024, goes to forwardUserInfoDetail.
        if (userId == -1L)
        {
            // 旅行团
            adapter.mContext.startActivity(new Intent(adapter.mContext, GroupListActivity.class));
        }
        else if (userId == -2L)
        {
            // 在线助手
            ChatUtil.jumpToConsultFAQActivity(adapter.mContext, 0, 0, 0);
        }
        else if (userId == -3L)
        {
            // 小助手在线客服
            adapter.mContext.startActivity(new Intent(adapter.mContext, AssistantAccountActivity.class));
        }
        else
        {
            // 聊天列表
            JumpOutUtil.forwardUserInfoDetail(adapter.mContext, userId);
        }
    }
}
