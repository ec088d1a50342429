/*
 * Performs the delete-contact call for DeleteContactProcessor against the delete-contact URL; the
 * response body is ignored, success invokes onDeleteContactSuccess, and errors invoke
 * onDeleteContactFailed with the task's error message.
 */
package com.veltezo.chat.request;

import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.constants.ChatUrls;
import com.veltezo.chat.model.DeleteContractRequest;

/**
 * Task for delete contact request.
 */
final class DeleteContactTask
        extends BaseProcessorV2<DeleteContactListener>.ProcessorTask<DeleteContractRequest, Object> {
    final DeleteContactProcessor processor;

    DeleteContactTask(DeleteContactProcessor processor) {
        // ProcessorTask is an inner class of BaseProcessorV2, so this qualified super call binds
        // the task to the given processor as its enclosing instance.
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ChatUrls.DELETE_CONTACT_URL;
    }

    @Override
    protected final void requestCallback(Object response, boolean fromCache) {
        processor.mListener.onDeleteContactSuccess();
    }

    @Override
    protected final void onError(RestRequestException exception) {
        // The base handler runs before mErrorMsg is read, so the listener gets whatever message
        // that handler leaves there.
        super.onError(exception);
        processor.mListener.onDeleteContactFailed(mErrorMsg);
    }
}
