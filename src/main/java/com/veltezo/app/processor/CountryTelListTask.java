/*
 * Loads the country and telephone code list from the countryArea endpoint for CountryTelProcessor,
 * taking no input, and routes the outcome to getListSuccess or getListFailed on the processor's
 * listener.
 */
package com.veltezo.app.processor;

import com.veltezo.app.ApiEndpoint;
import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.model.entity.user.CountryTelListResponse;

final class CountryTelListTask extends BaseProcessorV2<CountryTelListener>.ProcessorTask<Void, CountryTelListResponse> {

    final CountryTelProcessor processor;

    CountryTelListTask(CountryTelProcessor processor) {
        processor.super();
        this.processor = processor;
    }

    @Override
    protected final void requestCallback(CountryTelListResponse data, boolean success) {
        processor.mListener.getListSuccess(data);
    }

    @Override
    protected final UrlFactory getRequestUrl() {
        return ApiEndpoint.countryArea;
    }

    @Override
    protected final void onError(RestRequestException exception) {
        // Base error handling runs first, then the listener is told the load failed; no response
        // data is passed along.
        super.onError(exception);
        processor.mListener.getListFailed();
    }

}
