/*
 * Builds an interface record from a finished request described by a UrlFactory and appends it to
 * the buffer on the worker thread. The host IP arrives ready-made, and no lookup is done here.
 */
package com.veltezo.appcatch;

import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.common.http.webservice.HttpMethod;
import com.veltezo.appcatch.model.Allinfos;

class NetInterfaceTask implements Runnable {
    final AppInfoOperateProvider provider;
    final int code;
    final UrlFactory urlFactory;
    final long startTime;
    final long timeConsume;
    final String hostName;
    final String hostIP;
    final String jsonString;
    final String returnJsonString;
    final boolean useDNS;
    final boolean DNSSuccess;

    NetInterfaceTask(AppInfoOperateProvider provider, int code, UrlFactory urlFactory, long startTime, long timeConsume, String hostName, String hostIP, String jsonString, String returnJsonString, boolean useDNS, boolean DNSSuccess) {
        this.provider = provider;
        this.code = code;
        this.urlFactory = urlFactory;
        this.startTime = startTime;
        this.timeConsume = timeConsume;
        this.hostName = hostName;
        this.hostIP = hostIP;
        this.jsonString = jsonString;
        this.returnJsonString = returnJsonString;
        this.useDNS = useDNS;
        this.DNSSuccess = DNSSuccess;
    }


    @Override
    public void run() {
        // Skipped for status code -3, a null urlFactory, when the buffer plus the file's crash
        // count reaches 200, or when isApm is off.
        if (code != -3 && urlFactory != null && provider.mAllinfos != null && provider.mAllinfos.getSize() + provider.getCrashNum() < 200 && provider.isApm) {
            int requestCode = 0;
            // GET gives 0, POST 1 and PUT 2; any other method keeps 0.
            if (urlFactory.getHttpMethod().equals(HttpMethod.GET)) {
                requestCode = 0;
            } else if (urlFactory.getHttpMethod().equals(HttpMethod.POST)) {
                requestCode = 1;
            } else if (urlFactory.getHttpMethod().equals(HttpMethod.PUT)) {
                requestCode = 2;
            }
            // The path is the factory's full relative path, and https gives 2 while anything else
            // gives 1.
            Allinfos.NetInterfaceInfo netInfoInput = provider.getNetInfoInput(startTime, timeConsume, urlFactory.getFullRelativePath(), urlFactory.isHttps() ? 2 : 1, requestCode, hostName, hostIP, jsonString, code, returnJsonString, useDNS, DNSSuccess);
            provider.mAllinfos.mNetInterfaceInfo.add(netInfoInput);
        }
    }
}
