/*
 * Sends a caller-built UserGroupRequest unchanged; unlike its siblings, it adds no session id from
 * ChatSessionStore.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.UserGroupRequest;

public final class UserGroupProcessor extends BaseProcessorV2<UserGroupListener> {

    public UserGroupProcessor(Context context) {
        super(context);
    }

    public final void request(UserGroupRequest request) {

        new UserGroupTask(this).executeWithoutCache(request);
    }
}
