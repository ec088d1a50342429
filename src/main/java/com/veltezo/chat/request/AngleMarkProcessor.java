/*
 * Builds and sends a signed update of a count and a push status for the current chat session.
 * updateAngleMark fills the request from ChatSessionStore and its arguments, then runs it on a new
 * AngleMarkTask.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.app.utils.ExtendUtil;
import com.veltezo.chat.model.UpdateAngleMarkRequest;
import com.veltezo.chat.state.ChatSessionStore;

public final class AngleMarkProcessor extends BaseProcessorV2<Object> {

    public AngleMarkProcessor(Context context) {
		super(context);
	}

    public final void updateAngleMark(int angleMakeNum, int pushStatus) {
        UpdateAngleMarkRequest request = new UpdateAngleMarkRequest();
        request.sessionId = ChatSessionStore.getSessionId();
        request.token = ChatSessionStore.getToken();
        request.angleMakeNum = angleMakeNum;
        request.pushStatus = pushStatus;
        // The signature input is the four fields concatenated in this order with a fixed suffix,
        // so changing the order or the suffix changes every signature.
        request.sign = ExtendUtil.MD5(
                request.sessionId + request.token + request.angleMakeNum + request.pushStatus + "SIGN_SALT_PLACEHOLDER");
        new AngleMarkTask(this).executeWithoutCache(request);
	}
}
