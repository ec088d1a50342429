/*
 * Appends one probe result to the buffer with no limit check. curlMonitor runs it inline on the
 * worker thread.
 */
package com.veltezo.appcatch;

import com.veltezo.appcatch.model.Allinfos;

class CurlNetworkTask implements Runnable {
    final AppInfoOperateProvider provider;
    final Allinfos.CurlNetworkInfo curlInfo;

    CurlNetworkTask(AppInfoOperateProvider provider, Allinfos.CurlNetworkInfo curlInfo) {
        this.provider = provider;
        this.curlInfo = curlInfo;
    }

    @Override
    public void run() {
        provider.mAllinfos.mCurlNetworkInfo.add(curlInfo);
    }
}
