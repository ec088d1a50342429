/*
 * Requests a group chat order list and reports through GroupChatOrderListCallback's
 * onRequestSuccess in every case: with the response when mSuccess is set, and with null when it is
 * unset or the request fails.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.GroupChatOrderListRequest;
import com.veltezo.chat.model.GroupChatOrderListResponse;

/**
 * Task of group chat order.
 */
final class GroupChatOrderTask extends
        BaseProcessorV2<GroupChatOrderListCallback>.ProcessorTask<GroupChatOrderListRequest, GroupChatOrderListResponse> {
    final GroupChatOrderListProcessor processor;

    GroupChatOrderTask(GroupChatOrderListProcessor processor) {
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final void requestCallback(GroupChatOrderListResponse groupChatOrderListResponse, boolean fromCache) {
        if (mSuccess) {
            processor.mListener.onRequestSuccess(groupChatOrderListResponse);
        } else {
            // Failure goes through the same success method, carrying null.
            processor.mListener.onRequestSuccess(null);
        }
    }

    @Override
    protected final void onError(RestRequestException exception) {
        // This override does not call super.onError, so the base error handling is replaced rather
        // than extended; the listener only sees null.
        processor.mListener.onRequestSuccess(null);
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.GROUP_CHAT_ORDER_LIST_URL;
    }
}
