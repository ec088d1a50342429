/*
 * Encodes one protobuf batch to bytes and posts it on an upload pool thread. The URL comes from
 * the apm_url preference, with a built-in default. Any failure is discarded, and since splitData
 * has already removed the batch from the buffer, it is not sent again.
 */
package com.veltezo.appcatch;

import com.veltezo.app.utils.SharedPreferenceUtilsLib;
import com.veltezo.appcatch.Http.HttpRequest;
import com.veltezo.appcatch.protobuf.Allinfos;

class SendAllinfosTask implements Runnable {
    final AppInfoOperateProvider provider;
    final Allinfos allinfos;

    SendAllinfosTask(AppInfoOperateProvider provider, Allinfos allinfos) {
        this.provider = provider;
        this.allinfos = allinfos;
    }

    @Override
    public void run() {
        try {
            byte[] modelArray = Allinfos.ADAPTER.encode(allinfos);
            HttpRequest http = new HttpRequest();
            String url = SharedPreferenceUtilsLib.getSharedPreferences("apm_url", provider.mContext, "https://api.travel.example/stat/apm");
            http.SubmitPostData(url, modelArray, "utf-8");
        } catch (Throwable e) {
        }
    }
}
