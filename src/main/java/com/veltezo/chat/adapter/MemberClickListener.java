/*
 * Opens the user detail page for the member a cell was bound to, using the owning adapter's
 * context and the member's userId. A new instance is made on each bind, so it matches the cell's
 * current member.
 */
package com.veltezo.chat.adapter;

import android.view.View;

import com.veltezo.chat.model.EntourageGroupMember;
import com.veltezo.chat.utils.JumpOutUtil;

final class MemberClickListener implements View.OnClickListener {
    final EntourageMemberAdapter adapter;

    final EntourageGroupMember member;

    MemberClickListener(EntourageMemberAdapter adapter, EntourageGroupMember data) {
        this.adapter = adapter;
        this.member = data;
    }

    @Override
    public void onClick(View v) {
        JumpOutUtil.forwardUserInfoDetail(adapter.mContext, member.userId);
    }
}
