/*
 * Forwards a tap on the more tile to the adapter's OnMoreClickListener, passing the member bound
 * to that cell. The listener is read at click time, so one set after binding still receives the
 * call, and with none set the tap does nothing.
 */
package com.veltezo.chat.adapter;

import android.view.View;

import com.veltezo.chat.model.EntourageGroupMember;

final class MoreClickListener implements View.OnClickListener {
    final EntourageMemberAdapter adapter;

    final EntourageGroupMember member;

    MoreClickListener(EntourageMemberAdapter adapter, EntourageGroupMember data) {
        this.adapter = adapter;
        this.member = data;
    }

    @Override
    public void onClick(View v) {
        if (adapter.onMoreClickListener != null) {
            adapter.onMoreClickListener.onMoreClick(member);
        }
    }
}
