/*
 * Runs when the XMPP connection wait has timed out. The flag is set first in every case, and the
 * cached messages are marked failed only if XMPP is still unavailable at that moment.
 */
package com.veltezo.chat.activity;

import com.tellenix.imp.manager.XmppManager;

/**
 * Timeout task for xmpp connect callback.
 */
class XmppConnectTimeoutTask implements Runnable {

    final ConsultChattingActivity activity;

    XmppConnectTimeoutTask(ConsultChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mExceededXmppConnectWaitTime = true;
        if (!XmppManager.getInstance().isXmppAvailable()) {
            activity.updateCachedBeforeXmppConnectMessagesToFailed();
        }
    }
}
