/*
 * Completes a consult media message after its file upload finishes. On success with a non-null
 * response it queues a database update of the media URL, replaces the message content with the
 * uploaded URL, sends it over XMPP with the resource id and writes status 2. On failure it writes
 * status 3 and reports the error with code 2 and empty error text.
 */
package com.veltezo.chat.activity;

import com.veltezo.app.common.log.LogUtils;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.download.MediaFileUploadListener;
import com.veltezo.chat.model.ChatMessage;
import com.veltezo.chat.model.MediaFileUploadResponse;
import com.veltezo.chat.utils.ChatUtil;

class XmppUploadMediaFileListener implements MediaFileUploadListener {

    final ConsultChattingActivity activity;

    ChatMessage message;

    public XmppUploadMediaFileListener(ConsultChattingActivity activity, ChatMessage msg) {
        this.activity = activity;
        this.message = msg;
    }

    @Override
    public void onProgress(Integer... values) {

    }

    @Override
    public void onSuccess(int type, final MediaFileUploadResponse response) {
        // A null response logs nothing and leaves the send status as it was.
        if (response != null) {
            LogUtils.v(activity.TAG, "uploadMediaFile:onSuccess:type = " + type + "; resourceId = "
                    + response.resourceId + "; resourceUrl = " + response.resourceUrl);

            activity.runInThreadPool(new Runnable() {
                @Override
                public void run() {
                    ChatDatabaseHelper.getInstance(activity.getApplicationContext()).updateConsultMediaMessageUrl(
                            activity.mServiceSessionId, message.msgKey, response.resourceUrl);
                }
            });

            // The content must hold the remote URL before sendXmppMessage, because the XMPP body
            // is built from this message.
            message.content = response.resourceUrl;
            activity.sendXmppMessage(message, response.resourceId);

            // Status 2 is written right after the send call is issued, not after XMPP confirms
            // delivery. A later send failure can still overwrite it with 3.
            activity.updateMessageSendStatusToDB(message.msgKey, 2);
            activity.updateMessageSendStatusView(message.msgKey, 2);
        }
    }

    @Override
    public void onFail(int type) {
        LogUtils.v(activity.TAG, "uploadMediaFile:onFail:type = " + type);
        // Status 3 is the same value SendConsultMessageTask writes when an XMPP send fails.
        activity.updateMessageSendStatusToDB(message.msgKey, 3);
        activity.updateMessageSendStatusView(message.msgKey, 3);
        ChatUtil.reportError(activity, 2, "", activity.getChatType(), message.messageType,
                message.content);
    }
}
