/*
 * Posts a SendSwitchChangeRequestInfo to ChatUrls.SEND_SWITCH_CHANGE and reports to the
 * processor's SwitchChangeListener, passing processor.switchInfo rather than info held by the
 * task. Each callback is skipped when no listener is set.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.SendSwitchChangeRequestInfo;

public final class SwitchChangeTask extends BaseProcessorV2<SwitchChangeListener>.ProcessorTask<SendSwitchChangeRequestInfo, Object> {
    final SwitchChangeProcessor processor;

    public SwitchChangeTask(SwitchChangeProcessor processor) {
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.SEND_SWITCH_CHANGE;
    }
    
    @Override
    protected final void onError(RestRequestException exception) {
        super.onError(exception);
        if (processor.mListener != null) {
            // 用户操作开关失败
        	processor.mListener.onSendSwitchChangeFailed(processor.switchInfo);
        }
    }

    @Override
    protected final void requestCallback(Object response, boolean isSuccess) {
        if(mSuccess) {
            if(processor.mListener != null) {
                // 用户操作开关成功
            	processor.mListener.onSendSwitchChangeSuccess(mSuccess, processor.switchInfo);
            }
        } else {
            // 用户操作开关失败
        	if (processor.mListener != null) {
                processor.mListener.onSendSwitchChangeFailed(processor.switchInfo);
            }
        }

    }

}
