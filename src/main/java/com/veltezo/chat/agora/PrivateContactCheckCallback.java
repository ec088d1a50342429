/*
 * When the check allows the private contact to be resumed, this fetches that contact's recent info
 * and hands the reply to a RecentContactCallback. A refusal does nothing.
 */
package com.veltezo.chat.agora;

import com.veltezo.chat.request.CheckResumePrivateContactListener;
import com.veltezo.chat.request.RecentContactProcessor;
import com.veltezo.chat.utils.CommonUtils;

/**
 * 检查联系人状态回调
 */
final class PrivateContactCheckCallback implements CheckResumePrivateContactListener {

    final AgoraRoomActivity activity;

    private String userJid;

    public PrivateContactCheckCallback(AgoraRoomActivity activity, String userJid) {
        this.activity = activity;
        this.userJid = userJid;
    }

    @Override
    public void onCheckResumePrivateContact(boolean allowResumePrivateContact) {
        if (allowResumePrivateContact) {
            RecentContactProcessor processor = new RecentContactProcessor(activity.getApplicationContext());
            // The listener is registered before the request is sent, so it is already in place
            // when the reply arrives.
            processor.registerListener(new RecentContactCallback(activity, userJid));
            // The request takes the user id parsed out of the JID, while the callback keeps the
            // full JID.
            processor.request(CommonUtils.getUserIdFromJID(userJid));
        }
    }
}
