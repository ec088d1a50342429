/*
 * Runs the normal group info request against NORMAL_GROUP_INFO and reports to the owning
 * processor's NormalGroupInfoListener. The NormalGroupInfo is passed on only when mSuccess is set.
 * An unsuccessful response and a RestRequestException both end in onGetNormalGroupInfoFailed,
 * without any error detail.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.NormalGroupInfo;
import com.veltezo.chat.model.NormalGroupInfoRequest;

/**
 * Get normal group info task.
 */
final class NormalGroupInfoTask extends
        BaseProcessorV2<NormalGroupInfoListener>.ProcessorTask<NormalGroupInfoRequest, NormalGroupInfo>
{
    final NormalGroupInfoProcessor processor;

    NormalGroupInfoTask(NormalGroupInfoProcessor processor)
    {
        // Makes the processor this task's enclosing instance.
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl()
    {
        return ChatUrls.NORMAL_GROUP_INFO;
    }

    @Override
    protected final void requestCallback(NormalGroupInfo normalGroupInfo, boolean fromCache)
    {
        if (mSuccess)
        {
            processor.mListener.onGetNormalGroupInfoSuccess(normalGroupInfo);
        } else
        {
            processor.mListener.onGetNormalGroupInfoFailed();
        }
    }

    @Override
    protected final void onError(RestRequestException restException)
    {
        // Base error handling runs first, and then the listener is told of the failure.
        super.onError(restException);

        processor.mListener.onGetNormalGroupInfoFailed();
    }
}
