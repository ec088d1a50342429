/*
 * Sends one consult message over XMPP to the activity's contact, using a body built from the
 * message and an optional resource id. Only failure is handled: the listener writes send status 3
 * to the database and the view for the message key and reports the error with code 3.
 */
package com.veltezo.chat.activity;

import com.tellenix.imp.listener.TempSendMessageListener;
import org.jivesoftware.smack.packet.Packet;
import com.veltezo.chat.model.ChatMessage;
import com.veltezo.chat.utils.ChatUtil;
import com.veltezo.chat.utils.XmppUtils;

/**
 * Runnable to send consult chat message.
 */
class SendConsultMessageTask implements Runnable {

    final ConsultChattingActivity activity;
    final ChatMessage message;
    final String resourceId;

    SendConsultMessageTask(ConsultChattingActivity activity, ChatMessage message, String resourceId) {
        this.activity = activity;
        this.message = message;
        this.resourceId = resourceId;
    }

    @Override
    public void run() {
        // The body is built from the message and the resource id. Smack escapes it for XML when
        // it writes the packet.
        activity.mXmppManager.sendPrivateChatMessage(activity.mContactJID,
                XmppUtils.generateConsultMessageBody(message, resourceId),
                new TempSendMessageListener(activity.mXmppManager.getConnection(), message.msgKey) {
                    @Override
                    protected void onProcessMessage(Packet packet, String msgKey, boolean isFailed, String errorInfo) {
                        // Nothing happens here on success; any success status is written by other
                        // code.
                        if (isFailed) {
                            activity.updateMessageSendStatusToDB(msgKey, 3);
                            activity.updateMessageSendStatusView(msgKey, 3);
                            ChatUtil.reportError(activity, 3, errorInfo,
                                    activity.getChatType(), message.messageType, message.content);
                        }
                    }
                });
    }
}
