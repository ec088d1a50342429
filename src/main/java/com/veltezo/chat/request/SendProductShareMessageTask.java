/*
 * Posts a ChatSendMessaegRequest to ChatUrls.SEND_MESSAGE and reports the outcome, tagged with the
 * message key, to the SendMessageListener of its SendProductShareMessageProcessor. Each callback
 * checks for a null listener first, so results arriving after the listener is cleared are dropped.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.ChatSendMessaegRequest;
import com.veltezo.chat.model.SendMessageResponse;

/**
 * 发送消息请求实现类
 * 
 */

public final class SendProductShareMessageTask extends
        BaseProcessorV2<SendMessageListener>.ProcessorTask<ChatSendMessaegRequest, SendMessageResponse> {
    final SendProductShareMessageProcessor processor;

    /**
     * The key of the message this task sends, taken when it is made.
     */
    final String msgKey;

    protected SendProductShareMessageTask(SendProductShareMessageProcessor processor) {
        processor.super();
        this.processor = processor;
        // Copies the processor's key now. If sendMessage stores key A and a later call stores B,
        // this task still reports A.
        this.msgKey = processor.msgKey;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.SEND_MESSAGE;
    }

    /**
     * 请求回调
     */
    @Override
    protected final void requestCallback(SendMessageResponse msgResponse, boolean isSuccess) {
        // msgResponse is passed on only on success.
        if (mSuccess) {
            // 获取请求结果成功，回调接口方法
            if (processor.mListener != null)
                processor.mListener.onSendSuccess(msgKey, msgResponse);
            // Returning here keeps a successful send from also reaching onSendFailed.
            return;
        }
        // 获取请求结果失败，回调接口方法
        if (processor.mListener != null)
            processor.mListener.onSendFailed(msgKey, mErrorCode);
    }

    /**
     * 网络错误时回调
     */
    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        // mErrorCode is read after the base handler has run for this exception.
        if (processor.mListener != null)
            processor.mListener.onSendFailed(msgKey, mErrorCode);
    }
}
