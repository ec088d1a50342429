/*
 * Handles the result of a multi-window consult info request for one session, using the helper,
 * session id, context and message given at construction. A null response deletes the type 6
 * session with that id. Otherwise the session title is set from response.sessionName and the
 * avatar to "", and an "action_session_updated" broadcast tells receivers to refresh.
 */
package com.veltezo.chat.database;

import android.content.Context;
import android.content.Intent;

import com.veltezo.chat.model.ChatMessage;
import com.veltezo.chat.model.MultiWindowConsultInfoResponse;
import com.veltezo.chat.request.MultiWindowConsultInfoListener;

/**
* 获取多窗口咨询信息回调——MultiWindowConsultInfoListener的实现类
*
*/
final class MultiWindowConsultCallback implements MultiWindowConsultInfoListener {

    final ChatDatabaseHelper sessionHelper;
    final String sessionId;
    final Context context;
    final ChatMessage message;

    MultiWindowConsultCallback(ChatDatabaseHelper helper, String sessionId, Context context, ChatMessage message) {
        sessionHelper = helper;
        this.sessionId = sessionId;
        this.context = context;
        this.message = message;
    }

    @Override
    public void onGetMultiWindowConsultInfo(MultiWindowConsultInfoResponse response) {
        if (response == null) {
            sessionHelper.deleteSession(6, sessionId, true);
        } else {
            // message must be non-null here, because its chatType is read.
            sessionHelper.updateMultiWindowConsultSessionTitleAndAvatar(context, sessionId,
                    response.sessionName, "",
                    true, message.chatType);
            context.sendBroadcast(new Intent("action_session_updated"));
        }
    }
}
