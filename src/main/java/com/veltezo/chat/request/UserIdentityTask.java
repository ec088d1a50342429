/*
 * Posts a UserIdentityRequest to ChatUrls.USER_IDENTITY and reports to the processor's
 * UserIdentityListener: the response on success, onRequestFailed otherwise. It overrides no error
 * hook, so network errors get only the base class's handling.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.UserIdentityRequest;
import com.veltezo.chat.model.UserIdentityResponse;

/**
 * 用户身份get请求实现类
 * @see {@link UserIdentityRequest}---入参
 * @see {@link UserIdentityResponse}---出参
 */
public final class UserIdentityTask extends
        BaseProcessorV2<UserIdentityListener>.ProcessorTask<UserIdentityRequest, UserIdentityResponse> {

    final UserIdentityProcessor processor;

    public UserIdentityTask(UserIdentityProcessor processor) {
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.USER_IDENTITY;
    }

    @Override
    protected final void requestCallback(UserIdentityResponse info, boolean isSuccess) {
        // Uses the inherited mSuccess flag; the return keeps a success from also reaching
        // onRequestFailed.
        if (mSuccess) {
            processor.mListener.onRequestSuccess(info);
            return;
        }
        // 客服身份获取失败
        processor.mListener.onRequestFailed();
    }
}
