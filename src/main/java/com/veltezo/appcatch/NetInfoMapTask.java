/*
 * Turns a map of strings describing one HTTP call into an interface record and appends it to the
 * buffer. It parses the url entry into path, host and scheme, reads the timing, method, status,
 * bodies and DNS flags, resolves the host when DNS was not used, and builds the record through
 * getNetInfoInput. A null or empty map, or a missing url, adds nothing.
 */
package com.veltezo.appcatch;

import com.veltezo.app.utils.NumberUtil;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.appcatch.model.Allinfos;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;

class NetInfoMapTask implements Runnable {
    final AppInfoOperateProvider provider;
    final HashMap netInfo;

    NetInfoMapTask(AppInfoOperateProvider provider, HashMap netInfo) {
        this.provider = provider;
        this.netInfo = netInfo;
    }

    @Override
    public void run() {
        if (netInfo == null || netInfo.size() == 0) {
            return;
        }
        String url = (String) netInfo.get("url");
        if (StringUtil.isNullOrEmpty(url)) {
            return;
        }
        URI uri = null;
        try {
            // An unparsable URL leaves path, host and scheme as "", so the host is not resolved
            // and the scheme counts as non-https.
            uri = new URI(url);
        } catch (URISyntaxException e1) {
        }
        String path = "";
        String scheme = "";
        String host = "";
        if (uri != null) {
            path = uri.getPath();
            host = uri.getHost();
            scheme = uri.getScheme();
        }
        String jsonString = (String) netInfo.get("jsonString");
        // Numbers arrive as text and are parsed with 0 passed as the fallback.
        long startTime = NumberUtil.getLong((String) netInfo.get("startTime"), 0);
        long timeConsumer = NumberUtil.getLong((String) netInfo.get("timeConsume"), 0);
        int type = 0;
        String requestType = (String) netInfo.get("requestType");
        // A requestType entry must be present, because switching on a null String throws
        // NullPointerException. GET gives 0, POST 1, PUT 2, and anything else 0.
        switch (requestType) {
            case "GET":
                type = 0;
                break;
            case "POST":
                type = 1;
                break;
            case "PUT":
                type = 2;
                break;
            default:
                type = 0;
                break;
        }
        //parms 填入
        int code = NumberUtil.getInteger((String) netInfo.get("code"), 0);
        String returnJsonString = (String) netInfo.get("returnJsonString");
        // Boolean.valueOf is true only for "true" in any case, so a missing flag counts as false.
        boolean useDNS = Boolean.valueOf((String) netInfo.get("useDNS"));
        boolean DNSSuccess = Boolean.valueOf((String) netInfo.get("DNSSuccess"));
        //ip 填入
        String ip = provider.getHostIP(useDNS, host);
        // The scheme gives 2 for https and 1 for anything else.
        Allinfos.NetInterfaceInfo netInterfaceInfo = provider.getNetInfoInput(startTime, timeConsumer, path, type, "https".equals(scheme) ? 2 : 1, host, ip, jsonString, code, returnJsonString, useDNS, DNSSuccess);
        provider.mAllinfos.mNetInterfaceInfo.add(netInterfaceInfo);
    }
}
