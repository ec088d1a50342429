/*
 * Opens or restarts the timing for a page object, keyed by its hashCode. A new entry takes the
 * class name as page ID; a restart keeps the ID and clears the checkpoints. Both set the start
 * time and the message as page name.
 */
package com.veltezo.appcatch;

import com.veltezo.appcatch.model.Allinfos;

class PageStartTask implements Runnable {
    final AppInfoOperateProvider provider;
    final long startTime;
    final int clazzHash;
    final String path;
    final String name;

    PageStartTask(AppInfoOperateProvider provider, long startTime, int clazzHash, String path, String name) {
        this.provider = provider;
        this.startTime = startTime;
        this.clazzHash = clazzHash;
        this.path = path;
        this.name = name;
    }

    @Override
    public void run() {
        // Stale entries from other pages are removed first; this page's own entry is exempt, so it
        // can be restarted.
        provider.removeTimeOutPageInfo(startTime, clazzHash);
        Allinfos.PageTimeInfo timeInfos = provider.mPageTimeInfo.get(clazzHash);
        if (timeInfos != null) {
            timeInfos.mSubProcess = "";
        } else {
            timeInfos = new Allinfos.PageTimeInfo();
            provider.mPageTimeInfo.put(clazzHash, timeInfos);
            timeInfos.mPageId = path;
        }
        timeInfos.mStartTime = startTime;
        timeInfos.mPageName = name;

    }
}
