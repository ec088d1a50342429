/*
 * Leaves a normal group. quit puts the current session id from ChatSessionStore and the group id
 * into a QuitNormalGroupRequest and runs a new QuitGroupTask without cache, which reports back
 * through onQuitNormalGroup.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.QuitNormalGroupRequest;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * Quit normal group processor
 * 
 */
public final class QuitGroupProcessor extends BaseProcessorV2<QuitGroupListener> {

    public QuitGroupProcessor(Context context) {
        super(context);
    }

    public final void quit(long groupId) {
        QuitNormalGroupRequest inputInfo = new QuitNormalGroupRequest();
        inputInfo.sessionId = ChatSessionStore.getSessionId();
        inputInfo.groupId = groupId;
        QuitGroupTask quitGroupTask = new QuitGroupTask(this);
        quitGroupTask.executeWithoutCache(inputInfo);
    }
}
