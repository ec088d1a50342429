/*
 * Fetches the user identity for the current session and allows at most one fetch at a time,
 * tracked in the inherited mAsyncTasks map under the task's class.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.app.processor.VeltezoAsyncTask;
import com.veltezo.chat.model.UserIdentityRequest;
import com.veltezo.chat.state.ChatSessionStore;

/**
 * 客服身份get请求processor
 * 
 */
public final class UserIdentityProcessor extends
        BaseProcessorV2<UserIdentityListener> {

    public UserIdentityProcessor(Context context) {
        super(context);
    }

    public final void requestUserIdentity() {
        UserIdentityTask task = new UserIdentityTask(this);
        VeltezoAsyncTask processorTask = mAsyncTasks
                .get(task.getClass());
        // Starts a new fetch when none is stored or the stored one is not RUNNING. Otherwise the
        // new task is dropped without being started.
        if (processorTask == null
                || !VeltezoAsyncTask.Status.RUNNING.equals(processorTask.getStatus())) {
            mAsyncTasks.put(task.getClass(), task);
            UserIdentityRequest request = new UserIdentityRequest();
            request.sessionID = ChatSessionStore.getSessionId();
            task.execute(request);
        }
    }
}
