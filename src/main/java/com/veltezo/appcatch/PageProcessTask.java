/*
 * Appends a named checkpoint to a pending page as "name-elapsed", comma-separated, where the
 * elapsed time is measured from the page's start. For example, an existing "load-120" with
 * "render" at 340 ms becomes "load-120,render-340". Without a pending entry nothing happens.
 */
package com.veltezo.appcatch;

import com.veltezo.app.utils.StringUtil;
import com.veltezo.appcatch.model.Allinfos;

class PageProcessTask implements Runnable {
    final AppInfoOperateProvider provider;
    final int clazzHash;
    final String name;
    final long endTime;

    PageProcessTask(AppInfoOperateProvider provider, int clazzHash, String name, long endTime) {
        this.provider = provider;
        this.clazzHash = clazzHash;
        this.name = name;
        this.endTime = endTime;
    }

    @Override
    public void run() {
        Allinfos.PageTimeInfo timeInfos = provider.mPageTimeInfo.get(clazzHash);
        if (timeInfos != null) {
            long startTime = timeInfos.mStartTime;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(timeInfos.mSubProcess == null ? "" : timeInfos.mSubProcess);
            if (!StringUtil.isNullOrEmpty(timeInfos.mSubProcess)) {
                stringBuilder.append(",");
            }
            stringBuilder.append(name).append("-").append(endTime - startTime);
            timeInfos.mSubProcess = stringBuilder.toString();
        }
    }
}
