package com.veltezo.app.processor;

import android.content.Context;

/**
 * Processor for loading country and tel code list.
 *
 */
public final class CountryTelProcessor extends BaseProcessorV2<CountryTelListener> {

    public CountryTelProcessor(Context context) {
        super(context);
    }

    /*
     * 国家区号列表数据加载
     */
    public final void loadCountryTelList() {
        CountryTelListTask task = new CountryTelListTask(this);
        task.executeWithCache(null);
    }

}
