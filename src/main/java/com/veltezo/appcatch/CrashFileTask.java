/*
 * Writes a crash straight into the cache file instead of the in-memory buffer. It reads what is
 * already on file, adds the buffer's crash, interface, page, WebView error and event records plus
 * the new crash, and overwrites the file. getInfo merges the file back on a later upload. It runs
 * on the worker thread and leaves the buffer unchanged.
 */
package com.veltezo.appcatch;

import com.veltezo.app.AppConfigLib;
import com.veltezo.appcatch.model.Allinfos;

class CrashFileTask implements Runnable {
    final AppInfoOperateProvider provider;
    final Throwable ex;
    final String mActivityName;

    CrashFileTask(AppInfoOperateProvider provider, Throwable ex, String mActivityName) {
        this.provider = provider;
        this.ex = ex;
        this.mActivityName = mActivityName;
    }

    @Override
    public void run() {
        // Written while the buffer size plus the file's crash count is at most 200; for example,
        // 150 + 50 = 200 is still written.
        if (provider.mAllinfos != null && provider.mAllinfos.getSize() + provider.getCrashNum() <= 200) {
            Allinfos.CrashInfo crashInfo = provider.getCrashInputInfo(ex, AppConfigLib.CRASH_TYPE, mActivityName);
            Allinfos obj = provider.readObjectFromFile();
            if (obj == null) {
                obj = new Allinfos();
            }
            // Probe results are not among the lists copied into the file.
            if (provider.mAllinfos.getSize() > 0) {
                obj.mCrashInfo.addAll(provider.mAllinfos.mCrashInfo);
                obj.mNetInterfaceInfo.addAll(provider.mAllinfos.mNetInterfaceInfo);
                obj.mPageTimeInfos.addAll(provider.mAllinfos.mPageTimeInfos);
                obj.mH5ErrorInfos.addAll(provider.mAllinfos.mH5ErrorInfos);
                obj.mEventInfos.addAll(provider.mAllinfos.mEventInfos);
            }
            obj.mCrashInfo.add(crashInfo);
            provider.writeObjectToFile(obj);
        }
    }
}
