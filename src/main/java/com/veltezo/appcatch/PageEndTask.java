/*
 * Finishes a pending page timing. It computes the elapsed time, stamps the network type, moves the
 * record into the upload buffer and removes it from the pending map. For example, a start at 1,000
 * ms and an end at 3,500 ms gives 2,500. With no matching start entry nothing happens.
 */
package com.veltezo.appcatch;

import com.veltezo.app.utils.NetWorkUtils;
import com.veltezo.appcatch.model.Allinfos;

class PageEndTask implements Runnable {
    final AppInfoOperateProvider provider;
    final int clazzHash;
    final long endTime;

    PageEndTask(AppInfoOperateProvider provider, int clazzHash, long endTime) {
        this.provider = provider;
        this.clazzHash = clazzHash;
        this.endTime = endTime;
    }

    @Override
    public void run() {
        Allinfos.PageTimeInfo timeInfos = provider.mPageTimeInfo.get(clazzHash);
        if (timeInfos != null) {
            timeInfos.mTimeConsum = endTime - timeInfos.mStartTime;
            timeInfos.mNetType = NetWorkUtils.getNetworkType(provider.mContext);
            provider.mAllinfos.mPageTimeInfos.add(timeInfos);
            provider.mPageTimeInfo.remove(clazzHash);
        }
    }
}
